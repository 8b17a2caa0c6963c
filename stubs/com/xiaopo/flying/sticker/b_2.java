/* Stand-in for the sticker library's icon: a drawable shown at one corner of the current sticker
 * (gravity 0 left-top, 1 right-top, 2 left-bottom, 3 right-bottom) that runs its event when
 * touched. */
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public class b_2 {
    final Drawable drawable;
    final int gravity;
    StickerIconEvent event;

    public b_2(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    public void a(StickerIconEvent event) {
        this.event = event;
    }
}
