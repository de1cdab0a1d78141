/*
 * Drives the text screen through its own views in a Robolectric activity with native graphics. One
 * test decodes the returned PNG and compares its width and pixels with a Paint set up as the
 * renderer is; the other checks that blank text leaves the activity open with no result.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.GridView;

import com.syveza.eyelashes_makeup.photo_editor.Activity.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes text measuring and bitmap pixels real, which the width and pixel
 * checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextScreenTest {

    private static TextActivity open() {
        return Robolectric.buildActivity(TextActivity.class).setup().get();
    }

    /**
     * Builds the item view from the adapter and clicks it, so the grid's item click listener runs
     * as on a tap; the position also serves as the id.
     */
    private static void pick(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    // Type, pick a font and a colour; done returns a PNG of the text in that font and colour.
    @Test
    public void doneReturnsTextPngInChosenFontAndColour() throws Exception {
        TextActivity a = open();
        EditText edit = a.findViewById(R.id.edt_text);
        edit.setText("lili");
        pick(a.findViewById(R.id.grid_fonts), 1);
        pick(a.findViewById(R.id.grid_colors), 2); // #FF0000
        assertEquals(Color.RED, edit.getCurrentTextColor());

        a.findViewById(R.id.btn_done).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Bitmap png = BitmapFactory.decodeFile(shadowOf(a).getResultIntent().getStringExtra("text_path"));
        // As wide as the text in the picked font at the renderer's 120 px.
        Paint font = new Paint();
        font.setTextSize(120);
        // Takes the second file listed under assets/fonts, to match grid position 1 picked above.
        font.setTypeface(Typeface.createFromAsset(a.getAssets(), "fonts/" + a.getAssets().list("fonts")[1]));
        // The delta of 1 allows for rounding between this measurement and the renderer's.
        assertEquals(Math.ceil(font.measureText("lili")), png.getWidth(), 1);
        int red = 0, other = 0;
        for (int x = 0; x < png.getWidth(); x++) {
            for (int y = 0; y < png.getHeight(); y++) {
                int p = png.getPixel(x, y);
                // Exact red pixels are counted, and any other fully opaque pixel is an error;
                // transparent or partly transparent pixels are counted in neither.
                if (p == Color.RED) red++;
                else if (Color.alpha(p) == 255) other++;
            }
        }
        assertTrue(red > 50);
        assertEquals(0, other);
    }

    // Rule: an empty (or blank) text is refused with a toast and no result.
    @Test
    public void emptyTextIsRefused() {
        TextActivity a = open();
        ((EditText) a.findViewById(R.id.edt_text)).setText("   ");
        a.findViewById(R.id.btn_done).performClick();
        assertEquals(a.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }
}
