/* Stand-in for RenderScript's Element, the kind of one allocation cell or script global. The Java
 * code here knows its kinds by itself, so an element holds nothing. */
package android.support.v8.renderscript;

public class Element {

    /** One pixel: four unsigned bytes (RGBA). */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }

    public static Element ALLOCATION(RenderScript rs) {
        return new Element();
    }

    public static Element SCRIPT(RenderScript rs) {
        return new Element();
    }

    public static Element F32(RenderScript rs) {
        return new Element();
    }
}
