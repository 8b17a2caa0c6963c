/* Stand-in for the sticker library's icon action: what a touch that starts on an icon of the
 * current sticker does while it moves and when it lifts. */
package com.xiaopo.flying.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {
    default void onActionMove(StickerView view, MotionEvent event) {
    }

    default void onActionUp(StickerView view, MotionEvent event) {
    }
}
