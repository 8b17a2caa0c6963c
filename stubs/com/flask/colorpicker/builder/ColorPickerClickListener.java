/* Stand-in for the colour picker dialog's button listener: gets the chosen colour and all the
 * colours the picker offered. */
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
