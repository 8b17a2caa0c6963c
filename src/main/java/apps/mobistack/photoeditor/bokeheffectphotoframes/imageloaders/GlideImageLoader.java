/*
 * Loads a local file into a GFImageView with Glide at the requested size, showing the given
 * drawable both while loading and on failure. Disk and memory caching are both turned off, so
 * every call decodes the file afresh.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes.imageloaders;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import apps.mobistack.photoeditor.bokeheffectphotoframes.R;

import cn.finalteam.galleryfinal.e;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.ImageViewTarget;

public class GlideImageLoader implements e {
         @Override
    public void a(Activity activity,String path, final GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        Glide.with(activity)
                .load("file://" + path)
                .placeholder(defaultDrawable)
                .error(defaultDrawable)
                 .override(width, height)
                 .diskCacheStrategy(DiskCacheStrategy.NONE)
               .skipMemoryCache(true)
                .into(new ImageViewTarget<GlideDrawable>(imageView) {
                    @Override
                    protected void setResource(GlideDrawable resource) {
                        imageView.setImageDrawable(resource);
                    }

                    @Override
                    public void setRequest(Request request) {
                        // the request is kept under its own tag key
                        imageView.setTag(R.id.adapter_item_tag_key,request);
                    }

                    @Override
                    public Request getRequest() {
                        return (Request) imageView.getTag(R.id.adapter_item_tag_key);
                    }
                }) ;

    }

    @Override
    public void a() {
    }
}
