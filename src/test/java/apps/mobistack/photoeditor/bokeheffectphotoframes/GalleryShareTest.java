/*
 * Drives the gallery and both share screens under Robolectric with native graphics. Each test
 * first calls Host.device() so permissions, the fonts provider package and a cleared FileProvider
 * cache match that test's storage folder. Photos are small single-colour JPEGs written into
 * Global.appFilePath. Home's view-files button opens the gallery, and a grid click starts the
 * multi-photo share screen with every path. The single-photo screen is built straight from an
 * ImagePath extra. Started activities are popped from each shadow and, where the flow goes on,
 * built by hand from the captured intent. Results go back through receiveResult so the caller's
 * result handling runs.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/** View files, share one, share many. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryShareTest {

    /**
     * Fills an 8x8 bitmap with one colour and writes it as a JPEG at quality 90, creating the
     * folder first. The tests tell photos apart only by that colour.
     */
    static File jpeg(String name, int color) throws Exception {
        File f = new File(Global.appFilePath, name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    /**
     * Pops one entry from the shadow's queue of activities started for result, so each click that
     * starts something needs its own call.
     */
    static IntentForResult next(Activity a) {
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** The ACTION_SEND inside a chooser. */
    static Intent send(Intent chooser) {
        // These checks fail the test if a button starts ACTION_SEND directly or wraps some other
        // action in the chooser.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    static Uri provided(Context c, File f) {
        // Builds the content URI the app is expected to share, with authority package name plus
        // ".provider". Equality with the sent EXTRA_STREAM holds only if the app maps the file the
        // same way.
        return FileProvider.getUriForFile(c, c.getPackageName() + ".provider", f);
    }

    /** The gallery over the saved photos, from Home's view-files button, once its cells are made. */
    static GalleryActivity gallery(int count) {
        // setup() runs the whole start sequence through resume, so Home's buttons are live before
        // the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_viewfile).performClick();
        // Host.follow fails unless the last started activity is the gallery, then builds it from
        // that intent.
        GalleryActivity gallery = Host.follow(main, GalleryActivity.class);
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // Cells appear only after the gallery loads its files, so the looper is run with short
        // sleeps for up to 10 rounds. The assert fails if the grid never reaches count children.
        assertTrue(Host.idleUntil(() -> grid.getChildCount() == count, 10));
        return gallery;
    }

    /** Whether the image view shows a yellow picture (the edited one). */
    static boolean yellow(ImageView v) {
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Samples the centre pixel. A red and green above 200 with blue under 60 rejects the red,
        // green and blue test photos, while allowing for JPEG colour shifts in yellow.
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        return Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) < 60;
    }

    static ShareActivitySingle single(File f) {
        // The single share screen reads the photo's path from the ImagePath string extra.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ShareActivitySingle.class).putExtra("ImagePath", f.getPath());
        return Robolectric.buildActivity(ShareActivitySingle.class, i).setup().get();
    }

    static void offline() {
        // With no active network the tests expect back to finish the share screen at once.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    @Test
    public void viewFilesListsOpensShareAndRefreshesAfterDelete() throws Exception {
        Host.device();
        File[] f = {jpeg("a.jpg", Color.RED), jpeg("b.jpg", Color.GREEN), jpeg("c.jpg", Color.BLUE)};
        // Modification times one minute apart make c.jpg the newest, which fixes the gallery's
        // order checked below.
        for (int i = 0; i < 3; i++) {
            f[i].setLastModified(1_000_000_000_000L + i * 60_000L);
        }
        GalleryActivity gallery = gallery(3);
        GridView grid = gallery.findViewById(R.id.gallery_grid);

        // Position 1 in newest-first order is b.jpg, that is f[1].
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        IntentForResult open = next(gallery);
        assertEquals(ShareActivity.class.getName(), open.intent.getComponent().getClassName());
        // The whole list is passed newest first (c, b, a). The clicked index selects the start
        // page, as getCurrentItem() being 1 confirms.
        assertArrayEquals(new String[] {f[2].getAbsolutePath(), f[1].getAbsolutePath(), f[0].getAbsolutePath()},
                open.intent.getStringArrayExtra("FilePathStrings"));
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open.intent).setup().get();
        ViewPager pager = share.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // Delete dialog: the positive button (cancel) keeps the photo, the negative one deletes it.
        shadowOf(share).clickMenuItem(R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog posts its button click, so the looper must run before the file check means
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(f[1].exists());
        assertFalse(share.isFinishing());
        shadowOf(share).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The deleting button is identified by its label, because here the negative button carries
        // the delete text.
        assertEquals(share.getString(R.string.action_delete), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(f[1].exists());
        assertTrue(share.isFinishing());
        // RESULT_OK tells the gallery the list changed.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());

        // Hands the share screen's result to the gallery as Android would. The gallery must reload
        // and drop to two cells.
        shadowOf(gallery).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(share).getResultIntent());
        // The return value is ignored here; the two asserts below fail if the reload did not
        // finish within 10 rounds.
        Host.idleUntil(() -> grid.getChildCount() == 2, 10);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, grid.getChildCount());
    }

    @Test
    public void shareOneSendsPhotoToEachTarget() throws Exception {
        Host.device();
        File a = jpeg("a.jpg", Color.RED);
        ShareActivitySingle s = single(a);
        Uri uri = provided(s, a);
        int[] ids = {R.id.facebook, R.id.instagram, R.id.whatsapp};
        // Parallel to ids: each target button must restrict its send intent to the package at the
        // same index.
        String[] apps = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
        for (int i = 0; i < ids.length; i++) {
            s.findViewById(ids[i]).performClick();
            IntentForResult r = next(s);
            // All three targets are started for result with request code 11.
            assertEquals(11, r.requestCode);
            Intent send = send(r.intent);
            assertEquals(apps[i], send.getPackage());
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        s.findViewById(R.id.more).performClick();
        Intent more = send(next(s).intent);
        // With no package set, the chooser offers every app that handles the send.
        assertNull(more.getPackage());
        assertEquals(uri, more.getParcelableExtra(Intent.EXTRA_STREAM));

        // The card share sends plain text holding a store link with the package id, not the photo.
        s.findViewById(R.id.CardViewShare).performClick();
        Intent card = send(next(s).intent);
        assertEquals("text/plain", card.getType());
        assertTrue(card.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + s.getPackageName()));

        s.findViewById(R.id.btn_feedbak).performClick();
        Intent mail = send(next(s).intent);
        assertEquals("message/rfc822", mail.getType());
        // Feedback is a mail send with exactly one recipient, taken from R.string.email.
        assertArrayEquals(new String[] {s.getString(R.string.email)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void rateOpensMarketElseWebStore() throws Exception {
        Host.device();
        ShareActivitySingle s = single(jpeg("a.jpg", Color.RED));
        String id = "details?id=" + s.getPackageName();
        // With checkActivities on, startActivity throws when nothing resolves the intent, so only
        // URIs given a ResolveInfo can be started.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/" + id), market = Uri.parse("market://" + id);
        // Registrations accumulate. In the first pass only the web URI resolves, so the button
        // must fall back to it. In the second pass both resolve and the market URI must win.
        for (Uri handled : new Uri[] {web, market}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "store";
            ri.activityInfo.name = "store.View";
            shadowOf(s.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, handled), ri);
            s.findViewById(R.id.btn_ratenow).performClick();
            assertEquals(handled, next(s).intent.getData());
        }
    }

    @Test
    public void shareOneEditReplacesFileAndBackFinishes() throws Exception {
        Host.device();
        File a = jpeg("a.jpg", Color.RED);
        ShareActivitySingle s = single(a);
        shadowOf(s).clickMenuItem(R.id.action_edit);
        IntentForResult edit = next(s);
        assertEquals(0, edit.requestCode);
        // The editor gets the original as a file URI string in ImageUri, with request code 0.
        assertEquals(Uri.fromFile(a).toString(), edit.intent.getStringExtra("ImageUri"));
        // Runs the real FilterActivity on the captured intent. Apply returns the edited file's URI
        // in ImageUri.
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, edit.intent).setup().get();
        filter.findViewById(R.id.filter_apply).performClick();
        Intent result = shadowOf(filter).getResultIntent();
        File edited = new File(Uri.parse(result.getStringExtra("ImageUri")).getPath());
        // The edit must land in a new file; otherwise the byte comparison below would pass without
        // anything being copied.
        assertNotEquals(a, edited);
        // Feeding the filter's result back makes the share screen copy the edited bytes over the
        // original path.
        shadowOf(s).receiveResult(edit.intent, shadowOf(filter).getResultCode(), result);
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(a.toPath()));

        // Back offline leaves the screen.
        offline();
        s.onBackPressed();
        assertTrue(s.isFinishing());
    }

    @Test
    public void shareManyUsesShownPageForShareAndEditThatPageAndGalleryShow() throws Exception {
        Host.device();
        File[] f = {jpeg("a.jpg", Color.RED), jpeg("b.jpg", Color.GREEN), jpeg("c.jpg", Color.BLUE)};
        GalleryActivity gallery = gallery(3);
        GridView grid = gallery.findViewById(R.id.gallery_grid);
        // Opens at position 2; modification times are not set here, so only the pager index is
        // checked, not which file it is.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        IntentForResult open = next(gallery);
        ShareActivity s = Robolectric.buildActivity(ShareActivity.class, open.intent).setup().get();
        ViewPager pager = s.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        // The jump is made without animation so the page change takes effect at once. Page 1 is
        // expected to show f[1].
        pager.setCurrentItem(1, false);
        Uri shown = provided(s, f[1]);
        // All four share buttons must send the page now shown, not the one the screen opened at.
        for (int id : new int[] {R.id.facebook, R.id.instagram, R.id.whatsapp, R.id.more}) {
            s.findViewById(id).performClick();
            assertEquals(shown, send(next(s).intent).getParcelableExtra(Intent.EXTRA_STREAM));
        }

        shadowOf(s).clickMenuItem(R.id.action_edit);
        IntentForResult edit = next(s);
        assertEquals(0, edit.requestCode);
        assertEquals(FilterActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(f[1]).toString(), edit.intent.getStringExtra("ImageUri"));
        // A yellow file is returned as the edit result, so the refreshed page and thumbnail can be
        // recognised by colour.
        File edited = jpeg("edited.jpg", Color.YELLOW);
        shadowOf(s).receiveResult(edit.intent, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(edited).toString()));
        // The original path now holds the returned file's bytes.
        assertArrayEquals(Files.readAllBytes(edited.toPath()), Files.readAllBytes(f[1].toPath()));
        // With an always-false condition this just runs the looper for two rounds with short
        // sleeps, giving the pager time to reload the image.
        Host.idleUntil(() -> false, 2);
        View page = null;
        // The pager keeps neighbouring pages as children. The shown one is the child whose left
        // edge equals the current scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        assertTrue("the shown page", yellow(page.findViewById(R.id.imageView)));

        offline();
        s.onBackPressed();
        assertTrue(s.isFinishing());
        // The share screen's result after back must make the gallery refresh that photo's
        // thumbnail.
        shadowOf(gallery).receiveResult(open.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        Host.idleUntil(() -> false, 2);
        // The position is looked up rather than assumed, comparing adapter items to f[1] with
        // File.equals.
        int at = 0;
        while (!f[1].equals(grid.getAdapter().getItem(at))) {
            at++;
        }
        // The cell itself is cast to ImageView, so each grid cell is expected to be the image
        // view.
        assertTrue("the gallery's thumbnail", yellow((ImageView) grid.getChildAt(at)));
    }
}
