/* Stand-in for GalleryFinal's core config: the context the picker starts from, the image loader
 * and the optional pause-on-scroll listener; the theme and function config change nothing here. */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class a_2 {
    final Context context;
    final e loader;
    final f pauseListener;

    private a_2(a_3 builder) {
        context = builder.context;
        loader = builder.loader;
        pauseListener = builder.pauseListener;
    }

    public static class a_3 {
        private final Context context;
        private final e loader;
        private f pauseListener;

        public a_3(Context context, e loader, i theme) {
            this.context = context;
            this.loader = loader;
        }

        public a_3 a(b_2 functionConfig) {
            return this;
        }

        public a_3 a(f pauseListener) {
            this.pauseListener = pauseListener;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
