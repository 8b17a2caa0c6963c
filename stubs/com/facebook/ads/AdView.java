/*
 * Stand-in for the Facebook Audience Network banner view: a labelled placeholder. There is no
 * server, so every load succeeds; the result is posted to the main looper and goes to the listener
 * set by then.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setBackgroundColor(0xFF1565C0);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
        setText("Facebook banner\n" + placementId);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /** Loads the banner. */
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.a(AdView.this);
                }
            }
        });
    }

    /** Destroys the banner, dropping any load result still pending. */
    public void b() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
