/*
 * Drives the crop screen on generated photos, with a media-scanner shadow that answers each scan
 * with the file's Uri. One test steps through the six ratio buttons and checks the cropped frame
 * size for each, then presses Done and checks the public copy, the private cropped_ file and the
 * intent to MagicActivity. A second test blocks the public folder and expects the private file to
 * be handed on. A third covers a missing path and denied storage permission.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.isseiaoki.simplecropview.CropImageView;
import com.syveza.eyelashes_makeup.photo_editor.Activity.CropActivity;
import com.syveza.eyelashes_makeup.photo_editor.Activity.MagicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnsweringMediaScanner.class)
public class CropTest {

    /**
     * setup() runs create, start and resume, so a screen that rejects its intent is already
     * finishing when this returns.
     */
    private static CropActivity crop(Intent intent) {
        return Robolectric.buildActivity(CropActivity.class, intent).setup().get();
    }

    private static Intent photoIntent(File photo) {
        return new Intent(TestHost.app(), CropActivity.class).putExtra("image_uri", photo.getAbsolutePath());
    }

    /**
     * Clicks a ratio button, then measures the bitmap the crop view would cut with that ratio,
     * returned as {width, height}.
     */
    private static int[] frame(Activity a, int button) {
        a.findViewById(button).performClick();
        Bitmap b = ((CropImageView) a.findViewById(R.id.cropimageview)).getCroppedBitmap();
        return new int[]{b.getWidth(), b.getHeight()};
    }

    // Load through the scan, the six ratios, Done saves both files and opens MagicActivity with the copy.
    @Test
    public void ratiosAndDoneOpenMagicWithPublicCopy() {
        TestHost.grantStorage();
        CropActivity a = crop(photoIntent(TestHost.photo("crop.png", 120, 90, 0xFF3366CC)));
        // For a 120x90 photo the largest frame of each ratio fits the height or the width. 1:1
        // gives 90x90. 3:4 gives 90*3/4 = 67.5, shown as 67 wide. 9:16 gives 90*9/16 = 50.6, shown
        // as 50. 16:9 is width-bound, 120*9/16 = 67.5, shown as 67 high. Free crop and 4:3 both
        // keep the full 120x90.
        assertArrayEquals(new int[]{120, 90}, frame(a, R.id.free_crop_btn));
        assertArrayEquals(new int[]{90, 90}, frame(a, R.id.crop_11_btn));
        assertArrayEquals(new int[]{120, 90}, frame(a, R.id.crop_43_btn));
        assertArrayEquals(new int[]{67, 90}, frame(a, R.id.crop_34_btn));
        assertArrayEquals(new int[]{50, 90}, frame(a, R.id.crop_916_btn));
        assertArrayEquals(new int[]{120, 67}, frame(a, R.id.crop_169_btn));

        // The last ratio chosen (16:9) still applies at Done, which is why the saved copy below is
        // 120x67.
        a.findViewById(R.id.btn_done).performClick();
        ShadowActivity sa = shadowOf(a);
        // Done saves in the background, so the test waits until a started activity is recorded
        // before reading it.
        TestHost.waitFor(() -> sa.peekNextStartedActivity() != null);
        Intent next = sa.getNextStartedActivity();
        assertEquals(MagicActivity.class.getName(), next.getComponent().getClassName());
        File copy = new File(next.getStringExtra("image_uri"));
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Eyelashes Photo Editor"), copy.getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(copy.getPath());
        assertEquals(120, saved.getWidth());
        assertEquals(67, saved.getHeight());
        assertEquals(0xFF3366CC, saved.getPixel(10, 10));
        // Exactly one private cropped_*.png is expected, with the same byte length as the public
        // copy.
        File[] own = a.getFilesDir().listFiles((d, n) -> n.startsWith("cropped_") && n.endsWith(".png"));
        assertEquals(1, own.length);
        assertEquals(copy.length(), own[0].length());
        assertTrue(a.isFinishing());
    }

    // Rule: when the public copy can't be written, the next screen gets the private file.
    @Test
    public void blockedPublicCopyHandsOnThePrivateFile() throws Exception {
        TestHost.grantStorage();
        // A plain file is created where the public folder should be, so the folder can't be made
        // and the public copy fails.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(pictures.mkdirs() || pictures.isDirectory());
        assertTrue(new File(pictures, "Eyelashes Photo Editor").createNewFile());
        CropActivity a = crop(photoIntent(TestHost.photo("crop.png")));
        a.findViewById(R.id.btn_done).performClick();
        ShadowActivity sa = shadowOf(a);
        TestHost.waitFor(() -> sa.peekNextStartedActivity() != null);
        File handed = new File(sa.getNextStartedActivity().getStringExtra("image_uri"));
        assertEquals(a.getFilesDir(), handed.getParentFile());
        assertEquals(90, BitmapFactory.decodeFile(handed.getPath()).getHeight());
    }

    // Rules: a missing or empty "image_uri" closes the screen; without permission Done only asks for it.
    @Test
    public void missingPathFinishesAndNoPermissionOnlyAsks() {
        assertTrue(crop(new Intent(TestHost.app(), CropActivity.class)).isFinishing());
        assertTrue(crop(new Intent(TestHost.app(), CropActivity.class).putExtra("image_uri", "")).isFinishing());

        // With storage denied, Done must request write then read permission in that order, stay
        // open and write no cropped_ file.
        TestHost.denyStorage();
        CropActivity a = crop(photoIntent(TestHost.photo("crop.png")));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.btn_done).performClick();
        TestHost.settle(500);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(a).getLastRequestedPermission().requestedPermissions);
        assertFalse(a.isFinishing());
        assertEquals(0, a.getFilesDir().listFiles((d, n) -> n.startsWith("cropped_")).length);
    }
}
