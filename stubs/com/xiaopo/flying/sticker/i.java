/* Stand-in for the sticker library's text sticker: a background drawable with text laid out over
 * it (StaticLayout), centred vertically. The box is the background's size. */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class i extends Sticker {
    // Box used when the background has no size of its own.
    private static final int DEFAULT_WIDTH = 400;
    private static final int DEFAULT_HEIGHT = 200;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final float minTextSize;
    private final int padding;
    private Drawable background;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout layout;

    public i(Context context) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        minTextSize = 6 * density;
        padding = Math.round(4 * density);
        paint.setTextSize(24 * density);
    }

    /** Background drawn behind the text; its size is the sticker's size. */
    public i a(Drawable background) {
        this.background = background;
        layout = null;
        return this;
    }

    public i a(String text) {
        this.text = text != null ? text : "";
        layout = null;
        return this;
    }

    public i a(Typeface typeface) {
        paint.setTypeface(typeface);
        layout = null;
        return this;
    }

    public i a(Layout.Alignment alignment) {
        this.alignment = alignment;
        layout = null;
        return this;
    }

    /** Plain text colour; drops any text shader. */
    public i a(int color) {
        paint.setShader(null);
        paint.setColor(color);
        return this;
    }

    /** Paints the text with the shader (e.g. a gradient or a bitmap pattern). */
    public i a(Shader shader) {
        paint.setShader(shader);
        return this;
    }

    /** Sets the largest text size at which the whole text fits inside the box. */
    public i b() {
        float available = getHeight() - 2 * padding;
        float low = minTextSize;
        float high = Math.max(minTextSize, available);
        while (high - low > 0.5f) {
            float mid = (low + high) / 2;
            paint.setTextSize(mid);
            if (makeLayout().getHeight() <= available) {
                low = mid;
            } else {
                high = mid;
            }
        }
        paint.setTextSize(low);
        layout = makeLayout();
        return this;
    }

    /** Lays the text out with the paint itself, so later colour or shader changes show. */
    private StaticLayout makeLayout() {
        return new StaticLayout(text, paint, Math.max(0, getWidth() - 2 * padding), alignment,
                1f, 0f, false);
    }

    @Override
    public int getWidth() {
        return background != null && background.getIntrinsicWidth() > 0
                ? background.getIntrinsicWidth() : DEFAULT_WIDTH;
    }

    @Override
    public int getHeight() {
        return background != null && background.getIntrinsicHeight() > 0
                ? background.getIntrinsicHeight() : DEFAULT_HEIGHT;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (background != null) {
            background.setBounds(0, 0, getWidth(), getHeight());
            background.draw(canvas);
        }
        if (layout == null) {
            layout = makeLayout();
        }
        canvas.save();
        canvas.translate(padding, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
        canvas.restore();
    }
}
