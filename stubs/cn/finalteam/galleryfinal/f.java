/* Stand-in for GalleryFinal's pause-on-scroll listener: the picker calls b() when its grid starts
 * to scroll (touch or fling) and a() when the grid comes to rest, so image loading can pause
 * meanwhile. */
package cn.finalteam.galleryfinal;

import android.app.Activity;

public abstract class f {
    // Kept only: what the two flags switch is not known from the callers.
    final boolean createCachePath;
    final boolean callbackMainThread;
    // The picker activity currently showing, set by PickerActivity.
    Activity activity;

    public f(boolean createCachePath, boolean callbackMainThread) {
        this.createCachePath = createCachePath;
        this.callbackMainThread = callbackMainThread;
    }

    /** Resumes loading. */
    public abstract void a();

    /** Pauses loading. */
    public abstract void b();

    /** The picker activity now showing, or null. */
    public Activity c() {
        return activity;
    }
}
