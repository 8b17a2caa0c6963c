/*
 * Checks the text-entry screen's result and the theme grid adapter under Robolectric with native
 * graphics. typed() builds TextActivity and fills its edit field. The font and colour choices land
 * in static TextSettings fields, which the test reads while the screen runs. Apply then returns
 * the text, font index and colour as extras. The theme test puts a ThemeAdapter in a plain grid
 * and waits for Picasso to deliver each bitmap.
 */
package apps.mobistack.photoeditor.bokeheffectphotoframes;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import apps.mobistack.photoeditor.bokeheffectphotoframes.adapters.ThemeAdapter;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** TextActivity and ThemeAdapter. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextAndThemeTest {

    static TextActivity typed(String text) {
        TextActivity screen = Robolectric.buildActivity(TextActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.tvw)).setText(text);
        return screen;
    }

    @Test
    public void applyReturnsTextChosenFontAndCommittedColour() {
        Host.device();
        TextActivity screen = typed("Hello");
        Gallery fonts = screen.findViewById(R.id.fontGalley);
        // The selection reaches TextSettings.fontIndex only after the looper runs, so it is
        // polled.
        fonts.setSelection(3);
        assertTrue(Host.idleUntil(() -> TextSettings.fontIndex == 3, 50));
        // A recycled cell is labelled for its new position.
        assertEquals("a7", ((TextView) fonts.getAdapter().getView(7, fonts.getChildAt(0), fonts)).getText().toString());
        // The typeface is fetched from the fonts provider package installed by Host.device(), so
        // up to 300 rounds are allowed.
        assertTrue("font from the provider", Host.idleUntil(() -> screen.typeface != null, 300));

        screen.findViewById(R.id.btnColor).performClick();
        // Picks swatch 5, and the returned colour must already be committed to TextSettings.
        int colour = Host.pickColour(5);
        assertEquals(colour, TextSettings.color);

        screen.findViewById(R.id.btnApply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("Hello", result.getStringExtra("text"));
        // The font is returned as its index in the list, 3, not as a typeface.
        assertEquals(3, result.getIntExtra("textTypeface", -1));
        assertEquals(colour, result.getIntExtra("textColor", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyOrBlankTextSendsPlaceholderAndClearCancels() {
        // Both empty and whitespace-only input must return the R.string.enter_text placeholder
        // instead.
        for (String text : new String[] {"", "   "}) {
            TextActivity screen = typed(text);
            screen.findViewById(R.id.btnApply).performClick();
            assertEquals(screen.getString(R.string.enter_text), shadowOf(screen).getResultIntent().getStringExtra("text"));
        }
        TextActivity screen = typed("Hello");
        screen.findViewById(R.id.btnClear).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // Clear cancels with no result intent at all.
        assertNull(shadowOf(screen).getResultIntent());
    }

    @Test
    public void themeGridShowsEachDrawableThroughPicasso() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Integer[] themes = {R.drawable.image_preview, R.drawable.bg_button};
        GridView grid = new GridView(screen);
        grid.setNumColumns(2);
        grid.setAdapter(new ThemeAdapter(screen, themes));
        screen.setContentView(grid);
        // Each of up to 100 rounds advances the clock 100 ms, so Picasso's batches get delivered.
        assertTrue("loaded by Picasso", Host.idleUntil(() -> {
            // Picasso hands its results over in batches 200 ms apart: let the clock run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return grid.getChildCount() == 2 && loaded(grid, 0) != null && loaded(grid, 1) != null;
        }, 100));
        for (int i = 0; i < 2; i++) {
            Bitmap want = BitmapFactory.decodeResource(screen.getResources(), themes[i]);
            // Only width and height are compared with a direct decode of the same resource.
            assertEquals(want.getWidth(), loaded(grid, i).getWidth());
            assertEquals(want.getHeight(), loaded(grid, i).getHeight());
        }
    }

    /** The bitmap Picasso delivered into cell i (not the placeholder), or null. */
    static Bitmap loaded(GridView grid, int i) {
        Drawable d = ((ImageView) grid.getChildAt(i).findViewById(R.id.img_theme)).getDrawable();
        // Only Picasso's own drawable type counts, so an earlier drawable in the cell is not
        // mistaken for the result.
        return d != null && d.getClass().getSimpleName().equals("PicassoDrawable") ? ((BitmapDrawable) d).getBitmap() : null;
    }
}
