/* Stand-in for the AdMob SDK's entry point: remembers the app id it was started with. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static String appId;

    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }

    /** The app id given to the last initialize call, or null before any. */
    public static String getAppId() {
        return appId;
    }
}
