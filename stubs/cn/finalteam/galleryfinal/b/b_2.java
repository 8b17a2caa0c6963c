/* Stand-in for GalleryFinal's photo info: one chosen photo's file path. */
package cn.finalteam.galleryfinal.b;

public class b_2 {
    private final String path;

    public b_2(String path) {
        this.path = path;
    }

    /** The photo's file path. */
    public String a() {
        return path;
    }
}
