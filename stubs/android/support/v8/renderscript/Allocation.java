/* Stand-in for RenderScript's Allocation: a width x height block of ARGB pixels held in memory.
 * An allocation that nothing has written yet holds no pixels, and copying it out does nothing. */
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {

    public enum MipmapControl {
        MIPMAP_NONE
    }

    private final Type type;
    // ARGB pixels, row by row; null until something writes them.
    int[] pixels;

    private Allocation(Type type) {
        this.type = type;
    }

    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        return createFromBitmap(rs, bitmap, MipmapControl.MIPMAP_NONE, 1);
    }

    /** Sized from the bitmap and filled with a copy of its pixels; usage flags are not needed. */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap, MipmapControl mips,
                                              int usage) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Allocation allocation = new Allocation(new Type(w, h));
        allocation.pixels = new int[w * h];
        bitmap.getPixels(allocation.pixels, 0, w, 0, 0, w, h);
        return allocation;
    }

    /** An allocation of the given type whose contents nothing has written yet. */
    public static Allocation createTyped(RenderScript rs, Type type) {
        return new Allocation(type);
    }

    public Type getType() {
        return type;
    }

    /** Writes the pixels into the bitmap, which must have the allocation's size. */
    public void copyTo(Bitmap bitmap) {
        if (pixels == null) {
            return;
        }
        int w = type.getX();
        int h = type.getY();
        if (bitmap.getWidth() != w || bitmap.getHeight() != h) {
            throw new IllegalArgumentException("Cannot copy to a bitmap of a different size.");
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
