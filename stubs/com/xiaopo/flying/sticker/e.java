/* Stand-in for the sticker library's flip action: lifting the touch mirrors the current sticker
 * left to right. */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class e implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.flipCurrentSticker();
    }
}
