/*
 * Supplies fixed-size cells for the font gallery: white text on black, labelled "a" plus the
 * position rather than the font name. The names array is kept in a static field, so the most
 * recently constructed adapter sets it for every instance.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class FontAdapter extends BaseAdapter {

    Context context;
    public static String[] fontNames;
    public TextView textView;

    public FontAdapter(Context context, String[] fontNames) {
        this.context = context;
        this.fontNames = fontNames;
    }

    public final int getCount() {
        // The count follows the static array, so building another FontAdapter changes the count of
        // every instance.
        return fontNames.length;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        textView = new TextView(context);
        if (convertView == null) {
            // The label is "a" followed by the index, for example "a3" for the fourth font.
            textView.setText("a" + position);
            textView.setPadding(6, 6, 6, 6);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundColor(Color.BLACK);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            textView.setSingleLine();
            textView.setWidth(200);
            textView.setHeight(200);
            return textView;
        }
        // A recycled cell only needs the label of its new position.
        ((TextView) convertView).setText("a" + position);
        return convertView;
    }
}
