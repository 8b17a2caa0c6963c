/* Stand-in for GalleryFinal's theme config. What each value styles is not known from the callers,
 * so the values are only kept, under the names of the builder methods that set them. */
package cn.finalteam.galleryfinal;

import android.graphics.drawable.Drawable;

public class i {
    final Drawable drawableA, drawableB;
    final int colorA, colorB, colorC, colorD, colorG;

    private i(a_2 builder) {
        drawableA = builder.drawableA;
        drawableB = builder.drawableB;
        colorA = builder.colorA;
        colorB = builder.colorB;
        colorC = builder.colorC;
        colorD = builder.colorD;
        colorG = builder.colorG;
    }

    public static class a_2 {
        private Drawable drawableA, drawableB;
        private int colorA, colorB, colorC, colorD, colorG;

        public a_2 a(Drawable drawable) {
            drawableA = drawable;
            return this;
        }

        public a_2 b(Drawable drawable) {
            drawableB = drawable;
            return this;
        }

        public a_2 a(int color) {
            colorA = color;
            return this;
        }

        public a_2 b(int color) {
            colorB = color;
            return this;
        }

        public a_2 c(int color) {
            colorC = color;
            return this;
        }

        public a_2 d(int color) {
            colorD = color;
            return this;
        }

        public a_2 g(int color) {
            colorG = color;
            return this;
        }

        public i a() {
            return new i(this);
        }
    }
}
