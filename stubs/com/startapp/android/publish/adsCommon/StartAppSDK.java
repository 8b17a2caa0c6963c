/* Stand-in for the StartApp SDK's entry point: keeps the init settings and the user consent given. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    private static String appId;
    private static boolean returnAds;
    private static String consentType;
    private static long consentTime;
    private static boolean consent;

    public static void init(Context context, String applicationId, boolean returnAdsEnabled) {
        appId = applicationId;
        returnAds = returnAdsEnabled;
    }

    public static void setUserConsent(Context context, String type, long time, boolean given) {
        consentType = type;
        consentTime = time;
        consent = given;
    }

    public static String getAppId() {
        return appId;
    }

    public static boolean getReturnAds() {
        return returnAds;
    }

    public static String getConsentType() {
        return consentType;
    }

    public static long getConsentTime() {
        return consentTime;
    }

    public static boolean getConsent() {
        return consent;
    }
}
