/* Stand-in for GalleryFinal's function config: seven on/off options. The picker here opens for a
 * single photo, so the options are only kept, under the names of the builder methods that set them. */
package cn.finalteam.galleryfinal;

public class b_2 {
    final boolean a, b, c, d, e, f, g;

    private b_2(a_2 builder) {
        a = builder.a;
        b = builder.b;
        c = builder.c;
        d = builder.d;
        e = builder.e;
        f = builder.f;
        g = builder.g;
    }

    public static class a_2 {
        private boolean a, b, c, d, e, f, g;

        public a_2 a(boolean on) {
            a = on;
            return this;
        }

        public a_2 b(boolean on) {
            b = on;
            return this;
        }

        public a_2 c(boolean on) {
            c = on;
            return this;
        }

        public a_2 d(boolean on) {
            d = on;
            return this;
        }

        public a_2 e(boolean on) {
            e = on;
            return this;
        }

        public a_2 f(boolean on) {
            f = on;
            return this;
        }

        public a_2 g(boolean on) {
            g = on;
            return this;
        }

        public b_2 a() {
            return new b_2(this);
        }
    }
}
