/* Stand-in for the AdMob SDK's entry point: there is no server to start a session with. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
