/* Stand-in for the colour picker's wheel: density swatches of evenly spaced hues set on a ring
 * (CIRCLE) or on two alternating rings (FLOWER). Child i is the swatch of colour i; tapping it
 * selects that colour. */
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

public class ColorPickerView extends ViewGroup {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private final WHEEL_TYPE wheelType;
    private final Integer[] colors;
    private final OnColorSelectedListener listener;
    private int selectedColor;

    public ColorPickerView(Context context, WHEEL_TYPE wheelType, int density, int initialColor,
                           OnColorSelectedListener listener) {
        super(context);
        this.wheelType = wheelType;
        this.listener = listener;
        selectedColor = initialColor;
        colors = new Integer[Math.max(1, density)];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.HSVToColor(new float[]{360f * i / colors.length, 1f, 1f});
            final int index = i;
            View swatch = new View(context);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            addView(swatch);
        }
        markSelection();
    }

    /** The colour last tapped, or the initial colour when none was. */
    public int getSelectedColor() {
        return selectedColor;
    }

    /** The colours on offer, in swatch order. */
    public Integer[] getAllColors() {
        return colors.clone();
    }

    private void select(int index) {
        selectedColor = colors[index];
        markSelection();
        if (listener != null) {
            listener.onColorSelected(selectedColor);
        }
    }

    /** A round swatch per colour; the selected one gets a ring. */
    private void markSelection() {
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < colors.length; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(colors[i]);
            if (colors[i] == selectedColor) {
                dot.setStroke(Math.round(3 * density), Color.DKGRAY);
            }
            getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferred = Math.round(240 * getResources().getDisplayMetrics().density);
        int size = Math.min(resolveSize(preferred, widthMeasureSpec),
                resolveSize(preferred, heightMeasureSpec));
        int swatch = MeasureSpec.makeMeasureSpec(size / 6, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(swatch, swatch);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = Math.min(r - l, b - t);
        int swatch = size / 6;
        float ring = (size - swatch) / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            double angle = 2 * Math.PI * i / getChildCount();
            // FLOWER puts every other swatch on an inner ring, like petals.
            float radius = wheelType == WHEEL_TYPE.FLOWER && i % 2 == 1 ? ring * 0.6f : ring;
            int cx = Math.round((r - l) / 2f + radius * (float) Math.cos(angle));
            int cy = Math.round((b - t) / 2f + radius * (float) Math.sin(angle));
            getChildAt(i).layout(cx - swatch / 2, cy - swatch / 2, cx + swatch / 2, cy + swatch / 2);
        }
    }
}
