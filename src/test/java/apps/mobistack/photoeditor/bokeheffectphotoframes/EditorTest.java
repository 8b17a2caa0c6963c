/*
 * Robolectric tests, with native graphics, of the gallery button and the FramesActivity editor.
 * The helpers write a photo whose left half is red and right half is blue, start the editor on a
 * path with index 1, find the picker's grid, render a view to a bitmap, and check the next
 * activity started for a result. The tests check the picked photo reaching the editor; the colour,
 * blur, flip and sticker tools; the results from the frame, effect, change-image and text screens;
 * saving and sharing; back handling with its confirmation; and loadBitmap's sample size.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import cn.finalteam.galleryfinal.PickerActivity;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Gallery button and the editor (FramesActivity). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {

    /** A PNG photo on external storage: left half red, right half blue. */
    static File photo(String name, int w, int h) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        Canvas c = new Canvas(b);
        // Clipping to the right half limits drawColor to it: for a 60 x 40 photo, columns 30..59
        // turn blue and columns 0..29 stay red.
        c.clipRect(w / 2, 0, w, h);
        c.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static FramesActivity editor(File pic) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FramesActivity.class)
                .putExtra("pic", pic.getPath()).putExtra("index", 1);
        return Robolectric.buildActivity(FramesActivity.class, i).setup().get();
    }

    static GridView grid(Activity picker) {
        // Relies on the picker's content view having its GridView as first child.
        return (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The view drawn alone, as the screen shows it. */
    static Bitmap drawn(View v) {
        // The view must already be laid out; a width or height of 0 would make createBitmap throw.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static IntentForResult started(Activity a, Class<?> type, int request) {
        // Takes the next start-for-result off Robolectric's queue and checks both its target class
        // and its request code.
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(type.getName(), r.intent.getComponent().getClassName());
        assertEquals(request, r.requestCode);
        return r;
    }

    @Test
    public void galleryButtonOpensFirstPickedPhotoInEditor() throws Exception {
        Host.device();
        File pic = photo("a.png", 60, 40);
        File frame = new File(Global.folderPath, "b0.webp"); // the app's hidden frames are no photos
        frame.getParentFile().mkdirs();
        // A copy of the photo under a .webp name in the app's frames folder; the grid must still
        // show exactly one cell, so this file is left out of the picker.
        java.nio.file.Files.copy(pic.toPath(), frame.toPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_gallery).performClick();
        GridView cells = grid(Host.follow(main, PickerActivity.class));
        // Waits until the one cell's drawable is a cross-fade whose second layer is a
        // GlideDrawable, meaning the thumbnail arrived through Glide.
        assertTrue("thumbnail through Glide", Host.idleUntil(() -> cells.getChildCount() == 1
                && ((ImageView) cells.getChildAt(0)).getDrawable() instanceof TransitionDrawable t
                && t.getDrawable(1) instanceof GlideDrawable, 100));
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        FramesActivity ed = Host.follow(main, FramesActivity.class);
        assertEquals(1, ed.getIntent().getIntExtra("index", -1));
        assertEquals(pic.getPath(), ed.imagePath);
        // 60 is the photo's full width, so the picked file is decoded at full size.
        assertEquals(60, ed.currentBitmap.getWidth());
        assertTrue(((ViewGroup) ed.findViewById(R.id.camera_preview1)).getChildAt(0) instanceof ImagePreviewView);
    }

    @Test
    public void toolsColourBlurFlipAndStickers() throws Exception {
        FramesActivity ed = editor(photo("a.png", 60, 40));
        FrameLayout preview = ed.findViewById(R.id.camera_preview1);
        ed.findViewById(R.id.btn_BackColor).performClick();
        int picked = Host.pickColour(3);
        assertEquals(picked, ((ColorDrawable) preview.getBackground()).getColor());
        // The chosen colour is also stored in the static TextSettings.color, so it is shared
        // beyond this screen.
        assertEquals(picked, TextSettings.color);

        ed.findViewById(R.id.blur).performClick();
        Bitmap blurred = ((BitmapDrawable) preview.getBackground()).getBitmap();
        // The blurred background is 24 wide from the 60 px photo. Pixel (12, 8) lies where the red
        // and blue halves meet, so blurring must mix the two.
        assertEquals(24, blurred.getWidth());
        int edge = blurred.getPixel(12, 8);
        assertTrue("red and blue mixed", Color.red(edge) > 0 && Color.blue(edge) > 0);

        ed.findViewById(R.id.flip).performClick();
        // After a horizontal flip, column 0 holds the old right edge (blue) and column 59 the old
        // left edge (red).
        assertEquals(Color.BLUE, ed.currentBitmap.getPixel(0, 20));
        assertEquals(Color.RED, ed.currentBitmap.getPixel(59, 20));

        ed.findViewById(R.id.smiley).performClick();
        GridView stickers = ed.findViewById(R.id.gridView_Smiley);
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals(Global.stickerCount, stickers.getAdapter().getCount());
        assertTrue(Host.idleUntil(() -> stickers.getChildCount() > 0, 50));
        View stickerView = ed.findViewById(R.id.sticker_view);
        // Before a sticker is chosen, the centre of the sticker view draws nothing.
        assertEquals(Color.TRANSPARENT, drawn(stickerView).getPixel(stickerView.getWidth() / 2, stickerView.getHeight() / 2));
        stickers.getChildAt(0).performClick();
        assertEquals("sticker 0 in the middle", 0xFFFFC107,
                drawn(stickerView).getPixel(stickerView.getWidth() / 2, stickerView.getHeight() / 2));
        // Choosing a sticker also hides the grid.
        assertEquals(View.GONE, stickers.getVisibility());
    }

    @Test
    public void frameEffectAndChangeImageResultsReachTheEditor() throws Exception {
        File a = photo("a.png", 60, 40);
        FramesActivity ed = editor(a);
        ed.findViewById(R.id.frame).performClick();
        // The frame button asks ViewFramesActivity for a result with request 6; the answer is a
        // FILE_PATH to a bundled frame copied into the cache.
        IntentForResult r = started(ed, ViewFramesActivity.class, 6);
        File frame = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b0.webp");
        try (InputStream in = ed.getAssets().open("b0.webp"); FileOutputStream out = new FileOutputStream(frame)) {
            in.transferTo(out);
        }
        shadowOf(ed).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("FILE_PATH", frame.getPath()));
        assertNotNull(((BitmapDrawable) ed.findViewById(R.id.imgFrames).getBackground()).getBitmap());

        ed.findViewById(R.id.effect).performClick();
        // The effect button sends the current path as "image" with request 11. The ImageUri in its
        // answer replaces both the path and the bitmap, which becomes 30 wide.
        r = started(ed, FilterActivity.class, 11);
        assertEquals(a.getPath(), r.intent.getStringExtra("image"));
        File b = photo("b.png", 30, 50);
        shadowOf(ed).receiveResult(r.intent, Activity.RESULT_OK,
                new Intent().putExtra("ImageUri", Uri.fromFile(b).toString()));
        assertEquals(b.getPath(), ed.imagePath);
        assertEquals(30, ed.currentBitmap.getWidth());

        File c = photo("c.png", 20, 10);
        ed.findViewById(R.id.change_image).performClick();
        GridView cells = grid(Host.follow(ed, PickerActivity.class));
        int i = 0;
        // Grid items are path strings, so the test searches for c's path rather than assuming its
        // position.
        while (!c.getPath().equals(cells.getAdapter().getItem(i))) {
            i++;
        }
        // No receiveResult is needed here: the tap alone updates the editor's path and bitmap.
        cells.performItemClick(null, i, i);
        assertEquals(c.getPath(), ed.imagePath);
        assertEquals(20, ed.currentBitmap.getWidth());
        ViewGroup preview = ed.findViewById(R.id.camera_preview1);
        // Exactly one ImagePreviewView, so the new image replaces the old preview rather than
        // adding another.
        assertTrue(preview.getChildCount() == 1 && preview.getChildAt(0) instanceof ImagePreviewView);
    }

    @Test
    public void textResultAddsTextStickerInFetchedFont() throws Exception {
        Host.device();
        FramesActivity ed = editor(photo("a.png", 60, 40));
        ed.findViewById(R.id.text).performClick();
        // The text button uses request 1; its answer carries the text, a typeface index and a
        // colour.
        IntentForResult r = started(ed, TextActivity.class, 1);
        shadowOf(ed).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra("text", "Hi")
                .putExtra("textTypeface", 2).putExtra("textColor", Color.GREEN));
        // The typeface arrives asynchronously, so the test waits up to 300 for it.
        assertTrue("font from the provider", Host.idleUntil(() -> ed.typeface != null, 300));
        // The text's drawn height in green pixels: readable, not squeezed into a tiny box.
        Bitmap shot = drawn(ed.findViewById(R.id.sticker_view));
        // top is the first row and bottom the last row holding a strongly green, opaque pixel;
        // their span must be at least 40 px.
        int top = -1, bottom = -1;
        for (int y = 0; y < shot.getHeight(); y++) {
            for (int x = 0; x < shot.getWidth(); x++) {
                int p = shot.getPixel(x, y);
                if (Color.alpha(p) > 200 && Color.green(p) > 200 && Color.red(p) < 60 && Color.blue(p) < 60) {
                    bottom = y;
                    top = top < 0 ? y : top;
                }
            }
        }
        assertTrue("text drawn " + (bottom - top + 1) + " px high", top >= 0 && bottom - top + 1 >= 40);
        assertEquals(Color.GREEN, TextSettings.color);
        // The text's colour and font index are kept in TextSettings after the result.
        assertEquals(2, TextSettings.fontIndex);
    }

    @Test
    public void saveWritesJpegScansItAndOpensShare() throws Exception {
        FramesActivity ed = editor(photo("a.png", 60, 40));
        // The save folder is created first, since the save writes into Global.appFilePath.
        new File(Global.appFilePath).mkdirs();
        ed.findViewById(R.id.save).performClick();
        // Saving starts ShareActivitySingle with the saved file's path as ImagePath.
        Intent share = shadowOf(ed).getNextStartedActivity();
        assertEquals(ShareActivitySingle.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertEquals(new File(Global.appFilePath), saved.getParentFile());
        BitmapFactory.Options o = new BitmapFactory.Options();
        Bitmap pic = BitmapFactory.decodeFile(saved.getPath(), o);
        assertEquals("image/jpeg", o.outMimeType);
        View layout = ed.findViewById(R.id.galleryImageLayout);
        // The JPEG has the width of galleryImageLayout, not the photo's 60 px, so the save
        // captures the on-screen layout.
        assertEquals(layout.getWidth(), pic.getWidth());
        int left = pic.getPixel(pic.getWidth() / 4, pic.getHeight() / 2);
        // A quarter of the way across falls in the photo's red half.
        assertTrue("photo drawn", Color.red(left) > 200 && Color.blue(left) < 60);
        // The saved file is announced to the media scanner with its file Uri.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(
                i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && Uri.fromFile(saved).equals(i.getData())));
        assertTrue(ed.isFinishing());
    }

    private static void answer(FramesActivity ed, int button) {
        // Back with no panel open starts the confirmation with request 5. Button 0 means pressing
        // back on the confirmation; otherwise the given button is clicked, and its result code and
        // intent are handed back to the editor.
        ed.onBackPressed();
        IntentForResult r = started(ed, ConfirmLeaveBeforeSave.class, 5);
        ConfirmLeaveBeforeSave c = Robolectric.buildActivity(ConfirmLeaveBeforeSave.class, r.intent).setup().get();
        if (button == 0) {
            c.onBackPressed();
        } else {
            c.findViewById(button).performClick();
        }
        shadowOf(ed).receiveResult(r.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    @Test
    public void backHidesPanelsThenConfirmationDecides() throws Exception {
        File a = photo("a.png", 60, 40);
        FramesActivity ed = editor(a);
        ed.findViewById(R.id.brightness).performClick();
        ed.findViewById(R.id.smiley).performClick();
        // One back press hides both the brightness bar and the sticker grid, and starts no
        // confirmation.
        ed.onBackPressed();
        assertEquals(View.GONE, ed.findViewById(R.id.topBar_Brightness).getVisibility());
        assertEquals(View.GONE, ed.findViewById(R.id.gridView_Smiley).getVisibility());
        assertNull(shadowOf(ed).getNextStartedActivityForResult());

        answer(ed, 0);
        assertFalse("Back on the confirmation keeps the editor", ed.isFinishing());
        ed.onBackPressed();
        // A cancelled result with no data is a second way of closing the confirmation without an
        // answer.
        shadowOf(ed).receiveResult(started(ed, ConfirmLeaveBeforeSave.class, 5).intent, Activity.RESULT_CANCELED, null);
        assertFalse("so does closing it with no answer", ed.isFinishing());
        new File(Global.appFilePath).mkdirs();
        // confirm_save goes through the same save as the save button, ending in the share screen
        // and a finishing editor.
        answer(ed, R.id.confirm_save);
        assertEquals(ShareActivitySingle.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ed.isFinishing());

        FramesActivity other = editor(a);
        // Together with the back press inside answer, this starts a second confirmation. The test
        // expects the next started activity to be a confirmation, not ShareActivitySingle, so
        // discard starts nothing else.
        other.onBackPressed();
        answer(other, R.id.confirm_discard);
        assertTrue(other.isFinishing());
        assertEquals("nothing after the confirmation", ConfirmLeaveBeforeSave.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loadBitmapSampleSizeAtTheBoundaryOf250() throws Exception {
        // The editor is opened on a small photo first; loadBitmap is then called on the big file
        // directly.
        FramesActivity ed = editor(photo("a.png", 60, 40));
        File big = photo("big.png", 400, 200);
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // Padding the file changes its length but not its pixels. At 2,500,000 bytes (250
            // units of 10,000) the 400 px image is halved to 200; at 2,510,000 (251) it is
            // quartered to 100. 250 is the largest size still halved.
            f.setLength(2_500_000);
        }
        ed.loadBitmap(big.getPath());
        assertEquals("250 -> 2", 200, ed.decodedBitmap.getWidth());
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(2_510_000);
        }
        ed.loadBitmap(big.getPath());
        assertEquals("251 -> 4", 100, ed.decodedBitmap.getWidth());
    }
}
