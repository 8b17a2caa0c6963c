/* Stand-in for the Facebook Audience Network ad listener. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    /** Ad loaded. */
    void a(Ad ad);

    /** Ad clicked. */
    void b(Ad ad);

    /** Impression logged. */
    void c(Ad ad);
}
