/* Stand-in for the StartApp SDK's entry point: there is no server to start a session with. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String applicationId, boolean returnAdsEnabled) {
    }

    /** No ads are personalised here, so the consent needs no keeping. */
    public static void setUserConsent(Context context, String type, long time, boolean given) {
    }
}
