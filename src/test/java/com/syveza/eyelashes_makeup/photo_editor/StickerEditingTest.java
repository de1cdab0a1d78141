/*
 * Robolectric tests of the sticker screens. They cover StikerEdit, which recolours, fades and
 * hue-shifts one sticker and then saves it; StickerActivity, a tabbed emoji grid of twelve slots
 * per page; and StickerList. Editor checks read the centre pixel either of the bitmap held by
 * img_stiker, or of the view drawn onto a canvas, which includes its colour filter. Saving is
 * observed through the broadcasts the application recorded under "ACTION_LIST" and "ACTION_DASH".
 * Grid checks read each slot's tag, which holds the file name of the emoji it shows.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.syveza.eyelashes_makeup.photo_editor.Activity.StickerActivity;
import com.syveza.eyelashes_makeup.photo_editor.Activity.StickerList;
import com.syveza.eyelashes_makeup.photo_editor.Activity.StikerEdit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerEditingTest {
    /** The path the celebrity dialog sends. */
    private static final String EMOJI = "/android_asset/emoji1/e1.png";

    private static StikerEdit edit(String path) {
        Intent intent = new Intent(TestHost.app(), StikerEdit.class);
        // A null path leaves the extra out entirely, so the screen is tested with no sticker_path
        // at all.
        if (path != null) intent.putExtra("sticker_path", path);
        return Robolectric.buildActivity(StikerEdit.class, intent).setup().get();
    }

    /** The centre pixel of the sticker as shown. */
    private static int shown(Activity a) {
        // The cast needs img_stiker to hold a BitmapDrawable already, so callers wait for the load
        // first.
        Bitmap b = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.img_stiker)).getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The centre pixel of the view as drawn (with its hue filter). */
    private static int drawn(View v) {
        // The bitmap matches the view's laid-out size; Bitmap.createBitmap rejects a zero width or
        // height, so the view must have been measured.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // Every broadcast the application has sent is scanned in send order, and only those with
        // the given action are kept, so get(0) is the earliest.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) found.add(i);
        }
        return found;
    }

    private static Object tag(Activity a, int id) {
        // The grid stores in each slot's tag the file name of the emoji it shows, or null for an
        // empty slot.
        return a.findViewById(id).getTag();
    }

    @Test
    public void editorRecoloursFadesSavesAndSendsTheSticker() {
        // The list is started with sticker_type "kid" so that it is running when the editor saves;
        // the test checks at the end that the save finishes it.
        StickerList list = Robolectric.buildActivity(StickerList.class,
                new Intent(TestHost.app(), StickerList.class).putExtra("sticker_type", "kid")).setup().get();
        StikerEdit a = edit(EMOJI);
        ImageView img = a.findViewById(R.id.img_stiker);
        TestHost.waitFor(() -> img.getDrawable() instanceof BitmapDrawable);
        // The untouched centre pixel, kept to check that the default button restores it.
        int original = shown(a);

        // Swatch c1 paints the sticker in that colour and shows the c1_r marker; default undoes
        // both.
        a.findViewById(R.id.c1).performClick();
        assertEquals(Color.parseColor("#ffe0bd"), shown(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.c1_r).getVisibility());
        a.findViewById(R.id.img_default).performClick();
        assertEquals(original, shown(a));
        assertEquals(View.GONE, a.findViewById(R.id.c1_r).getVisibility());

        ((SeekBar) a.findViewById(R.id.seekbar_color)).setProgress(128);
        // Bar progress 128 gives the shown pixel an alpha of 128, with a tolerance of 1 for
        // rounding.
        assertEquals(128, Color.alpha(shown(a)), 1);
        // plain is taken before the hue bar moves; the drawn pixel must then differ because of the
        // view's filter.
        int plain = drawn(img);
        ((SeekBar) a.findViewById(R.id.seekbar_adjust_color)).setProgress(160);
        assertNotEquals(plain, drawn(img));

        a.findViewById(R.id.img_color_pk).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The first child of the picker's custom view holds the swatches, and its first swatch is
        // red.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0);
        swatches.getChildAt(0).performClick(); // red
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The chosen colour is applied after the dialog closes, so the main looper is run before
        // reading the pixel.
        TestHost.settle(10);
        assertEquals(Color.RED, shown(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_color_pk_r).getVisibility());

        // seen includes the hue filter, so the save below is compared against the sticker as drawn
        // on screen.
        int seen = drawn(img);
        a.findViewById(R.id.btn_ok).performClick();
        TestHost.waitFor(a::isFinishing);
        // The first ACTION_LIST broadcast carries FINISHLIST "FINISH", and the running list
        // finishes on it.
        assertEquals("FINISH", broadcasts("ACTION_LIST").get(0).getStringExtra("FINISHLIST"));
        // The ACTION_DASH broadcast carries the path of the saved file in sticker_path.
        Bitmap saved = BitmapFactory.decodeFile(broadcasts("ACTION_DASH").get(0).getStringExtra("sticker_path"));
        assertEquals(seen, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2)); // as shown, hue too
        assertTrue(list.isFinishing());

        StikerEdit other = edit(EMOJI);
        // Back closes a second editor without pressing OK.
        other.findViewById(R.id.btn_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void emojiTabsShowTwelveAPageAndATapOpensTheEditor() {
        // MagicActivity starts it without extras.
        StickerActivity a = Robolectric.buildActivity(StickerActivity.class,
                new Intent(TestHost.app(), StickerActivity.class)).setup().get();
        // Slots fill asynchronously, so the test waits until slot 1 has a tag.
        TestHost.waitFor(() -> tag(a, R.id.image01) != null);
        assertEquals("places01.png", tag(a, R.id.image01)); // opens on places
        int[] tabs = {R.id.frm_nature_emoji, R.id.frm_objects_emoji, R.id.frm_symbols_emoji, R.id.frm_smiley_emoji};
        String[] first = {"nature01.png", "objects01.png", "symbols01.png", "smiley01.png"};
        // Each tab opens on its first page, so slot 1 holds that tab's first file.
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            assertEquals(first[i], tag(a, R.id.image01));
        }
        // Page 0 of smiley fills all twelve slots.
        assertEquals("smiley12.png", tag(a, R.id.image12));
        ImageView thumb = a.findViewById(R.id.image12);
        Drawable blank = thumb.getDrawable();
        // The thumbnail's drawable is replaced once the image loads, so the test waits for it to
        // change from the one first shown.
        TestHost.waitFor(() -> thumb.getDrawable() != blank);

        // Page 1 starts at smiley13. Slot 3 being empty shows smiley has 14 emojis: 12 on page 0
        // and 2 on page 1.
        a.findViewById(R.id.frm_next).performClick();
        assertEquals("smiley13.png", tag(a, R.id.image01));
        assertNull(tag(a, R.id.image03));
        a.findViewById(R.id.image02).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StikerEdit.class.getName(), next.getComponent().getClassName());
        assertEquals("assets://emoji/smiley/smiley14.png", next.getStringExtra("sticker_path"));
        assertTrue(a.isFinishing());
    }

    // Rules: next past the last page moves to the next tab; previous before the first page
    // opens the previous tab on its last page.
    @Test
    public void pagingWrapsAcrossTabs() {
        // Built with no intent extras, the grid still opens on a tab and fills slot 1.
        StickerActivity a = Robolectric.buildActivity(StickerActivity.class).setup().get();
        TestHost.waitFor(() -> tag(a, R.id.image01) != null);
        a.findViewById(R.id.frm_smiley_emoji).performClick();
        a.findViewById(R.id.frm_next).performClick();
        assertEquals("smiley14.png", tag(a, R.id.image02));
        // Next on smiley's last page, page 1, moves to places at page 0.
        a.findViewById(R.id.frm_next).performClick(); // last page: on to places
        assertEquals("places01.png", tag(a, R.id.image01));
        // Previous on places' page 0 goes back to smiley and opens it on its last page, page 1.
        a.findViewById(R.id.frm_previous).performClick(); // back to smiley's last page
        assertEquals("smiley13.png", tag(a, R.id.image01));
        a.findViewById(R.id.frm_previous).performClick();
        assertEquals("smiley01.png", tag(a, R.id.image01));
        // Previous from smiley's page 0 opens nature on its last page. nature04 in slot 4 and an
        // empty slot 5 mean nature has four emojis, all on page 0.
        a.findViewById(R.id.frm_previous).performClick(); // nature, the tab before smiley
        assertEquals("nature04.png", tag(a, R.id.image04));
        assertNull(tag(a, R.id.image05));
    }

    // Rules: missing extras: with no sticker loaded a swatch or the opacity bar changes nothing,
    // and OK says the save failed and keeps the screen; a list without folders is empty.
    @Test
    public void missingExtrasLeaveEmptyScreens() {
        // The editor starts with no sticker, and the settle gives any loading time to finish.
        StikerEdit a = edit(null);
        TestHost.settle(500);
        a.findViewById(R.id.c1).performClick();
        ((SeekBar) a.findViewById(R.id.seekbar_color)).setProgress(100);
        // With nothing to save, OK shows the failed_to_save toast, leaves the screen open and
        // sends no ACTION_DASH.
        a.findViewById(R.id.btn_ok).performClick();
        TestHost.settle(500);
        assertEquals(a.getString(R.string.failed_to_save), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertTrue(broadcasts("ACTION_DASH").isEmpty());

        // Without sticker_type the list's grid adapter holds zero items.
        StickerList list = Robolectric.buildActivity(StickerList.class).setup().get();
        assertEquals(0, ((GridView) list.findViewById(R.id.grid_stickers)).getAdapter().getCount());
    }
}
