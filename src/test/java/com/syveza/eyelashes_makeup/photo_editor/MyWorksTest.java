/*
 * Robolectric tests of the saved-works grid and the full-screen viewer, run against real PNG files
 * in the app's storage folder. Each test first rebuilds that folder with numbered images. Each
 * image's colour encodes its index, and its modification time falls as the index rises, so index 0
 * is the newest. Checks then read a pixel from an image view to learn which file it shows. Grid
 * taps are observed through the next intent started for a result and its "start" extra, and the
 * viewer is built with the same three extras the grid sends. Storage permission is granted or
 * denied through TestHost before the activity is built.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.syveza.eyelashes_makeup.photo_editor.Activity.ImageViewsActivity;
import com.syveza.eyelashes_makeup.photo_editor.Activity.MyApplication;
import com.syveza.eyelashes_makeup.photo_editor.Activity.MyWorksActivity;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.model.FrameItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnsweringMediaScanner.class)
public class MyWorksTest {

    /**
     * The green channel rises by 10 per index, so item 0 is (200, 0, 60) and item 9 is (200, 90,
     * 60). Indexes 0 to 25 give distinct colours, and these tests use at most 18 items.
     */
    private static int color(int i) {
        return Color.rgb(200, 10 * i, 60);
    }

    /** n saved images in the app's folder (only these), item i of colour(i), item 0 the newest. */
    private static List<File> saved(int n, String name) {
        // Every file already in the folder is deleted first, so the listing holds only this call's
        // images. With n of 0 the folder is left empty, which is how the empty-grid case is
        // produced.
        File dir = new File(AppUtils.getStoragePath(TestHost.app(), true));
        for (File old : dir.listFiles()) {
            old.delete();
        }
        List<File> files = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File file = new File(dir, name + i + ".png");
            // The renamed file is asserted here so that a failed move stops the test at once,
            // rather than later as a shorter listing.
            assertTrue(TestHost.photo(name + i + ".png", 30, 30, color(i)).renameTo(file));
            // Timestamps are one minute apart and descending: item 0 gets the base time and item 9
            // is nine minutes older. So list index i matches grid position i, newest first.
            file.setLastModified(1_700_000_000_000L - i * 60_000L);
            files.add(file);
        }
        return files;
    }

    /** A pixel of the bitmap an image view shows, 0 while it shows none. */
    private static int pixel(ImageView view) {
        // Returning 0 when no bitmap is shown can never match a color(i), whose red is always 200,
        // so a wait cannot pass before the image has loaded.
        boolean bitmap = view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap() != null;
        return bitmap ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1) : 0;
    }

    private static MyWorksActivity works() {
        // setup() drives the activity through create, start and resume, so the grid is laid out
        // before the test looks at it.
        return Robolectric.buildActivity(MyWorksActivity.class).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps a grid slot: the "start" index the viewer is opened with, or null when nothing opens. */
    private static String tap(MyWorksActivity a, int slot) {
        click(a, slot);
        // Taking the next intent removes it from the shadow's queue, so each tap sees only the
        // intent it caused, and null means nothing was started.
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        return next == null ? null : next.intent.getStringExtra("start");
    }

    // Ten saved images, pages of nine, next (twice: the last page stays), previous; a tap opens the viewer.
    @Test
    public void pagesOfNineAndTapOpensViewer() {
        TestHost.grantStorage();
        List<File> files = saved(10, "work");
        MyWorksActivity a = works();
        assertEquals(View.GONE, a.findViewById(R.id.imgNoMedia).getVisibility());
        ImageView first = a.findViewById(R.id.image01);
        // Images load asynchronously, so the test waits until slot 1 shows the newest item before
        // it taps.
        TestHost.waitFor(() -> pixel(first) == color(0));
        // Slot 9 on page 0 is index 0 * 9 + 8 = 8.
        assertEquals("8", tap(a, R.id.image09));

        // With ten items, page 1 holds only index 9, and the second next stays on that last page.
        click(a, R.id.frm_next);
        click(a, R.id.frm_next);
        // Slot 2 of page 1 would be index 10, which does not exist, so the tap opens nothing.
        assertNull(tap(a, R.id.image02));
        // If the second next had moved on to an empty page 2, previous would land on page 1 and
        // slot 9 would open nothing; getting "8" proves the grid stayed on page 1.
        click(a, R.id.frm_previous);
        assertEquals("8", tap(a, R.id.image09));
        click(a, R.id.frm_next);

        // Slot 1 of page 1 is index 9, the oldest file.
        click(a, R.id.image01);
        Intent viewer = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ImageViewsActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("9", viewer.getStringExtra("start"));
        assertEquals("10", viewer.getStringExtra("total"));
        // "FrameCategory" carries a FrameItem as JSON, and its path must be that of the tapped
        // file.
        FrameItem item = new Gson().fromJson(viewer.getStringExtra("FrameCategory"), FrameItem.class);
        assertEquals(files.get(9).getPath(), item.path);
    }

    // Rule: the last-page rule with exactly 9 and 18 items, previous on page 0, and the empty text.
    @Test
    public void lastPageRuleAndEmptyText() {
        TestHost.grantStorage();
        // Exactly nine items fill page 0, so there is no page 1 and next keeps slot 9 at index 8.
        saved(9, "nine");
        MyWorksActivity a = works();
        click(a, R.id.frm_next);
        assertEquals("8", tap(a, R.id.image09));
        // Previous on page 0 stays on page 0, and slot 1 is still index 0.
        click(a, R.id.frm_previous);
        assertEquals("0", tap(a, R.id.image01));

        // Eighteen items make two full pages: two nexts stop on page 1, where slot 9 is 1 * 9 + 8
        // = 17.
        saved(18, "eighteen");
        a = works();
        click(a, R.id.frm_next);
        click(a, R.id.frm_next);
        assertEquals("17", tap(a, R.id.image09));

        // With no files, the no-media image shows, and neither next nor a tap starts anything.
        saved(0, "none");
        a = works();
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgNoMedia).getVisibility());
        click(a, R.id.frm_next);
        assertNull(tap(a, R.id.image01));
    }

    // Rule: without storage permission the grid stays empty and a tap asks for it.
    @Test
    public void withoutPermissionTapAsks() {
        // The files exist before permission is denied, so the empty grid comes from the permission
        // and not from the folder.
        saved(3, "denied");
        TestHost.denyStorage();
        MyWorksActivity a = works();
        assertEquals(View.VISIBLE, a.findViewById(R.id.imgNoMedia).getVisibility());
        // The tap opens no viewer but requests storage permission with the app's request code.
        assertNull(tap(a, R.id.image01));
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(AppConstants.STORAGE_PERMISSION_REQUEST_CODE, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    /** The viewer opened on item start, as MyWorks opens it. */
    private static ImageViewsActivity viewer(List<File> files, int start) {
        // These are the same three extras the grid sends; start and total are passed as decimal
        // strings, not ints.
        FrameItem item = new FrameItem();
        item.path = files.get(start).getPath();
        Intent intent = new Intent(TestHost.app(), ImageViewsActivity.class).putExtra("start", "" + start)
                .putExtra("total", "" + files.size()).putExtra("FrameCategory", new Gson().toJson(item));
        return Robolectric.buildActivity(ImageViewsActivity.class, intent).setup().get();
    }

    /** Waits until the viewer shows item i. */
    private static void shows(Activity a, int i) {
        // The viewer loads asynchronously, so the helper polls the full-size photo until its pixel
        // has item i's colour.
        ImageView photo = a.findViewById(R.id.imgFullPhoto);
        TestHost.waitFor(() -> pixel(photo) == color(i));
    }

    // Viewer next and previous, set as (chooser after the scan), share dialog, delete shows a neighbour.
    @Test
    public void viewerPagesSetsAsSharesAndDeletes() throws Exception {
        TestHost.grantStorage();
        TestHost.deviceStorage();
        List<File> files = saved(3, "view");
        ImageViewsActivity a = viewer(files, 1);
        shows(a, 1);
        // Next from item 1 shows item 2, and previous returns to item 1.
        click(a, R.id.frm_next);
        shows(a, 2);
        click(a, R.id.frm_previous);
        shows(a, 1);

        // Set-as starts a chooser wrapping ACTION_ATTACH_DATA, whose data is the file Uri of the
        // item now shown.
        click(a, R.id.frmSetAsWallpaper);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(files.get(1)), attach.getData());

        // Share opens a dialog. Its "other" option closes the dialog and starts a chooser wrapping
        // ACTION_SEND.
        click(a, R.id.frmShare);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.share_other).performClick();
        assertFalse(dialog.isShowing());
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is read back through the content resolver and must decode to item 1's
        // colour.
        assertEquals(color(1), BitmapFactory.decodeStream(TestHost.app().getContentResolver()
                .openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class))).getPixel(1, 1));

        // Clicking frmDownload deletes item 1's file, and the viewer then shows item 0, the one
        // before it.
        click(a, R.id.frmDownload);
        assertFalse(files.get(1).exists());
        shows(a, 0);
        // The gallery drops the deleted file's entry; refreshing a saved photo keeps its entry.
        List<Uri> deleted = shadowOf(a.getContentResolver()).getDeletedUris();
        // Exactly one Uri, the deleted file's, is recorded as deleted.
        assertEquals(Arrays.asList(Uri.fromFile(files.get(1))), deleted);
        ((MyApplication) a.getApplication()).refreshGallery(files.get(0));
        // Refreshing a file that still exists must not add to the deleted list.
        assertEquals(deleted, shadowOf(a.getContentResolver()).getDeletedUris());
    }

    // Rules: opened with only a start index it shows that item; after a delete, deleting the last
    // shows the one before; deleting the only one leaves the viewer.
    @Test
    public void deleteShowsNeighbourOrLeaves() {
        TestHost.grantStorage();
        List<File> files = saved(3, "last");
        // A viewer opened with only start and total, and no "FrameCategory", still shows item 2.
        shows(Robolectric.buildActivity(ImageViewsActivity.class, new Intent(TestHost.app(), ImageViewsActivity.class)
                .putExtra("start", "2").putExtra("total", "3")).setup().get(), 2);
        // Deleting index 2, the last of three, moves the viewer to index 1.
        ImageViewsActivity a = viewer(files, 2);
        shows(a, 2);
        click(a, R.id.frmDownload);
        shows(a, 1);
        assertFalse(files.get(2).exists());

        files = saved(1, "only");
        ImageViewsActivity b = viewer(files, 0);
        shows(b, 0);
        click(b, R.id.frmDownload);
        // With its only file deleted the viewer finishes; the test waits because this may happen
        // after background work.
        TestHost.waitFor(b::isFinishing);
        assertFalse(files.get(0).exists());
    }
}
