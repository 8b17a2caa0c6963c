package apps.mobistack.photoeditor.bokeheffectphotoframes.imageloaders;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import apps.mobistack.photoeditor.bokeheffectphotoframes.R;

import cn.finalteam.galleryfinal.e;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.e_2;

/**
 * Gallery image loader that reads local files by path and keeps each load request on its image
 * view.
 */
public class GlideImageLoader implements e {
         @Override
    public void a(Activity activity,String path, final GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        e_2.a(activity)
                .a("file://" + path)
                .a(defaultDrawable)
                .b(defaultDrawable)
                 .a(width, height)
                 .a(com.bumptech.glide.load.b.b_2.NONE)
               .a(true)
                .a(new com.bumptech.glide.g.b.e<com.bumptech.glide.load.resource.a.b_2>(imageView) {
                    @Override
                    protected void a(com.bumptech.glide.load.resource.a.b_2 resource) {
                        imageView.setImageDrawable(resource);
                    }

                    // Storing the request under adapter_item_tag_key leaves the view's plain tag
                    // free for other use, and lets the request be found again when the view is
                    // reused.
                    @Override
                    public void a(com.bumptech.glide.g.b_2 request) {
                        // the request is kept under its own tag key
                        imageView.setTag(R.id.adapter_item_tag_key,request);
                    }

                    @Override
                    public com.bumptech.glide.g.b_2 a() {
                        // Returns null if no request was ever stored on this view.
                        return (com.bumptech.glide.g.b_2) imageView.getTag(R.id.adapter_item_tag_key);
                    }
                }) ;

    }

    @Override
    public void a() {
    }
}
