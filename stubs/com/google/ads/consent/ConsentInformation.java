/*
 * Stand-in for the consent library's status store. The status is kept in SharedPreferences; with
 * no server the user's location is unknown, which counts as possibly in the EEA.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String PREFS = "consent_information";
    private static final String KEY_STATUS = "consent_status";

    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Returns the store for this app. */
    public static ConsentInformation a(Context context) {
        return new ConsentInformation(context);
    }

    /** Reports the saved status (UNKNOWN when never set) on the main looper. */
    public void a(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(getConsentStatus());
            }
        });
    }

    /** Saves the status. */
    public void a(ConsentStatus consentStatus) {
        prefs.edit().putString(KEY_STATUS, consentStatus.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString(KEY_STATUS, ConsentStatus.UNKNOWN.name()));
    }

    /** Whether the request is in the EEA or from an unknown location: always unknown here. */
    public boolean e() {
        return true;
    }
}
