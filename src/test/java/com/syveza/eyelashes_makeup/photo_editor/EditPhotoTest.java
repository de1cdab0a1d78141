/*
 * Exercises the photo editor: loading a photo, unpacking the sticker archive, the sticker group
 * and celebrity pickers, and adding, selecting, moving and deleting a sticker on the canvas. It
 * also covers unlocking the photo so it can be dragged, capturing the frame for the crop screen,
 * the save prompt on back, and the path checks made while unpacking. Each test first calls open(),
 * which waits for the progress view to go and the kids sticker folder to appear. Touches are sent
 * to the frame layout as synthetic MotionEvents. Where a position has to be measured, the view is
 * rendered into a bitmap and its pixels are searched by colour.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.syveza.eyelashes_makeup.photo_editor.Activity.CropActivity;
import com.syveza.eyelashes_makeup.photo_editor.Activity.Edit_photo;
import com.syveza.eyelashes_makeup.photo_editor.Activity.StickerList;
import com.syveza.eyelashes_makeup.photo_editor.Activity.StikerEdit;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.progressview.ColorProgressView;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest {
    /**
     * The fill colour of the test photo, later looked for at the centre of the shown and captured
     * images.
     */
    private static final int PHOTO = Color.rgb(200, 120, 60);

    /** Opens the editor on a photo and waits until the sticker archive is unpacked. */
    private Edit_photo open() {
        File photo = TestHost.photo("face.png", 120, 90, PHOTO);
        Intent intent = new Intent(TestHost.app(), Edit_photo.class).putExtra("image_uri", photo.getAbsolutePath());
        Edit_photo a = Robolectric.buildActivity(Edit_photo.class, intent).setup().get();
        // The archive is unpacked in the background. The editor counts as ready only when the
        // progress view is gone and the kids folder exists, so checking only one of the two could
        // let a test start too early.
        TestHost.waitFor(() -> !loading(a) && new File(ShareUtils.basePath + "sticker/kids").isDirectory());
        return a;
    }

    /**
     * Scans only the direct children of the content root, where a ColorProgressView counts as
     * loading. A progress view nested deeper would not be seen.
     */
    private static boolean loading(Edit_photo a) {
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ColorProgressView) return true;
        }
        return false;
    }

    /**
     * Down time and event time are equal and meta state is 0. The event is recycled once it has
     * been dispatched, because MotionEvent objects come from a pool.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * A single MOVE step, so the whole offset (dx, dy) arrives in one event, and a zero offset
     * acts as a tap at (x, y).
     */
    private static void drag(View v, float x, float y, float dx, float dy) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(v, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Centre of the pixels of one colour as drawn by the view, or null when none shows. */
    private static float[] centre(View v, int color) {
        // Pixels count only on an exact colour match, so anti-aliased edges are left out. The
        // result is the mean of the matching coordinates. For example, matches at x 10 and 12 on
        // row 5 give {11, 5}.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        float sx = 0, sy = 0;
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == color) { sx += x; sy += y; n++; }
        return n == 0 ? null : new float[]{sx / n, sy / n};
    }

    @Test
    public void opensThePhotoAndUnpacksTheStickers() {
        Edit_photo a = open();
        ImageView photo = a.findViewById(R.id.img_main);
        TestHost.waitFor(() -> photo.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        // (60, 45) is the centre of the 120x90 test photo.
        assertEquals(PHOTO, shown.getPixel(60, 45));
        assertTrue(new File(ShareUtils.basePath + "sticker/men/hair_style/1.png").isFile());
        assertTrue(new File(ShareUtils.basePath + "sticker/kids/3.png").isFile());
        // The archive file must be deleted once its contents are unpacked.
        assertFalse(new File(ShareUtils.basePath + "sticker.zip").exists());
        assertFalse(loading(a));
    }

    @Test
    public void celebrityDialogOpensTheStickerEditor() {
        Edit_photo a = open();
        a.findViewById(R.id.img_celebrity).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.recyclerViewEmojie);
        list.findViewById(R.id.imageview).performClick(); // the first emoji
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StikerEdit.class.getName(), next.getComponent().getClassName());
        // The first emoji in the dialog maps to an asset path, and choosing it must also dismiss
        // the dialog.
        assertEquals("/android_asset/emoji1/e1.png", next.getStringExtra("sticker_path"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void groupsOpenTheirStickerListsAndAStickerOpensTheEditor() {
        Edit_photo a = open();
        int[] buttons = {R.id.img_men, R.id.img_women, R.id.img_other, R.id.img_kids};
        // Each group button opens StickerList with its first folder in "c1". The kids button sends
        // no "c1" and instead sets "sticker_type" to "kid".
        String[] first = {"sticker/men/hair_style/", "sticker/women/hairstyle/", "sticker/other/birthday/", null};
        Intent men = null;
        for (int i = 0; i < buttons.length; i++) {
            a.findViewById(buttons[i]).performClick();
            Intent list = shadowOf(a).getNextStartedActivity();
            assertEquals(StickerList.class.getName(), list.getComponent().getClassName());
            assertEquals(first[i], list.getStringExtra("c1"));
            if (i == 0) men = list;
            if (i == 3) assertEquals("kid", list.getStringExtra("sticker_type"));
        }
        StickerList list = Robolectric.buildActivity(StickerList.class, men).setup().get();
        GridView grid = list.findViewById(R.id.grid_stickers);
        // The men list opened with that intent shows 32 stickers, and item 0 maps to 1.png in that
        // folder.
        assertEquals(32, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(StikerEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(ShareUtils.basePath + "sticker/men/hair_style/1.png", edit.getStringExtra("sticker_path"));
    }

    @Test
    public void aFinishedStickerLandsAndCanBeSelectedMovedAndDeleted() {
        Edit_photo a = open();
        File sticker = TestHost.photo("sticker.png", 40, 40, Color.BLUE);
        Intent dash = new Intent("ACTION_DASH").putExtra("sticker_path", sticker.getAbsolutePath());
        // A finished sticker arrives by the "ACTION_DASH" broadcast with its file path and becomes
        // the canvas's only child.
        a.sendBroadcast(dash);
        ViewGroup canvas = a.findViewById(R.id.canvasView);
        TestHost.waitFor(() -> canvas.getChildCount() == 1);
        StickerView s = (StickerView) canvas.getChildAt(0);
        View frame = a.findViewById(R.id.layout_main_frame);
        // Pixels of this colour are taken to be the selection handle, so finding any of them means
        // the sticker is drawn as selected.
        int handle = 0xFFE53935;
        assertNotNull(centre(s, handle)); // added as the selected one
        // Clicking the photo clears the selection, so the handle disappears.
        a.findViewById(R.id.img_main).performClick();
        assertNull(centre(s, handle));
        float[] at = centre(s, Color.BLUE);
        // A zero-length drag at the sticker's blue centre acts as a tap and selects it again.
        drag(frame, at[0], at[1], 0, 0);
        float[] h = centre(s, handle);
        assertNotNull(h); // a tap selects it
        at = centre(s, Color.BLUE);
        // A drag of (30, 20) must move the blue centre by exactly that amount, within 0.01.
        drag(frame, at[0], at[1], 30, 20);
        float[] moved = centre(s, Color.BLUE);
        assertEquals(at[0] + 30, moved[0], 0.01);
        assertEquals(at[1] + 20, moved[1], 0.01);
        h = centre(s, handle);
        // A tap on the handle's centre removes the sticker, leaving the canvas empty.
        touch(frame, MotionEvent.ACTION_DOWN, h[0], h[1]);
        touch(frame, MotionEvent.ACTION_UP, h[0], h[1]);
        assertEquals(0, canvas.getChildCount());
    }

    @Test
    public void unlockingLetsThePhotoBeMoved() {
        Edit_photo a = open();
        View frame = a.findViewById(R.id.layout_main_frame);
        ImageView photo = a.findViewById(R.id.img_main);
        // While locked, dragging the frame leaves the photo's translation at 0.
        drag(frame, 50, 50, 30, 20);
        assertEquals(0f, photo.getTranslationX(), 0);
        a.findViewById(R.id.img_lock).performClick();
        drag(frame, 50, 50, 30, 20);
        assertEquals(30f, photo.getTranslationX(), 0);
        assertEquals(20f, photo.getTranslationY(), 0);
        // The second click locks again, so the further drag leaves the translation at 30 instead
        // of adding another 30.
        a.findViewById(R.id.img_lock).performClick();
        drag(frame, 50, 50, 30, 20);
        assertEquals(30f, photo.getTranslationX(), 0);
    }

    @Test
    public void nextCapturesTheFrameAndOpensTheCropScreen() {
        Edit_photo a = open();
        View frame = a.findViewById(R.id.layout_main_frame);
        ImageView photo = a.findViewById(R.id.img_main);
        // The wait on the drawable comes first so that the capture includes the photo and its
        // centre pixel can be checked.
        TestHost.waitFor(() -> photo.getDrawable() != null);
        a.findViewById(R.id.img_next).performClick();
        TestHost.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        Bitmap saved = BitmapFactory.decodeFile(crop.getStringExtra("image_uri"));
        // The saved image must match the frame layout's size, which shows that the whole frame is
        // captured and not only the photo.
        assertEquals(frame.getWidth(), saved.getWidth());
        assertEquals(frame.getHeight(), saved.getHeight());
        assertEquals(PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }

    @Test
    public void backWithChangesAsksToSave() {
        Edit_photo a = open();
        // The click on the photo is used as the change that makes back ask to save.
        a.findViewById(R.id.img_main).performClick();
        a.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button only dismisses the dialog and shows a toast, and the editor stays
        // open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestHost.settle(10);
        assertFalse(dialog.isShowing());
        assertEquals("GO Ahed", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the editor.
        again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestHost.settle(10);
        assertTrue(a.isFinishing());
    }

    // Rules: the unpacking skips entries outside the target folder; no photo closes the editor,
    // and back without changes closes it at once.
    @Test
    public void extractionStaysInsideItsFolderAndAMissingPhotoCloses() throws Exception {
        Edit_photo a = open();
        File root = new File(TestHost.app().getCacheDir(), "x");
        File zip = new File(root, "t.zip");
        root.mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // "../out.png" leaves the target folder outright. "../sticker2/b.png" lands in a
            // sibling whose name begins with "sticker", so a plain string-prefix check on the path
            // would let it through. Only "in/a.png" may be written.
            for (String name : new String[]{"in/a.png", "../out.png", "../sticker2/b.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(1);
                out.closeEntry();
            }
        }
        a.extractZip(zip.getPath(), new File(root, "sticker").getPath());
        assertTrue(new File(root, "sticker/in/a.png").isFile());
        assertFalse(new File(root, "out.png").exists());
        assertFalse(new File(root, "sticker2/b.png").exists());

        // This editor has had no changes, so back closes it at once without showing a dialog.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());

        // Without an "image_uri" extra the editor finishes during setup.
        Edit_photo bare = Robolectric.buildActivity(Edit_photo.class).setup().get();
        assertTrue(bare.isFinishing());
    }
}
