/* Stand-in for GalleryFinal's image view: a plain ImageView holding one picker cell's photo. */
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.widget.ImageView;

public class GFImageView extends ImageView {

    public GFImageView(Context context) {
        super(context);
    }
}
