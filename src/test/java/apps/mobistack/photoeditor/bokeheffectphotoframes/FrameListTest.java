/*
 * Robolectric tests of the frame list screen and the get-frames screen. frame copies a bundled
 * webp asset to a file, and tap sends a down and up touch at a row's centre. The first test checks
 * that only .webp files in Global.folderPath are listed, that the list is rescanned after the
 * download screen returns, and that a tapped frame's path is returned. The second serves two
 * frames from a local FramesServer, downloads the tapped one into the frames folder, and then
 * checks the message shown when no service URL is set.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import framesservice.FramesServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Frame list (ViewFramesActivity) and get frames (GetFramesActivity). */
@RunWith(RobolectricTestRunner.class)
public class FrameListTest {

    /** Copies a bundled frame (assets b0.webp..) to the file. */
    static File frame(String asset, File to) throws Exception {
        to.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset);
                FileOutputStream out = new FileOutputStream(to)) {
            in.transferTo(out);
        }
        return to;
    }

    static void tap(RecyclerView list, View row) {
        // getX and getY are relative to the parent RecyclerView, so the point is in the same
        // coordinates the list's dispatchTouchEvent receives.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs queued main-looper work so the tap's result is set before the test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void frameListShowsWebpFilesRescansAndReturnsTappedFrame() throws Exception {
        File dir = new File(Global.folderPath);
        frame("b0.webp", new File(dir, "b0.webp"));
        frame("b1.webp", new File(dir, "b1.webp"));
        // Valid frame content under a .png name: the list must still show only the two .webp
        // files.
        frame("b2.webp", new File(dir, "not-a-frame.png"));
        ViewFramesActivity screen = Robolectric.buildActivity(ViewFramesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(Host.idleUntil(() -> list.getChildCount() == 2, 100));

        screen.findViewById(R.id.imgDownload).performClick();
        IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(GetFramesActivity.class.getName(), r.intent.getComponent().getClassName());
        // The download button uses request 5.
        assertEquals(5, r.requestCode);
        frame("b3.webp", new File(dir, "b3.webp"));
        // Even a cancelled result triggers a rescan, which picks up b3.webp added meanwhile.
        shadowOf(screen).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
        assertTrue("rescanned", Host.idleUntil(() -> list.getChildCount() == 3, 100));

        View row = list.getChildAt(1);
        // The returned path is compared with the folder plus the name shown on the tapped row, not
        // with a fixed file.
        String name = ((TextView) row.findViewById(R.id.frame_name)).getText().toString();
        tap(list, row);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(new File(dir, name), new File(shadowOf(screen).getResultIntent().getStringExtra("FILE_PATH")));
        assertTrue(screen.isFinishing());

        ViewFramesActivity again = Robolectric.buildActivity(ViewFramesActivity.class).setup().get();
        again.findViewById(R.id.imgBack).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void getFramesListsServiceFramesDownloadsTappedOneOrShowsMessage() throws Exception {
        File offered = Files.createTempDirectory("offered").toFile();
        frame("b4.webp", new File(offered, "f1.webp"));
        frame("b5.webp", new File(offered, "f2.webp"));
        FramesServer server = new FramesServer(offered, "frames/");
        server.start();
        try {
            // Points the service, the base URL and the folder at the local server, so the screen
            // lists and downloads from it.
            Global.serviceUrl = server.url() + "service";
            Global.baseUrl = server.url();
            Global.folder = "frames/";
            GetFramesActivity screen = Robolectric.buildActivity(GetFramesActivity.class).setup().get();
            ListView list = screen.findViewById(R.id.get_frames_list);
            assertTrue("listed", Host.idleUntil(() -> list.getChildCount() == 2, 300));
            // Tapping row 1 downloads f2.webp into Global.folderPath, and the copy must match the
            // served bytes exactly.
            list.performItemClick(list.getChildAt(1), 1, 1);
            File got = new File(Global.folderPath, "f2.webp");
            assertTrue("downloaded", Host.idleUntil(got::isFile, 300));
            assertArrayEquals(Files.readAllBytes(new File(offered, "f2.webp").toPath()), Files.readAllBytes(got.toPath()));
        } finally {
            // Stopped in finally so the server does not outlive a failed assertion.
            server.stop();
        }

        // With no service URL, the screen shows its message instead of a list.
        Global.serviceUrl = null;
        GetFramesActivity screen = Robolectric.buildActivity(GetFramesActivity.class).setup().get();
        TextView message = screen.findViewById(R.id.get_frames_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Frames service can't be reached", message.getText().toString());
    }
}
