/*
 * Exercises the photo editing screen (MagicActivity): loading, lookup effects, adjustments, brush,
 * stickers and text, gallery and crop, lock and drag, save and back, update broadcasts and missing
 * input. Each test opens the screen on a generated photo through open(), which grants storage and
 * waits until the background ImageView holds a bitmap. Checks then read pixels of that bitmap, or
 * of views drawn into offscreen bitmaps. click settles 300 ms after each tap so posted work lands
 * before assertions. Native graphics mode makes drawing and GPUImage filtering produce real
 * pixels, and AnsweringMediaScanner is installed as a shadow.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.isseiaoki.simplecropview.CropImageView;
import com.syveza.eyelashes_makeup.photo_editor.Activity.CropActivity;
import com.syveza.eyelashes_makeup.photo_editor.Activity.MagicActivity;
import com.syveza.eyelashes_makeup.photo_editor.Activity.SharePhoto;
import com.syveza.eyelashes_makeup.photo_editor.Activity.StickerActivity;
import com.syveza.eyelashes_makeup.photo_editor.Activity.TextActivity;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.colorSeekBar.ColorSeekBar;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnsweringMediaScanner.class)
public class MagicEditorTest {
    /**
     * A mid colour, neither black nor white, so effects and adjustments can all change it; the
     * tests assert the centre pixel differs from it.
     */
    private static final int COLOR = Color.rgb(200, 120, 60);

    private static MagicActivity open(File photo) {
        // Storage is granted before build so the screen can read the photo path passed as
        // "image_uri".
        TestHost.grantStorage();
        MagicActivity a = Robolectric.buildActivity(MagicActivity.class, new Intent(TestHost.app(), MagicActivity.class)
                .putExtra("image_uri", photo.getAbsolutePath())).setup().get();
        // A bitmap in the background view is the sign that loading has finished.
        TestHost.waitFor(() -> shown(a) != null);
        return a;
    }

    private static ImageView bg(Activity a) {
        return a.findViewById(R.id.img_main_background);
    }

    private static Bitmap shown(Activity a) {
        Drawable d = bg(a).getDrawable();
        // Null until a bitmap drawable is set; callers also use the returned object's identity to
        // detect that a new bitmap replaced the old one.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static Bitmap render(View v) {
        // Draws the view at its current size, so the result includes any colour filter on the
        // ImageView, which the bitmap itself does not carry.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static int centre(View v) {
        // Samples the middle pixel of the rendered view; for a 480 by 360 view that is (240, 180).
        return render(v).getPixel(v.getWidth() / 2, v.getHeight() / 2);
    }

    /** The item views of one of the screen's lists. */
    private static ViewGroup items(Activity a, int list) {
        ViewGroup rv = a.findViewById(list);
        // The list's first child is a group whose first child holds the item views; null while the
        // list has no children yet.
        return rv.getChildCount() == 0 ? null : (ViewGroup) ((ViewGroup) rv.getChildAt(0)).getChildAt(0);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        TestHost.settle(300);
    }

    private static boolean touch(View v, int action, float x, float y) {
        // Both event times are zero and the meta state is 0; the return value tells whether the
        // view consumed the event.
        return v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The colour the lookup drawable "lookup<n>" gives the photo's colour. */
    private static int lookedUp(Activity a, int n) {
        // Computes the expected effect result independently of the screen by applying drawable
        // "lookup<n>" to a 1 by 1 bitmap of COLOR.
        jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter filter = new jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter();
        filter.setBitmap(BitmapFactory.decodeResource(a.getResources(),
                a.getResources().getIdentifier("lookup" + n, "drawable", a.getPackageName())));
        jp.co.cyberagent.android.gpuimage.GPUImage gpu = new jp.co.cyberagent.android.gpuimage.GPUImage(a);
        Bitmap one = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        one.eraseColor(COLOR);
        gpu.setImage(one);
        gpu.setFilter(filter);
        // The photo is uniform COLOR, so this single pixel is what every pixel of the filtered
        // photo should be.
        return gpu.getBitmapWithFilterApplied().getPixel(0, 0);
    }

    private static Bitmap applyEffect(MagicActivity a, int position) {
        Bitmap before = shown(a);
        items(a, R.id.effects_layout).getChildAt(position).performClick();
        // Waits until the shown bitmap is a different object; the first item returns the original
        // instance, which is a different object only if an effect was applied before.
        TestHost.waitFor(() -> shown(a) != before);
        return shown(a);
    }

    private static void update(String json) {
        String pkg = TestHost.app().getPackageName();
        // Both the action and the extra name are prefixed with the package name; settle gives the
        // receiver time to run.
        TestHost.app().sendBroadcast(new Intent(pkg + ".UPDATE_ACTION").putExtra(pkg + ".SPLASH_DATA", json));
        TestHost.settle(100);
    }

    // The photo is shown scaled to the screen width.
    @Test
    public void opensPhotoScaledToWidth() {
        MagicActivity a = open(TestHost.photo("p.png", 120, 90, COLOR));
        int width = a.getWindowManager().getDefaultDisplay().getWidth();
        // Scaled to the display width with the aspect kept; for example a 480-pixel display scales
        // 120 by 90 by 4 to 480 by 360.
        assertEquals(width, shown(a).getWidth());
        assertEquals((int) (90 * (width / 120f)), shown(a).getHeight());
        assertEquals(COLOR, shown(a).getPixel(5, 5));
    }

    // 21 effect thumbnails; an effect applies its lookup to the original; the first restores it.
    @Test
    public void effectsApplyLookupAndFirstRestores() {
        MagicActivity a = open(TestHost.photo("p.png", 120, 90, COLOR));
        Bitmap original = shown(a);
        click(a, R.id.img_effect);
        TestHost.waitFor(() -> items(a, R.id.effects_layout) != null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.effects_hor).getVisibility());
        ViewGroup list = items(a, R.id.effects_layout);
        // 21 thumbnails, and the last one shows drawable filter_20.
        assertEquals(21, list.getChildCount());
        ImageView icon = list.getChildAt(20).findViewById(R.id.iv_main_gallery);
        assertEquals(a.getResources().getIdentifier("filter_20", "drawable", a.getPackageName()),
                shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Position 5 uses lookup4, following the k - 1 rule.
        Bitmap filtered = applyEffect(a, 5);
        assertNotEquals(COLOR, filtered.getPixel(5, 5));
        assertEquals(lookedUp(a, 4), filtered.getPixel(5, 5));
        // The first item restores the very bitmap shown at load, not a copy.
        assertSame(original, applyEffect(a, 0));
    }

    // Rule: position k uses lookup k-1, to the last one (20 -> lookup19), each from the original.
    @Test
    public void effectPositionPicksLookup() {
        MagicActivity a = open(TestHost.photo("p.png", 120, 90, COLOR));
        click(a, R.id.img_effect);
        TestHost.waitFor(() -> items(a, R.id.effects_layout) != null);
        // The two lookups must differ, or matching one of them would prove nothing about which one
        // was picked.
        assertNotEquals(lookedUp(a, 0), lookedUp(a, 1));
        assertEquals(lookedUp(a, 0), applyEffect(a, 1).getPixel(0, 0));
        assertNotEquals(lookedUp(a, 19), lookedUp(a, 18));
        assertEquals(lookedUp(a, 19), applyEffect(a, 20).getPixel(0, 0));
    }

    // Each adjustment changes the photo; cancel resets; save bakes the adjustment into the pixels.
    @Test
    public void adjustCancelAndSave() {
        MagicActivity a = open(TestHost.photo("p.png", 120, 90, COLOR));
        ImageView bg = bg(a);
        int plain = centre(bg);
        click(a, R.id.img_adj);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_adj).getVisibility());
        SeekBar bar = a.findViewById(R.id.seekbar_adjust);
        Set<Integer> results = new HashSet<>();
        // Each tab resets the bar to 100 of 200, the midpoint, before it is moved to 160.
        for (int tab : new int[]{R.id.ll_img_brightness, R.id.ll_img_contrast, R.id.ll_img_saturation,
                R.id.ll_img_exposure, R.id.ll_img_hue}) {
            click(a, tab);
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_adjustSeekbar).getVisibility());
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(200, bar.getMax());
            assertEquals(100, bar.getProgress());
            bar.setProgress(160);
            // The set collects the centre colour after each adjustment; six distinct values, none
            // equal to plain, means each one changed the photo in its own way.
            results.add(centre(bg));
        }
        click(a, R.id.ll_img_temp);
        ColorSeekBar temp = a.findViewById(R.id.seekbar_adjustTemp);
        assertEquals(View.VISIBLE, temp.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        // Temperature uses the colour bar instead, so the ordinary bar is hidden.
        temp.setColorBarPosition(100);
        results.add(centre(bg));
        assertEquals(6, results.size());
        assertFalse(results.contains(plain));

        // Cancel removes the colour filter, so the render returns to the plain colour.
        click(a, R.id.img_cancel);
        assertNull(bg.getColorFilter());
        assertEquals(plain, centre(bg));
        assertEquals(View.GONE, a.findViewById(R.id.ll_adjustSeekbar).getVisibility());

        click(a, R.id.ll_img_brightness);
        bar.setProgress(160);
        int bright = centre(bg);
        // Save clears the filter but writes its effect into a new bitmap, whose centre equals the
        // filtered render taken before.
        click(a, R.id.img_saveEffect);
        assertNull(bg.getColorFilter());
        Bitmap baked = shown(a);
        assertEquals(bright, baked.getPixel(baked.getWidth() / 2, baked.getHeight() / 2));
        assertEquals(View.GONE, a.findViewById(R.id.ll_adjustSeekbar).getVisibility());
    }

    // Brush thumbnails, choose one, draw on the overlay, undo, delete, done.
    @Test
    public void magicBrushDrawUndoDeleteDone() {
        MagicActivity a = open(TestHost.photo("p.png", 120, 90, COLOR));
        click(a, R.id.img_magic_brush);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_bursh).getVisibility());
        // The bottom menu is hidden while the brush panel is open.
        assertEquals(View.GONE, a.findViewById(R.id.bottom_menu).getVisibility());
        // Waits for the tenth thumbnail's drawable, meaning all ten have loaded.
        TestHost.waitFor(() -> items(a, R.id.brush_effects_layout) != null
                && ((ImageView) items(a, R.id.brush_effects_layout).getChildAt(9).findViewById(R.id.iv_main_gallery)).getDrawable() != null);
        assertEquals(10, items(a, R.id.brush_effects_layout).getChildCount());
        items(a, R.id.brush_effects_layout).getChildAt(1).performClick();
        // Brush 1 is chosen; the 600 ms settle lets the selection load before drawing starts.
        TestHost.settle(600);

        View overlay = a.findViewById(R.id.brushoverlay);
        // Stroke from x 40 to 140 at y 60; the check samples x 90, on its path.
        Runnable stroke = () -> {
            assertTrue(touch(overlay, MotionEvent.ACTION_DOWN, 40, 60));
            touch(overlay, MotionEvent.ACTION_MOVE, 140, 60);
            touch(overlay, MotionEvent.ACTION_UP, 140, 60);
        };
        stroke.run();
        assertNotEquals(0, Color.alpha(render(overlay).getPixel(90, 60)));
        // Undo removes the last stroke, so the sampled pixel is transparent again.
        click(a, R.id.layMagicBrushUndo);
        assertEquals(0, Color.alpha(render(overlay).getPixel(90, 60)));
        stroke.run();
        // Delete clears every stroke.
        click(a, R.id.layMagicBrushDelete);
        assertEquals(0, Color.alpha(render(overlay).getPixel(90, 60)));
        stroke.run();
        // Done keeps the strokes and brings the bottom menu back.
        click(a, R.id.layMagicBrushDone);
        assertEquals(View.GONE, a.findViewById(R.id.ll_bursh).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_menu).getVisibility());
        assertNotEquals(0, Color.alpha(render(overlay).getPixel(90, 60)));
        // After done the overlay no longer consumes touches.
        assertFalse(touch(overlay, MotionEvent.ACTION_DOWN, 40, 200));
    }

    // A sticker (StickerActivity, then StikerEdit's ACTION_DASH) and a text (TextActivity) land on the canvas; remove-all clears them.
    @Test
    public void stickerAndTextLandOnCanvasAndRemoveAllClears() {
        MagicActivity a = open(TestHost.photo("p.png", 120, 90, COLOR));
        ViewGroup canvas = a.findViewById(R.id.canvasView);
        ShadowActivity sa = shadowOf(a);
        click(a, R.id.img_emoji);
        // Stickers are picked with request code 333, but the sticker itself arrives through the
        // "ACTION_DASH" broadcast with "sticker_path", not through the activity result.
        ShadowActivity.IntentForResult sticker = sa.getNextStartedActivityForResult();
        assertEquals(StickerActivity.class.getName(), sticker.intent.getComponent().getClassName());
        assertEquals(333, sticker.requestCode);
        TestHost.app().sendBroadcast(new Intent("ACTION_DASH").putExtra("sticker_path",
                TestHost.photo("sticker.png", 40, 40, Color.RED).getPath()));
        TestHost.settle(100);
        assertEquals(1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(0) instanceof StickerView);

        click(a, R.id.img_textplus);
        ShadowActivity.IntentForResult text = sa.getNextStartedActivityForResult();
        assertEquals(TextActivity.class.getName(), text.intent.getComponent().getClassName());
        assertEquals(444, text.requestCode);
        // Text comes back as a result for request 444 with an image path in "text_path", added as
        // a second sticker view.
        sa.receiveResult(text.intent, Activity.RESULT_OK, new Intent().putExtra("text_path",
                TestHost.photo("text.png", 60, 20, Color.BLUE).getPath()));
        assertEquals(2, canvas.getChildCount());
        assertTrue(canvas.getChildAt(1) instanceof StickerView);

        // Remove-all takes every sticker and text view off the canvas.
        click(a, R.id.img_emojiremove);
        assertEquals(0, canvas.getChildCount());
    }

    // A gallery pick (292) replaces the photo at its own size; crop (393) opens CropActivity with it.
    @Test
    public void addPhotoFromGalleryAndCropIt() {
        MagicActivity a = open(TestHost.photo("p.png", 120, 90, COLOR));
        ShadowActivity sa = shadowOf(a);
        // Before any gallery pick, crop toasts and starts nothing, even though a photo is shown;
        // crop works from the picked path.
        click(a, R.id.img_crop);
        assertEquals(a.getString(R.string.Picture_not_exist_in_memory_card), ShadowToast.getTextOfLatestToast());
        assertNull(sa.getNextStartedActivityForResult());

        click(a, R.id.img_add_photo);
        ShadowActivity.IntentForResult pick = sa.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        assertEquals(292, pick.requestCode);
        File picked = TestHost.photo("picked.png", 60, 40, Color.GREEN);
        sa.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The picked 60 by 40 photo is shown at its own width, not scaled to the screen.
        TestHost.waitFor(() -> shown(a).getWidth() == 60);
        assertEquals(Color.GREEN, shown(a).getPixel(5, 5));

        click(a, R.id.img_crop);
        ShadowActivity.IntentForResult crop = sa.getNextStartedActivityForResult();
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(393, crop.requestCode);
        assertEquals(picked.getAbsolutePath(), crop.intent.getStringExtra("image_uri"));
        // The crop screen is built with the very intent the editor sent, so it loads the picked
        // file.
        CropActivity c = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        Bitmap frame = ((CropImageView) c.findViewById(R.id.cropimageview)).getCroppedBitmap();
        // The crop view's frame on a 60 by 40 picture is 40 wide.
        assertEquals(40, frame.getWidth());
        assertEquals(Color.GREEN, frame.getPixel(5, 5));
    }

    // Unlocked, a drag moves the background; locked again, it stays.
    @Test
    public void unlockMovesBackgroundLockStops() {
        MagicActivity a = open(TestHost.photo("p.png", 120, 90, COLOR));
        ImageView bg = bg(a);
        ViewGroup frame = a.findViewById(R.id.layout_main_frame);
        // Centre of the background in the frame's coordinates, where the touch events are
        // dispatched.
        float x = bg.getLeft() + bg.getWidth() / 2f, y = bg.getTop() + bg.getHeight() / 2f;
        click(a, R.id.img_lock);
        assertEquals(R.drawable.btn_unlock, shadowOf(((ImageView) a.findViewById(R.id.img_lock)).getDrawable()).getCreatedFromResId());
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(frame, MotionEvent.ACTION_UP, x + 30, y + 20);
        // Unlocked, a drag of 30 by 20 moves the background by the same translation.
        assertEquals(30f, bg.getTranslationX(), 0.01);
        assertEquals(20f, bg.getTranslationY(), 0.01);

        // Locked again, a further drag leaves the translation where the first drag put it.
        click(a, R.id.img_lock);
        assertEquals(R.drawable.btn_lock, shadowOf(((ImageView) a.findViewById(R.id.img_lock)).getDrawable()).getCreatedFromResId());
        touch(frame, MotionEvent.ACTION_DOWN, x + 30, y + 20);
        touch(frame, MotionEvent.ACTION_MOVE, x + 80, y + 80);
        assertEquals(30f, bg.getTranslationX(), 0.01);
    }

    // Save writes the frame into the app's folder and opens SharePhoto; back with edits asks to save.
    @Test
    public void saveOpensShareAndBackAsks() {
        MagicActivity a = open(TestHost.photo("p.png", 120, 90, COLOR));
        // Back on the freshly opened screen asks the save_changes question.
        a.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.save_changes), shadowOf(dialog).getTitle());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The negative answer finishes the screen.
        TestHost.settle(100);
        assertTrue(a.isFinishing());

        MagicActivity b = open(TestHost.photo("p.png", 120, 90, COLOR));
        // Saving ends by opening SharePhoto; the wait peeks without consuming, so the intent can
        // then be read.
        click(b, R.id.img_save);
        ShadowActivity sb = shadowOf(b);
        TestHost.waitFor(() -> sb.peekNextStartedActivity() != null);
        Intent share = sb.getNextStartedActivity();
        assertEquals(SharePhoto.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("image_uri"));
        // The saved file is in the app's folder, as wide as the frame, with COLOR at its centre,
        // and the editor finishes.
        assertEquals(new File(AppUtils.getStoragePath(b, false)), saved.getParentFile());
        Bitmap image = BitmapFactory.decodeFile(saved.getPath());
        View frame = b.findViewById(R.id.layout_main_frame);
        assertEquals(frame.getWidth(), image.getWidth());
        assertEquals(COLOR, image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        assertTrue(b.isFinishing());
    }

    // Status 1 stores the ad switch and offers a newer version; status 3 marks the service unavailable and alerts.
    @Test
    public void updateBroadcastStoresAndAlerts() {
        MagicActivity a = open(TestHost.photo("p.png"));
        // Status 1 with a versionCode of 99 stores the ad switch, clears the service flag and
        // shows the update message.
        update("{\"status\":1,\"disableAds\":1,\"updateInfo\":{\"updateType\":1,\"versionCode\":99,\"updateMessage\":\"New\"}}");
        assertTrue(AppUtils.getBoolean(a, AppConstants.PREF_DISABLE_ADS, false));
        assertFalse(AppUtils.getBoolean(a, AppConstants.PREF_SERVICE_UNAVAILABLE, true));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New", shadowOf(offer).getMessage());
        assertTrue(offer.isShowing());

        // Status 3 sets the service-unavailable flag and shows no_service_available.
        update("{\"status\":3}");
        assertTrue(AppUtils.getBoolean(a, AppConstants.PREF_SERVICE_UNAVAILABLE, false));
        assertEquals(a.getString(R.string.no_service_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    // Rules: status 2 turns ads back on; no dialog for an older version or another update type; other statuses change nothing.
    @Test
    public void updateStatusRules() {
        MagicActivity a = open(TestHost.photo("p.png"));
        // Both flags are preset to true so that status 2 turning them off can be seen.
        AppUtils.putBoolean(a, AppConstants.PREF_DISABLE_ADS, true);
        AppUtils.putBoolean(a, AppConstants.PREF_SERVICE_UNAVAILABLE, true);
        update("{\"status\":2,\"disableAds\":0,\"updateInfo\":{\"updateType\":1,\"versionCode\":1,\"updateMessage\":\"Old\"}}");
        assertFalse(AppUtils.getBoolean(a, AppConstants.PREF_DISABLE_ADS, true));
        assertFalse(AppUtils.getBoolean(a, AppConstants.PREF_SERVICE_UNAVAILABLE, true));
        update("{\"status\":2,\"updateInfo\":{\"updateType\":3,\"versionCode\":99,\"updateMessage\":\"Other\"}}");
        // No alert has been shown for this screen: not for the older versionCode 1, nor for update
        // type 3.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Status 4 leaves the flags as status 2 left them.
        update("{\"status\":4}");
        assertFalse(AppUtils.getBoolean(a, AppConstants.PREF_SERVICE_UNAVAILABLE, true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // Rules: no "image_uri" closes the screen; without permission a click only asks for it.
    @Test
    public void missingPathFinishesAndNoPermissionOnlyAsks() {
        // Without "image_uri" the screen finishes at once.
        assertTrue(Robolectric.buildActivity(MagicActivity.class, new Intent(TestHost.app(), MagicActivity.class))
                .setup().get().isFinishing());
        MagicActivity a = open(TestHost.photo("p.png"));
        // Denied after opening, so the save tap finds no permission.
        TestHost.denyStorage();
        click(a, R.id.img_save);
        TestHost.settle(500);
        // Write and read storage are requested in that order, and the screen stays open.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(a.isFinishing());
    }
}
