/* Stand-in for GalleryFinal's image loader interface: the picker shows every photo through it. */
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface e {

    /** Shows the image file at path in imageView, sized width x height, with defaultDrawable meanwhile. */
    void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width,
           int height);

    /** Clears the loader's cache. */
    void a();
}
