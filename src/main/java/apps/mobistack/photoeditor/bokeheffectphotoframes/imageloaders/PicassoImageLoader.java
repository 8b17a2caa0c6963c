/*
 * Passes two flags up to its superclass, then resumes or pauses the Picasso requests tagged with
 * the object returned by c().
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes.imageloaders;

import cn.finalteam.galleryfinal.f;

import com.squareup.picasso.Picasso;

public class PicassoImageLoader extends f {

    public PicassoImageLoader(boolean createCachePath,
                              boolean callbackMainThread) {
        super(createCachePath, callbackMainThread);
    }


    @Override
    public void a() {
        Picasso.with(c()).resumeTag(c());
    }

    @Override
    public void b() {
        Picasso.with(c()).pauseTag(c());
    }

}
