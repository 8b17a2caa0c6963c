/* Stand-in for GalleryFinal's pause-on-scroll listener: the picker calls b() when its grid starts
 * to scroll (touch or fling) and a() when the grid comes to rest, so image loading can pause
 * meanwhile. */
package cn.finalteam.galleryfinal;

import android.app.Activity;

public abstract class f {
    // The picker activity currently showing, set by PickerActivity.
    Activity activity;

    /** The two flags set up the library's own loading, which the picker here doesn't have. */
    public f(boolean createCachePath, boolean callbackMainThread) {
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
