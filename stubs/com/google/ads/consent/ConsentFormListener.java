/* Stand-in for the consent library's form listener: every callback does nothing unless overridden. */
package com.google.ads.consent;

public abstract class ConsentFormListener {
    /** Form loaded. */
    public void a() {
    }

    /** Form opened. */
    public void b() {
    }

    /** Form closed with the chosen status. */
    public void a(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    /** Form error. */
    public void a(String errorDescription) {
    }
}
