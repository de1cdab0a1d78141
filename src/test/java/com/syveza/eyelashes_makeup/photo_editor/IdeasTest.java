/*
 * Exercises the ideas grid and the full-size wall screens against the TestHost image server. Shown
 * bitmaps are compared pixel for pixel with the files under stubs/host/data/idea. Images load in
 * the background, so each check polls through TestHost.waitFor until the expected image appears.
 * Native graphics mode makes decoding real, so sameAs comparisons are meaningful.
 * AnsweringMediaScanner is installed as a shadow for the scan step that the set-as action goes
 * through.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.Idea.IdeaWall;
import com.syveza.eyelashes_makeup.photo_editor.Idea.ideaGrid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AnsweringMediaScanner.class)
public class IdeasTest {
    /**
     * URL prefix the wall screen receives; it matches the start of served()'s file names, "1 (",
     * with the space percent-encoded.
     */
    private static final String LOVE = "http://cdn.example/idea/love/1%20(";
    /**
     * Tile ids in page order, so TILES[k] holds the image at position first + k of the current
     * page.
     */
    private static final int[] TILES = {R.id.image01, R.id.image02, R.id.image03, R.id.image04, R.id.image05, R.id.image06};

    @Before
    public void setUp() {
        // Servers are set up before every test, because the grid and the wall both load from them.
        TestHost.servers();
    }

    private static File served(String category, int n) {
        // Relative to the working directory; image n of a category lives at "1 (n).jpg".
        return new File("stubs/host/data/idea/" + category + "/1 (" + n + ").jpg");
    }

    /** The view shows the server's image n of the category. */
    private static boolean shows(View view, String category, int n) {
        // False while loading (no drawable, or not a bitmap yet); true only when the pixels equal
        // the decoded served file, so a wrong index fails.
        Object d = ((ImageView) view).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap()
                .sameAs(BitmapFactory.decodeFile(served(category, n).getPath()));
    }

    private static boolean page(Activity grid, String category, int first) {
        // Checks all six tiles; for example first 7 expects images 7 to 12, and any mismatch
        // returns false so waitFor keeps polling.
        for (int k = 0; k < 6; k++) {
            if (!shows(grid.findViewById(TILES[k]), category, first + k)) return false;
        }
        return true;
    }

    private static ideaGrid grid(String category) {
        // The category goes in "url_path", the same extra the home screen sets when it opens the
        // grid.
        return Robolectric.buildActivity(ideaGrid.class,
                new Intent(TestHost.app(), ideaGrid.class).putExtra("url_path", category)).setup().get();
    }

    /** Taps a tile and returns the position the wall is opened at. */
    private static int open(Activity grid, int tile) {
        // Returns -99 when the extra is missing, so a missing position is distinguishable from any
        // real one.
        grid.findViewById(tile).performClick();
        Intent wall = shadowOf(grid).getNextStartedActivity();
        assertEquals(IdeaWall.class.getName(), wall.getComponent().getClassName());
        return wall.getIntExtra("imgposition", -99);
    }

    private static Intent started(Activity activity) {
        // A one-slot array lets the lambda store the intent it found; set-as and share only start
        // after a background download, hence the polling.
        Intent[] got = new Intent[1];
        TestHost.waitFor(() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return got[0];
    }

    private static void click(Activity activity, int id) {
        // No looper idle here: callers wait for the visible result themselves.
        activity.findViewById(id).performClick();
    }

    @Test
    public void gridShowsPagesOfSixAndOpensTheWall() {
        ideaGrid grid = grid("love");
        // The first page shows images 1 to 6; the progress bar is gone once it has loaded.
        TestHost.waitFor(() -> page(grid, "love", 1));
        assertEquals(View.GONE, grid.findViewById(R.id.progressBar01).getVisibility());
        click(grid, R.id.frm_next);
        TestHost.waitFor(() -> page(grid, "love", 7));
        click(grid, R.id.frm_previous);
        TestHost.waitFor(() -> page(grid, "love", 1));

        // Positions are 1-based: the third tile of the first page opens the wall at 3, together
        // with the URL prefix to build from.
        click(grid, R.id.frmImage03);
        Intent wall = shadowOf(grid).getNextStartedActivity();
        assertEquals(IdeaWall.class.getName(), wall.getComponent().getClassName());
        assertEquals(3, wall.getIntExtra("imgposition", 0));
        assertEquals(LOVE, wall.getStringExtra("imgurl_name"));
    }

    /** Hindi's pageSize is 60: previous on the first page wraps to the last (55..60), next there wraps to 1..6, each loaded. */
    @Test
    public void gridPagingWrapsAtBothEnds() {
        ideaGrid grid = grid("Hindi");
        TestHost.waitFor(() -> page(grid, "Hindi", 1));
        // Position 1 on the first page confirms the 1-based numbering before wrapping.
        assertEquals(1, open(grid, R.id.frmImage01));

        click(grid, R.id.frm_previous);
        // Wrapping back from page one gives the last full page: 60 - 6 + 1 = 55, so the tiles show
        // 55 to 60.
        TestHost.waitFor(() -> page(grid, "Hindi", 55));
        assertEquals(55, open(grid, R.id.frmImage01));
        assertEquals(60, open(grid, R.id.frmImage06));

        click(grid, R.id.frm_next);
        TestHost.waitFor(() -> page(grid, "Hindi", 1));
        assertEquals(1, open(grid, R.id.frmImage01));
        assertEquals(6, open(grid, R.id.frmImage06));
        click(grid, R.id.frm_next);
        TestHost.waitFor(() -> page(grid, "Hindi", 7));
    }

    @Test
    public void wallStepsDownloadsSetsAsSharesAndDeletes() throws Exception {
        // The host's part: on a device the public Pictures folder lies inside the external storage
        // root (FileProvider's external-path); Robolectric keeps the two apart.
        TestHost.deviceStorage();
        // The wall starts at position 7 and steps one image per next or previous tap.
        IdeaWall wall = Robolectric.buildActivity(IdeaWall.class, new Intent(TestHost.app(), IdeaWall.class)
                .putExtra("imgposition", 7).putExtra("imgurl_name", LOVE)).setup().get();
        View photo = wall.findViewById(R.id.imgFullPhoto);
        TestHost.waitFor(() -> shows(photo, "love", 7));
        click(wall, R.id.img_next);
        TestHost.waitFor(() -> shows(photo, "love", 8));
        click(wall, R.id.img_previous);
        TestHost.waitFor(() -> shows(photo, "love", 7));

        // Download: the image lands in the app's folder; delete shows in place of download.
        File folder = new File(AppUtils.getStoragePath(wall, false));
        click(wall, R.id.frmDownload);
        TestHost.waitFor(() -> wall.findViewById(R.id.frmdelete).getVisibility() == View.VISIBLE);
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The name ends with the position as two digits, so position 7 gives "_07.jpg".
        assertTrue(saved[0].getName().endsWith("_07.jpg"));
        // Byte-for-byte equal to the served file, so the download is stored as received and not
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(served("love", 7).toPath()), Files.readAllBytes(saved[0].toPath()));
        assertEquals("Downloaded successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, wall.findViewById(R.id.frmDownload).getVisibility());
        // A plain download only saves; it starts no other screen.
        assertNull(shadowOf(wall).getNextStartedActivity());

        click(wall, R.id.frmdelete);
        // Delete removes the file and swaps the buttons back.
        assertFalse(saved[0].exists());
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, wall.findViewById(R.id.frmDownload).getVisibility());
        assertEquals(View.GONE, wall.findViewById(R.id.frmdelete).getVisibility());

        // Set as: download, scan, then the chooser with the scanned file.
        click(wall, R.id.frmSetAsWallpaper);
        Intent chooser = started(wall);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.ATTACH_DATA", setAs.getAction());
        File setAsFile = new File(setAs.getData().getPath());
        assertEquals(folder, setAsFile.getParentFile());
        assertTrue(setAsFile.isFile());

        // Share (action bar): download, then the share chooser with the file's content Uri.
        click(wall, R.id.action_bar_icon_downloand);
        chooser = started(wall);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.getPath().startsWith("/external/Pictures/Eyelashes Photo Editor/"));
        assertTrue(stream.getPath().endsWith("_07.jpg"));
    }

    // Rule: a download the server can't serve is reported as failed; no file, no delete, no set-as.
    @Test
    public void wallDownloadFailureIsReported() {
        // Position 50 is one the server cannot serve, so the download fails.
        IdeaWall wall = Robolectric.buildActivity(IdeaWall.class, new Intent(TestHost.app(), IdeaWall.class)
                .putExtra("imgposition", 50).putExtra("imgurl_name", LOVE)).setup().get();
        View progress = wall.findViewById(R.id.progress00);
        click(wall, R.id.frmSetAsWallpaper);
        // The progress view going back to GONE marks the end of the attempt.
        TestHost.waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(wall.getString(R.string.Fail_to_load_image), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, wall.findViewById(R.id.frmdelete).getVisibility());
        // listFiles returns non-null, so the folder exists but holds no file from the failed
        // attempt.
        assertEquals(0, new File(AppUtils.getStoragePath(wall, false)).listFiles().length);
        // Gives any delayed launch time to appear before asserting that none was started.
        TestHost.settle(500);
        assertNull(shadowOf(wall).getNextStartedActivity());
    }

    @Test
    public void wallOfflineShowsTheConnectionMessage() {
        // Offline before build, so the wall shows the no-connection dialog as it opens.
        TestHost.offline();
        IdeaWall wall = Robolectric.buildActivity(IdeaWall.class, new Intent(TestHost.app(), IdeaWall.class)
                .putExtra("imgposition", 3).putExtra("imgurl_name", LOVE)).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No internet connection available. Please check your connection.",
                shadowOf(dialog).getMessage().toString());
        assertEquals("No connection", shadowOf(dialog).getTitle().toString());
        dialog.dismiss();

        // Each download action answers with the same message and writes nothing.
        for (int id : new int[]{R.id.frmDownload, R.id.frmSetAsWallpaper, R.id.action_bar_icon_downloand}) {
            click(wall, id);
            AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
            // Each tap must show a new dialog rather than leave the dismissed one, so every action
            // checks the connection itself.
            assertTrue(again != dialog && again.isShowing());
            assertEquals("No connection", shadowOf(again).getTitle().toString());
            dialog = again;
            dialog.dismiss();
        }
        // After waiting, neither the save folder nor a shown image exists, so no action wrote or
        // loaded anything.
        TestHost.settle(2000);
        assertFalse(new File(AppUtils.getStoragePath(wall, false)).exists());
        assertNull(((ImageView) wall.findViewById(R.id.imgFullPhoto)).getDrawable());
    }
}
