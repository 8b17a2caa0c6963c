/*
 * Runs the app from its launch intent the way a device would. For each activity it builds the
 * screen, lets pending work run, records and prints the screen name and title, and saves a PNG of
 * the window. It then waits for the next activity the app starts and repeats. The walk ends when
 * no activity is started within the wait, or when an intent names no component, and it must have
 * passed through MainActivity.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app from its launcher activity as a device would, follows each
 * activity the app starts, prints each screen and saves a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = Host.device();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> screens = new ArrayList<>();
        // An intent with no component, such as an implicit one, cannot be built as a class here,
        // so the walk stops there.
        while (next != null && next.getComponent() != null) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, next).setup().get();
            // The condition never holds, so this waits out the whole limit of 20 and lets the
            // screen's posted work run before the screen is drawn.
            Host.idleUntil(() -> false, 20);
            screens.add(type.getSimpleName());
            System.out.println("screen: " + type.getSimpleName() + " \"" + screen.getTitle() + "\" -> " + snapshot(screen));
            Intent[] started = new Intent[1];
            // The lambda can only write captured state through an array. Each poll takes the next
            // started intent off Robolectric's queue, up to a limit of 300.
            Host.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 300);
            next = started[0];
        }
        assertTrue("reached " + screens, screens.contains("MainActivity"));
    }

    private static String snapshot(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        // A window that was never laid out has width 0, and Bitmap.createBitmap rejects a zero
        // size.
        if (root.getWidth() == 0) {
            return "(no size to draw)";
        }
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // Named by the activity's class, so a screen visited twice overwrites its earlier picture.
        File out = new File("target/screens/" + screen.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return out.getPath();
    }
}
