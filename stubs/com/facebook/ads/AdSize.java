/* Stand-in for the Facebook Audience Network banner size. */
package com.facebook.ads;

public class AdSize {
    /** Full-width banner, 50dp high. */
    public static final AdSize c = new AdSize(50);

    private final int height;

    public AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
