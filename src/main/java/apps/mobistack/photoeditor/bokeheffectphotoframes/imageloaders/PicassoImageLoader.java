package apps.mobistack.photoeditor.bokeheffectphotoframes.imageloaders;

import cn.finalteam.galleryfinal.f;

import com.c.a.t;

/**
 * Gallery loader configuration; the two flags are passed straight to the base class.
 */
public class PicassoImageLoader extends f {

    public PicassoImageLoader(boolean createCachePath,
                              boolean callbackMainThread) {
        super(createCachePath, callbackMainThread);
    }


    @Override
    public void a() {
        t.a(c()).b(c());
    }

    @Override
    public void b() {
        t.a(c()).a((Object) c());
    }

}
