/* Stand-in for the Facebook Audience Network interstitial listener. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    /** Interstitial displayed. */
    void d(Ad ad);

    /** Interstitial dismissed. */
    void e(Ad ad);
}
