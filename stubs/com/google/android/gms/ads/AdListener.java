/* Stand-in for the AdMob SDK's ad listener: every callback does nothing unless overridden. */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Ad loaded. */
    public void a() {
    }

    /** Ad opened. */
    public void b() {
    }

    /** User left the application. */
    public void c() {
    }

    /** Ad closed. */
    public void d() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
