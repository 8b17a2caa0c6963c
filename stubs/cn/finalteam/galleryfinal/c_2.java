/* Stand-in for GalleryFinal's entry point: keeps the core config and opens the single-photo
 * picker (PickerActivity), which reports the chosen photo to the callback. */
package cn.finalteam.galleryfinal;

import android.content.Intent;

import java.util.List;

public class c_2 {
    // The nested interface a_2 hides the core config class a_2 in here, hence the full name.
    static cn.finalteam.galleryfinal.a_2 coreConfig;
    static int requestCode;
    static a_2 callback;

    /** Stores the core config used by the pickers opened afterwards. */
    public static void a(cn.finalteam.galleryfinal.a_2 config) {
        coreConfig = config;
    }

    /** Opens the picker. */
    public static void a(int requestCode, a_2 callback) {
        a(requestCode, null, callback);
    }

    /** Opens the picker; the function config changes nothing here (see b_2). */
    public static void a(int requestCode, b_2 config, a_2 callback) {
        if (coreConfig == null || coreConfig.context == null || coreConfig.loader == null) {
            if (callback != null) {
                callback.a(requestCode, "The gallery is not set up");
            }
            return;
        }
        c_2.requestCode = requestCode;
        c_2.callback = callback;
        Intent intent = new Intent(coreConfig.context, PickerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        coreConfig.context.startActivity(intent);
    }

    public interface a_2 {
        /** The chosen photos. */
        void a(int requestCode, List<cn.finalteam.galleryfinal.b.b_2> photos);

        /** Nothing could be chosen. */
        void a(int requestCode, String error);
    }
}
