/* Stand-in for the sticker library's zoom action: dragging scales the current sticker about its
 * centre. */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class j implements StickerIconEvent {

    @Override
    public void onActionMove(StickerView view, MotionEvent event) {
        view.zoomCurrentSticker(event);
    }
}
