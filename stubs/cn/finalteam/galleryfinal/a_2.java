/* Stand-in for GalleryFinal's core config: the context the picker starts from, the image loader,
 * the theme, and the optional function config and pause-on-scroll listener. */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class a_2 {
    final Context context;
    final e loader;
    final i theme;
    final b_2 functionConfig;
    final f pauseListener;

    private a_2(a_3 builder) {
        context = builder.context;
        loader = builder.loader;
        theme = builder.theme;
        functionConfig = builder.functionConfig;
        pauseListener = builder.pauseListener;
    }

    public static class a_3 {
        private final Context context;
        private final e loader;
        private final i theme;
        private b_2 functionConfig;
        private f pauseListener;

        public a_3(Context context, e loader, i theme) {
            this.context = context;
            this.loader = loader;
            this.theme = theme;
        }

        public a_3 a(b_2 functionConfig) {
            this.functionConfig = functionConfig;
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
