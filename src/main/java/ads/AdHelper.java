package ads;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * File and view helpers used by the editor screen.
 */
public class AdHelper {

    /**
     * The names of the plain files in folder, sorted; empty when the folder is missing or
     * unreadable.
     */
    public String[] getFileNames(String folder) {
        List<String> names = new ArrayList<String>();
        File[] files = folder == null ? null : new File(folder).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        return names.toArray(new String[names.size()]);
    }

    /**
     * Draws the view, background included, into a new ARGB_8888 bitmap of the view's size. A view
     * without a background gets white underneath, since the result is saved as JPEG.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }
}
