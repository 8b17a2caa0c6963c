/* Stand-in for RenderScript's Element: the kind and byte size of one allocation cell or script
 * global. */
package android.support.v8.renderscript;

public class Element {
    final String kind;
    final int bytes;

    private Element(String kind, int bytes) {
        this.kind = kind;
        this.bytes = bytes;
    }

    /** One pixel: four unsigned bytes (RGBA). */
    public static Element U8_4(RenderScript rs) {
        return new Element("U8_4", 4);
    }

    public static Element ALLOCATION(RenderScript rs) {
        return new Element("ALLOCATION", 0);
    }

    public static Element SCRIPT(RenderScript rs) {
        return new Element("SCRIPT", 0);
    }

    public static Element F32(RenderScript rs) {
        return new Element("F32", 4);
    }
}
