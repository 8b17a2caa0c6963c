/* Stand-in for the sticker library's StickerView: draws its stickers over its children. A touch
 * down selects the sticker under it (the topmost), and dragging moves it; a touch on an icon at a
 * corner of the current sticker runs that icon's event instead. While locked, borders and icons
 * are hidden and touches are ignored. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<Sticker>();
    private final List<b_2> icons = new ArrayList<b_2>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private Sticker current;
    private boolean locked;
    private boolean constrained;

    // The touch in progress: the icon it started on, or whether it drags the current sticker.
    private b_2 touchedIcon;
    private boolean dragging;
    private float downX, downY;
    private final Matrix downMatrix = new Matrix();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        iconRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
    }

    public void setIcons(List<b_2> icons) {
        this.icons.clear();
        this.icons.addAll(icons);
        invalidate();
    }

    /** Locked hides the border and icons, and touches no longer select or move stickers. */
    public void a(boolean locked) {
        this.locked = locked;
        invalidate();
    }

    /** Constrained keeps a dragged sticker's centre inside the view. */
    public void b(boolean constrained) {
        this.constrained = constrained;
    }

    /** Adds the sticker centred on the view (shrunk to fit it) and makes it the current one. */
    public void d(Sticker sticker) {
        sticker.matrix.reset();
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            float scale = Math.min(1f, Math.min(width / sticker.getWidth(), height / sticker.getHeight()));
            sticker.matrix.postScale(scale, scale);
            sticker.matrix.postTranslate((width - sticker.getWidth() * scale) / 2,
                    (height - sticker.getHeight() * scale) / 2);
        }
        stickers.add(sticker);
        current = sticker;
        postInvalidate();
    }

    void removeCurrentSticker() {
        if (current != null) {
            stickers.remove(current);
            current = null;
            invalidate();
        }
    }

    /** Scales the current sticker about its centre by how far the touch is from it now, against at touch down. */
    void zoomCurrentSticker(MotionEvent event) {
        if (current == null) {
            return;
        }
        float[] centre = {current.getWidth() / 2f, current.getHeight() / 2f};
        downMatrix.mapPoints(centre);
        float start = (float) Math.hypot(downX - centre[0], downY - centre[1]);
        if (start == 0) {
            return;
        }
        float scale = (float) Math.hypot(event.getX() - centre[0], event.getY() - centre[1]) / start;
        current.matrix.set(downMatrix);
        current.matrix.postScale(scale, scale, centre[0], centre[1]);
        invalidate();
    }

    void flipCurrentSticker() {
        if (current != null) {
            current.flipped = !current.flipped;
            invalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (locked || current == null) {
            return;
        }
        float[] c = current.corners();
        canvas.drawLine(c[0], c[1], c[2], c[3], borderPaint);
        canvas.drawLine(c[2], c[3], c[6], c[7], borderPaint);
        canvas.drawLine(c[6], c[7], c[4], c[5], borderPaint);
        canvas.drawLine(c[4], c[5], c[0], c[1], borderPaint);
        for (b_2 icon : icons) {
            float x = c[2 * icon.gravity];
            float y = c[2 * icon.gravity + 1];
            icon.drawable.setBounds(Math.round(x - iconRadius), Math.round(y - iconRadius),
                    Math.round(x + iconRadius), Math.round(y + iconRadius));
            icon.drawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchedIcon = iconAt(x, y);
                dragging = false;
                if (touchedIcon == null) {
                    current = stickerAt(x, y);
                    invalidate();
                    if (current == null) {
                        return false;
                    }
                    dragging = true;
                }
                downX = x;
                downY = y;
                downMatrix.set(current.matrix);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchedIcon != null) {
                    if (touchedIcon.event != null) {
                        touchedIcon.event.onActionMove(this, event);
                    }
                } else if (dragging && current != null) {
                    move(x - downX, y - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchedIcon != null && touchedIcon.event != null) {
                    touchedIcon.event.onActionUp(this, event);
                }
                touchedIcon = null;
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touchedIcon = null;
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void move(float dx, float dy) {
        current.matrix.set(downMatrix);
        current.matrix.postTranslate(dx, dy);
        if (constrained) {
            float[] centre = current.centre();
            float inX = Math.min(Math.max(centre[0], 0), getWidth());
            float inY = Math.min(Math.max(centre[1], 0), getHeight());
            current.matrix.postTranslate(inX - centre[0], inY - centre[1]);
        }
        invalidate();
    }

    private b_2 iconAt(float x, float y) {
        if (current == null) {
            return null;
        }
        float[] c = current.corners();
        for (b_2 icon : icons) {
            if (Math.hypot(x - c[2 * icon.gravity], y - c[2 * icon.gravity + 1]) <= iconRadius) {
                return icon;
            }
        }
        return null;
    }

    /** The topmost sticker under the point, or null. */
    private Sticker stickerAt(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }
}
