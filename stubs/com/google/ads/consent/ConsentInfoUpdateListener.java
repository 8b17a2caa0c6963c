/* Stand-in for the consent library's status update listener. */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    /** Status updated. */
    void a(ConsentStatus consentStatus);

    /** Update failed. */
    void a(String errorDescription);
}
