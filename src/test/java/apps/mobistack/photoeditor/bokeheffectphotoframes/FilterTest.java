/*
 * Robolectric tests of FilterActivity. The input is given either as a file path under "image" or
 * as a file Uri under "ImageUri". The test clicks one or more filter buttons and then apply. The
 * activity must finish with RESULT_OK and an ImageUri naming a new file, which is decoded and
 * checked pixel by pixel; input that cannot be decoded makes the activity finish at once.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Effects (FilterActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilterTest {

    static File red(String name, int w, int h) throws Exception {
        File f = new File(Global.appFilePath, name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream o = new FileOutputStream(f)) {
            // A solid red JPEG at quality 95, so read-back colours are close but not exact.
            b.compress(Bitmap.CompressFormat.JPEG, 95, o);
        }
        return f;
    }

    static FilterActivity open(String extra, String value) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra(extra, value);
        return Robolectric.buildActivity(FilterActivity.class, i).setup().get();
    }

    /** Clicks the filters in turn, then apply; returns the written picture. */
    static Bitmap apply(FilterActivity a, File input, int... filters) {
        for (int id : filters) {
            a.findViewById(id).performClick();
        }
        a.findViewById(R.id.filter_apply).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The result is a file Uri pointing somewhere other than the input, so the input file is
        // not overwritten.
        Uri uri = Uri.parse(shadowOf(a).getResultIntent().getStringExtra("ImageUri"));
        assertEquals("file", uri.getScheme());
        assertNotEquals(input.getPath(), uri.getPath());
        Bitmap out = BitmapFactory.decodeFile(uri.getPath());
        assertNotNull(out);
        return out;
    }

    static void near(int expected, int actual) {
        // Allows 6 per channel for JPEG loss.
        assertTrue(expected + " vs " + actual, Math.abs(expected - actual) <= 6);
    }

    @Test
    public void appliesChosenFilterToPathOrUri() throws Exception {
        Host.device();
        // Grayscale from a path, with the photo's EXIF rotation applied: r == g == b, no longer red.
        File wide = red("wide.jpg", 16, 8);
        ExifInterface exif = new ExifInterface(wide.getPath());
        // ROTATE_90 on a 16 x 8 picture: an 8 x 16 result shows the rotation was applied before
        // the filter.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap gray = apply(open("image", wide.getPath()), wide, R.id.filter_grayscale);
        assertEquals(8, gray.getWidth());
        assertEquals(16, gray.getHeight());
        int p = gray.getPixel(4, 8);
        near(Color.red(p), Color.green(p));
        near(Color.red(p), Color.blue(p));
        // Equal channels show the grey; below 150 shows it is no longer the 255 of pure red.
        assertTrue(Color.red(p) < 150);

        // From a file Uri; the last chosen filter wins: invert turns red into cyan.
        File square = red("square.jpg", 8, 8);
        // Grayscale then invert: pure red (255, 0, 0) inverts to cyan (0, 255, 255), which only
        // comes out if the last choice alone is applied.
        Bitmap cyan = apply(open("ImageUri", Uri.fromFile(square).toString()), square,
                R.id.filter_grayscale, R.id.filter_invert);
        p = cyan.getPixel(4, 4);
        near(0, Color.red(p));
        near(255, Color.green(p));
        near(255, Color.blue(p));
    }

    @Test
    public void unreadableInputFinishes() throws Exception {
        Host.device();
        File bad = new File(Global.appFilePath, "bad.jpg");
        bad.getParentFile().mkdirs();
        // Text bytes with a .jpg name: the activity already finishes during setup.
        Files.write(bad.toPath(), "not a picture".getBytes());
        assertTrue(open("image", bad.getPath()).isFinishing());
    }
}
