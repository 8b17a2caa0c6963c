/* Stand-in for the Facebook Audience Network error. No load fails here, so none is ever made. */
package com.facebook.ads;

public class AdError {

    /** The error code. */
    public int a() {
        return 0;
    }
}
