/* Stand-in for the Facebook Audience Network ad type handed to listeners. */
package com.facebook.ads;

public interface Ad {
}
