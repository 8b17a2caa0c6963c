/*
 * Stand-in for the AdMob SDK's banner view: a labelled placeholder. There is no server, so every
 * load succeeds; the result is posted to the main looper and goes to the listener set by then.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF1B5E20);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setAdSize(AdSize.g);
        setText("AdMob banner\n");
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String unitId) {
        setText("AdMob banner\n" + unitId);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && adListener != null) {
                    adListener.a();
                }
            }
        });
    }

    /** Resume: nothing refreshes here, so there is nothing to restart. */
    public void a() {
    }

    /** Pause: nothing refreshes here, so there is nothing to stop. */
    public void b() {
    }

    /** Destroy: drops any load result still pending. */
    public void c() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
