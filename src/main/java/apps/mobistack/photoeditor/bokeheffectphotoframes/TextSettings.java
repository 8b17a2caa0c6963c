/*
 * Static text style shared across activities: color, index into family_names, and shader.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import android.graphics.Color;
import android.graphics.Shader;

class TextSettings {
    public static int color = Color.parseColor("#f37735");
    public static int fontIndex = 1;
    public static Shader shader;
}
