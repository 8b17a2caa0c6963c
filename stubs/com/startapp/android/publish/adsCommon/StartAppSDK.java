/* Stand-in for the StartApp SDK's entry point: keeps the app id it was started with. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    private static String appId;

    public static void init(Context context, String applicationId, boolean returnAdsEnabled) {
        appId = applicationId;
    }

    /** No ads are personalised here, so the consent needs no keeping. */
    public static void setUserConsent(Context context, String type, long time, boolean given) {
    }

    public static String getAppId() {
        return appId;
    }
}
