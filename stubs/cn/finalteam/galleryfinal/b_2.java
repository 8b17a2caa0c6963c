/* Stand-in for GalleryFinal's function config: seven on/off picker options. The picker here always
 * opens for a single photo, so no option changes it. */
package cn.finalteam.galleryfinal;

public class b_2 {

    public static class a_2 {

        public a_2 a(boolean on) {
            return this;
        }

        public a_2 b(boolean on) {
            return this;
        }

        public a_2 c(boolean on) {
            return this;
        }

        public a_2 d(boolean on) {
            return this;
        }

        public a_2 e(boolean on) {
            return this;
        }

        public a_2 f(boolean on) {
            return this;
        }

        public a_2 g(boolean on) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
