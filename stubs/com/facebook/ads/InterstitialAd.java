/*
 * Stand-in for the Facebook Audience Network interstitial: loads always succeed (posted to the
 * main looper), and a shown ad is displayed and dismissed at once.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        adListener = listener;
    }

    /** Loads the interstitial. */
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (adListener != null) {
                    adListener.a(InterstitialAd.this);
                }
            }
        });
    }

    /** Destroys the interstitial, dropping any pending callback. */
    public void b() {
        destroyed = true;
        loaded = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean c() {
        return loaded;
    }

    /** Shows the loaded ad: displayed now, dismissed on the next main-looper turn. */
    public boolean d() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        final InterstitialAdListener listener = adListener;
        if (listener != null) {
            listener.d(this);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.e(InterstitialAd.this);
                }
            });
        }
        return true;
    }
}
