/* Stand-in for GalleryFinal's theme config: the picker's drawables and colours. The picker here is
 * a plain grid, so the theme changes nothing. */
package cn.finalteam.galleryfinal;

import android.graphics.drawable.Drawable;

public class i {

    public static class a_2 {

        public a_2 a(Drawable drawable) {
            return this;
        }

        public a_2 b(Drawable drawable) {
            return this;
        }

        public a_2 a(int color) {
            return this;
        }

        public a_2 b(int color) {
            return this;
        }

        public a_2 c(int color) {
            return this;
        }

        public a_2 d(int color) {
            return this;
        }

        public a_2 g(int color) {
            return this;
        }

        public i a() {
            return new i();
        }
    }
}
