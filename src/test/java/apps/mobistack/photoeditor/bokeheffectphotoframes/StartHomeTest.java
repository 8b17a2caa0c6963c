/*
 * Exercises the app's entry flow under Robolectric. It covers the splash screen's permission
 * request and first-run copying, and Home's offline and online states. It also covers the
 * ad-consent dialog, the camera button and the exit screen reached by back. App state sits in
 * static Global fields that survive between tests, so fresh() resets them and tests seed the ad
 * database with saveApp before building Home. Started activities are read from shadows and, where
 * the flow goes on, built from the captured intent, with results returned through receiveResult.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, home (with the consent flow), camera button, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {
    /** App statics outlive a test in Robolectric's shared sandbox: start each test from their initial values. */
    @Before
    public void fresh() {
        reset();
    }

    static void reset() {
        Global.adItems = new ArrayList<>();
        Global.adConfig = new ads.AdConfig();
        Global.nonPersonalizedAds = false;
        // The splash test asserts this becomes 6, so it must not start at a value left by an
        // earlier test.
        Global.stickerCount = 10;
    }

    /**
     * Each poll pops one started intent, so intents without a component, such as implicit views,
     * are discarded while waiting. It returns the last value popped, which is null when nothing
     * was started.
     */
    private static Intent started(Activity a, int rounds) {
        // A one-element array lets the lambda store the popped intent, since captured locals must
        // be effectively final.
        Intent[] next = new Intent[1];
        Host.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null
                && next[0].getComponent() != null, rounds);
        return next[0];
    }

    /**
     * Stores one app entry under the given id. The URL is built from the name, so a click can be
     * traced back to the entry.
     */
    static void saveApp(int id, String name) throws Exception {
        Global.adDatabase.saveApp(new JSONObject().put("app_image", "").put("app_name", name)
                .put("app_url", "https://example.com/" + name), id);
    }

    @Test
    public void splashCopiesFramesCountsStickersAndOpensHome() throws Exception {
        Application app = Host.device();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash works in the background, so up to 300 looper rounds are allowed before Home
        // must be started.
        Intent next = started(splash, 300);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Sixteen frames, b0 to b15, must be copied byte for byte from assets into
        // Global.folderPath.
        for (int i = 0; i <= 15; i++) {
            byte[] asset = app.getAssets().open("b" + i + ".webp").readAllBytes();
            assertArrayEquals(asset, Files.readAllBytes(new File(Global.folderPath, "b" + i + ".webp").toPath()));
        }
        assertEquals(6, Global.stickerCount);
        assertTrue(new File(Global.appFilePath).isDirectory());
    }

    @Test
    public void deniedPermissionToastsAndAsksAgainWhileAndroidMayUntilGranted() {
        // Host.device() is not called, so nothing is pre-granted and the splash asks with request
        // code 1.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        String[] perms = asked.requestedPermissions;
        // Results are in request order, with only the second permission denied.
        int[] readDenied = {PERMISSION_GRANTED, PERMISSION_DENIED, PERMISSION_GRANTED};
        // A rationale of true means Android would still show the prompt, so the app is expected to
        // toast and ask again.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], true);
        splash.onRequestPermissionsResult(1, perms, readDenied);
        assertEquals("Permission Not Granted", ShadowToast.getTextOfLatestToast());
        // A different request object proves a fresh prompt was made.
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(perms, asked.requestedPermissions);
        // No activity may start while a permission is missing.
        assertNull(started(splash, 30));
        // "Don't ask again": Android denies at once, so asking again would loop.
        shadowOf(splash.getPackageManager()).setShouldShowRequestPermissionRationale(perms[1], false);
        splash.onRequestPermissionsResult(1, perms, readDenied);
        // The same request object means no new prompt was made.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        splash.onRequestPermissionsResult(1, perms, new int[] {PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        // Once all three are granted, the splash must go on to Home.
        assertEquals(MainActivity.class.getName(), started(splash, 300).getComponent().getClassName());
    }

    @Test
    public void homeOfflineTextThenOnlineTitleAppsGridAndPrivacy() throws Exception {
        Application app = Host.device();
        saveApp(0, "a");
        saveApp(1, "b");
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // The default network is kept so it can be restored for the online half.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.txtInternet).getVisibility());
        // Offline, the grid stays empty even though two apps are saved.
        assertEquals(0, ((ViewGroup) offline.findViewById(R.id.gridApps)).getChildCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.txtInternet).getVisibility());
        assertEquals(app.getString(R.string.app_name), home.getSupportActionBar().getTitle());
        ViewGroup grid = home.findViewById(R.id.gridApps);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).performClick();
        // An app cell opens its stored URL with ACTION_VIEW.
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/b", view.getDataString());

        // clickMenuItem returns whether the activity handled the item.
        assertTrue(shadowOf(home).clickMenuItem(R.id.privacy));
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // The dialog is expected to render the string as HTML, so the expected text is its
        // Html.fromHtml form.
        String text = Html.fromHtml(app.getString(R.string.privacy_contents)).toString();
        assertEquals(text, ((TextView) privacy.findViewById(R.id.txtHTML)).getText().toString());
    }

    @Test
    public void consentChoiceSetsNonPersonalizedAdsAndNpaBundle() {
        Host.device();
        Robolectric.buildActivity(MainActivity.class).setup();
        // The consent dialog appears only after Home's start-up work runs, so up to 20 rounds are
        // allowed.
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 20);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(first.isShowing());
        // A second start before any choice: the status is still unknown, so it asks too.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != first, 20);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);

        // The first dialog is answered after the second has opened, which shows each dialog still
        // sets the flag. Negative chooses non-personalised ads; positive resets the flag.
        first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Global.nonPersonalizedAds);
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Global.nonPersonalizedAds);
    }

    @Test
    public void cameraResultOpensEditorWithThePhoto() throws Exception {
        Application app = Host.device();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera must write into a new row under the external images content URI.
        assertTrue(out.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // The camera writes the photo to EXTRA_OUTPUT; the media provider's row holds its DATA path.
        byte[] image = app.getAssets().open("b0.webp").readAllBytes();
        try (java.io.OutputStream camOut = app.getContentResolver().openOutputStream(out)) {
            camOut.write(image);
        }
        // The result intent is empty, so Home must find the photo through the output URI it chose.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());

        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(FramesActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives a file path in pic whose bytes are the camera's, plus index 0.
        assertArrayEquals(image, Files.readAllBytes(new File(editor.getStringExtra("pic")).toPath()));
        assertEquals(0, editor.getIntExtra("index", -1));
    }

    /**
     * Back on Home must start ExitActivity for result with request code 5; the exit screen is then
     * built from that intent.
     */
    private static ExitActivity exit(MainActivity home) {
        home.onBackPressed();
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(5, next.requestCode);
        assertEquals(ExitActivity.class.getName(), next.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ExitActivity.class, next.intent).setup().get();
    }

    /**
     * Checks that the exit screen finished with the given code extra, then hands its result back
     * to Home.
     */
    private static void answer(MainActivity home, ExitActivity exit, String code) {
        assertTrue(exit.isFinishing());
        assertEquals(code, shadowOf(exit).getResultIntent().getStringExtra("code"));
        shadowOf(home).receiveResult(exit.getIntent(), shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
    }

    @Test
    public void backOpensExitWhoseArrowKeepsHomeAndExitMenuClosesIt() throws Exception {
        Application app = Host.device();
        saveApp(0, "a");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        ExitActivity exit = exit(home);
        // One saved app gives one cell in the exit screen's grid.
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.gridApps)).getChildCount());
        // Back on the exit screen only shows a toast; it does not finish.
        exit.onBackPressed();
        assertEquals(app.getString(R.string.msg_back_press), ShadowToast.getTextOfLatestToast());
        assertFalse(exit.isFinishing());
        Toolbar bar = exit.findViewById(R.id.tool_bar);
        // The toolbar's navigation arrow is an ImageButton child; clicking each ImageButton found
        // presses it.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        // Code 12 leaves Home running.
        answer(home, exit, "12");
        assertFalse(home.isFinishing());

        exit = exit(home);
        assertTrue(shadowOf(exit).clickMenuItem(R.id.action_exit));
        // Code 11 from the exit menu makes Home finish.
        answer(home, exit, "11");
        assertTrue(home.isFinishing());
    }
}
