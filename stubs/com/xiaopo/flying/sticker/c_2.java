/* Stand-in for the sticker library's delete action: lifting the touch removes the current sticker. */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public class c_2 implements StickerIconEvent {

    @Override
    public void onActionUp(StickerView view, MotionEvent event) {
        view.removeCurrentSticker();
    }
}
