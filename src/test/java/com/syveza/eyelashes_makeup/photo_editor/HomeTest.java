/*
 * Drives the home screen (SplashActivity) under Robolectric and checks what it opens, toasts and
 * stores in response to taps, dialogs, its popup menu and permission prompts. Small helpers wrap
 * each interaction: click and tapMenu drain the main looper after a tap, next pops one started
 * intent from the shadow's queue, and answer feeds back a permission result. All tests share the
 * app's "app_prefs" preferences and the TestHost environment. A test therefore sets grants, camera
 * presence, network or servers before it builds the activity, or before the tap that depends on
 * them.
 */
package com.syveza.eyelashes_makeup.photo_editor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syveza.eyelashes_makeup.photo_editor.Activity.Edit_photo;
import com.syveza.eyelashes_makeup.photo_editor.Activity.ExitMoreApp;
import com.syveza.eyelashes_makeup.photo_editor.Activity.MyWorksActivity;
import com.syveza.eyelashes_makeup.photo_editor.Activity.SplashActivity;
import com.syveza.eyelashes_makeup.photo_editor.Idea.ideaGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.syveza.eyelashes_makeup.photo_editor.TestHost.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Market URI the rate actions must open; it embeds the package id, so it has to follow any
     * change of the application id.
     */
    private static final String STORE = "market://details?id=com.syveza.eyelashes_makeup.photo_editor";
    /**
     * The permission whose rationale flag the permission test flips to move between the ask-again
     * path and the refused-for-good path.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * setup() runs create, start, postCreate, resume and visible, so views are laid out and
     * startup work has been posted before the test taps anything.
     */
    private static SplashActivity start(Intent launch) {
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /**
     * The same preferences file the activity writes its update date and notification flag to; mode
     * 0 is MODE_PRIVATE.
     */
    private static SharedPreferences prefs() {
        return app().getSharedPreferences("app_prefs", 0);
    }

    /**
     * Drains the main looper after the click, so dialogs and handlers posted by the click are in
     * place before the next assertion looks for them.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a view of the dialog on screen. */
    private static void tapDialog(int id) {
        // Uses the most recent dialog Robolectric saw; asserting it still shows prevents tapping
        // an older, already dismissed dialog by mistake. No looper idle follows, so callers read
        // its effects through next().
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
    }

    private static void tapMenu(Activity a, int id) {
        // The item is fired through the click listener captured by the popup's shadow, looked up
        // by id in the popup's menu, rather than by tapping a drawn view.
        click(a, R.id.imgMenu);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
    }

    private static Intent next(Activity a) {
        // Consumes one intent from the shadow's queue per call; null means nothing more was
        // started, which is how the tests assert that an action did nothing.
        return shadowOf(a).getNextStartedActivity();
    }

    private static String opened(Intent intent) {
        // Only valid for explicit intents: an implicit intent has a null component and this would
        // throw.
        return intent.getComponent().getClassName();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void camera(boolean present) {
        // Device storage is prepared first; the camera feature flag then decides whether the
        // camera choice launches a capture or toasts camera_not_found.
        TestHost.deviceStorage();
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, present);
    }

    private static String daysAgo(int days) {
        // Same day-month-year format the tests expect in "last_user_update"; for example, on the
        // 10th of a month daysAgo(8) gives the 2nd.
        return LocalDate.now().minusDays(days).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /** The titles of the ideas strip's items, once the list server's three have come. */
    private static List<TextView> filledStrip(Activity a) {
        View strip = a.findViewById(R.id.recyclerView);
        // Polls until the recursive scan finds exactly three title views, meaning the list has
        // loaded and its items are bound.
        TestHost.waitFor(() -> titles(strip, new ArrayList<>()).size() == 3);
        // Scans again to return a fresh list, since the list built inside the wait lambda is
        // discarded.
        return titles(strip, new ArrayList<>());
    }

    private static List<TextView> titles(View view, List<TextView> out) {
        // Depth-first walk that adds each view with id title in child order, so index 0 is the
        // first item laid out; other ViewGroups are searched through.
        if (view.getId() == R.id.title) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                titles(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The person answers the permission request the action made; its request code. */
    private static int answer(Activity a, boolean grant) {
        // A permission request appears as a started intent with the platform's REQUEST_PERMISSIONS
        // action, so it is consumed from the same queue as ordinary launches.
        Intent request = next(a);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so a grant only needs the
        // host's state updated to make later permission checks pass too.
        int[] results = new int[asked.requestedPermissions.length];
        if (grant) {
            TestHost.grantStorage();
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // Delivers the answer the way the framework does, with the names and results extras, which
        // reaches the activity's permission callback.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // The request code tells which action asked, so the test can check that the right one is
        // re-run.
        return asked.requestCode;
    }

    @Test
    public void startsAndFillsTheIdeasStrip() {
        // Both the image loader and the "User_Agent" preference must be ready before any activity
        // is built.
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(prefs().getString("User_Agent", "").endsWith("(1;1.0)"));
        // Servers are set up before start, so the strip's request at startup has data to load.
        TestHost.servers();
        SplashActivity a = start(null);
        assertEquals("Blue Frames", filledStrip(a).get(0).getText().toString());
        // The advertising label is shown when online; the offline test expects it gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvAdvertising).getVisibility());
    }

    @Test
    public void startPicksFromGalleryOrCamera() throws Exception {
        TestHost.grantStorage();
        SplashActivity a = start(null);
        File photo = TestHost.photo("pick.png");
        // imgStart opens the source dialog with the gallery and camera choices.
        click(a, R.id.imgStart);
        tapDialog(R.id.ll_select_from_gallery);
        Intent pick = next(a);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The pick returns a file Uri; the activity turns it into a filesystem path, which it
        // passes to the editor as "image_uri".
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent edit = next(a);
        assertEquals(Edit_photo.class.getName(), opened(edit));
        assertEquals(photo.getAbsolutePath(), edit.getStringExtra("image_uri"));

        camera(true);
        // img_lets_start opens the same source dialog as imgStart.
        click(a, R.id.img_lets_start);
        tapDialog(R.id.ll_select_from_camera);
        Intent capture = next(a);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app writes the photo where it is told.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written through the content resolver, so the activity reads back whatever
        // bytes land at its chosen output Uri.
        try (OutputStream out = app().getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(photo.toPath()));
        }
        // A capture result carries no data; the activity must find the photo through the output
        // Uri it chose itself.
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        edit = next(a);
        assertEquals(Edit_photo.class.getName(), opened(edit));
        // Compared by length because the editor gets the path of the captured file, not photo's
        // own path.
        assertEquals(photo.length(), new File(edit.getStringExtra("image_uri")).length());

        // A pick that brings no image is not found; the captured photo is not opened instead.
        click(a, R.id.imgStart);
        tapDialog(R.id.ll_select_from_gallery);
        // An intent with no data stands for a pick that returned nothing.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent());
        assertEquals(a.getString(R.string.Picture_not_exist_in_memory_card), toast());
        assertNull(next(a));

        // With no camera the choice toasts and starts nothing: no capture intent and no editor.
        camera(false);
        click(a, R.id.imgStart);
        tapDialog(R.id.ll_select_from_camera);
        assertEquals(a.getString(R.string.camera_not_found), toast());
        assertNull(next(a));

        click(a, R.id.imgStart);
        tapDialog(R.id.ll_select_from_gallery);
        // gone.png is never created, so the picked Uri points to a missing file.
        File gone = new File(photo.getParentFile(), "gone.png");
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        assertEquals(a.getString(R.string.Picture_not_exist_in_memory_card), toast());
        assertNull(next(a));
    }

    // Rule: the system recreates the home screen while the camera app is open; the capture still opens.
    @Test
    public void cameraCaptureSurvivesRecreation() throws Exception {
        TestHost.grantStorage();
        camera(true);
        // The controller is kept so the first instance can be driven through pause, stop, save and
        // destroy.
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        click(first.get(), R.id.imgStart);
        tapDialog(R.id.ll_select_from_camera);
        Intent capture = next(first.get());
        Bundle state = new Bundle();
        // State is saved before destroy as the system does; the new instance can only find the
        // output Uri through this bundle.
        first.pause().stop().saveInstanceState(state).destroy();
        try (OutputStream out = app().getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(Files.readAllBytes(TestHost.photo("shot.png").toPath()));
        }
        // setup(state) restores the saved bundle into a fresh instance, and the capture result is
        // then delivered there.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup(state).get();
        shadowOf(again).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(Edit_photo.class.getName(), opened(next(again)));
    }

    // Storage permission, and the no-permission rules: a refusal does nothing, the second one shows the dialog
    @Test
    public void storagePermissionAsksAndGrantRerunsTheAction() {
        // Built without a storage grant, so the first tap must request it.
        SplashActivity a = start(null);
        camera(true);
        click(a, R.id.imgSavedPhoto);
        // The request carries two permissions, with request code 1003 for the my-works button; a
        // denial starts nothing.
        assertEquals(2, shadowOf(a).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(1003, answer(a, false));
        assertNull(next(a));

        // After one refusal Android lets the app ask again: each action asks, a grant re-runs it.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // Each action is paired by index with its request code in codes and the intent its re-run
        // must start in reruns.
        Runnable[] actions = {
                () -> { click(a, R.id.imgStart); tapDialog(R.id.ll_select_from_gallery); },
                () -> { click(a, R.id.img_lets_start); tapDialog(R.id.ll_select_from_camera); },
                () -> click(a, R.id.img_ideas),
                () -> click(a, R.id.img_save_photo)};
        int[] codes = {1002, 1001, 1004, 1003};
        String[] reruns = {Intent.ACTION_GET_CONTENT, MediaStore.ACTION_IMAGE_CAPTURE,
                ideaGrid.class.getName(), MyWorksActivity.class.getName()};
        for (int i = 0; i < actions.length; i++) {
            // Storage is revoked before each action so each one asks again instead of running
            // directly.
            TestHost.denyStorage();
            actions[i].run();
            assertEquals(codes[i], answer(a, true));
            // After the grant the ideas action reopens its category dialog, so a category is
            // tapped before the grid intent appears.
            if (i == 2) {
                tapDialog(R.id.ll_hug); // the idea dialog came back
            }
            Intent rerun = next(a);
            // Implicit intents (gallery pick, capture) are compared by action, explicit ones by
            // target class.
            assertEquals(reruns[i], rerun.getComponent() == null ? rerun.getAction() : opened(rerun));
        }

        // Refused for good: the permission dialog, which leads to the app's settings.
        TestHost.denyStorage();
        // No rationale after a denial means the refusal is permanent, so the tap shows the
        // settings dialog instead of asking.
        shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        click(a, R.id.imgSavedPhoto);
        assertNull(next(a));
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Permission required", dialog.getTitle().toString());
    }

    @Test
    public void myWorksOpensMyWorksActivity() {
        TestHost.grantStorage();
        SplashActivity a = start(null);
        // Both my-works buttons lead to the same screen.
        for (int id : new int[]{R.id.imgSavedPhoto, R.id.img_save_photo}) {
            click(a, id);
            assertEquals(MyWorksActivity.class.getName(), opened(next(a)));
        }
    }

    @Test
    public void ideasOpenTheGridOfEachCategory() {
        TestHost.grantStorage();
        SplashActivity a = start(null);
        int[] choices = {R.id.ll_love, R.id.ll_english, R.id.ll_hug, R.id.ll_hindi};
        String[] categories = {"love", "English", "hug", "Hindi"};
        for (int i = 0; i < choices.length; i++) {
            // The interstitial stand-in reports no fill, then the dialog opens.
            click(a, i % 2 == 0 ? R.id.img_ideas : R.id.imgWhatsDp);
            tapDialog(choices[i]);
            Intent grid = next(a);
            assertEquals(ideaGrid.class.getName(), opened(grid));
            // The category goes in "url_path" exactly as the grid expects it, case included (for
            // example "English", "hug").
            assertEquals(categories[i], grid.getStringExtra("url_path"));
        }
    }

    @Test
    public void menuAndButtonsShareRateAndShowMoreApps() {
        SplashActivity a = start(null);
        // Developer page expected from both the menu's and the button's more-apps entries.
        String moreApps = "https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_NAME";
        tapMenu(a, R.id.m_share);
        Intent chooser = next(a);
        // Share is wrapped in a chooser; the store link with the app's own package name is inside,
        // as EXTRA_TEXT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
        tapMenu(a, R.id.m_rate);
        assertEquals(STORE, next(a).getDataString());
        tapMenu(a, R.id.m_more);
        assertEquals(moreApps, next(a).getDataString());
        click(a, R.id.img_more_app);
        assertEquals(moreApps, next(a).getDataString());
        click(a, R.id.img_rate_us);
        assertEquals(STORE, next(a).getDataString());
        // The public share handler is called directly with a null view; it too sends its
        // ACTION_SEND through a chooser.
        a.onClickShareApp(null);
        assertEquals(Intent.ACTION_SEND,
                next(a).<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        // No store app.
        shadowOf(a.getApplication()).checkActivities(true);
        tapMenu(a, R.id.m_rate);
        // The menu path and the button path toast texts that differ by a leading space, so each is
        // compared exactly.
        assertEquals(" unable to find market app", toast());
        // Cleared so the next assertion cannot pass on the previous toast.
        ShadowToast.reset();
        click(a, R.id.img_rate_us);
        assertEquals("unable to find market app", toast());
    }

    @Test
    public void ideasStripItemOpensItsStorePage() {
        TestHost.servers();
        SplashActivity a = start(null);
        // The second item's page is the store page for the package the servers list for it.
        filledStrip(a).get(1).performClick();
        Intent page = next(a);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.stickers", page.getDataString());
    }

    @Test
    public void backOnlineOpensTheExitScreen() {
        SplashActivity a = start(null);
        // Online, back opens the exit screen and finishes the home screen.
        a.onBackPressed();
        assertEquals(ExitMoreApp.class.getName(), opened(next(a)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void launchChecksContentUpdateAndNotificationFlag() {
        Intent launch = new Intent(app(), SplashActivity.class);
        // A fresh install has no update date, so the first launch stores today, and "notify_open"
        // stores notification_open as 1.
        start(new Intent(launch).putExtra("notify_open", true));
        assertEquals(daysAgo(0), prefs().getString("last_user_update", ""));
        assertEquals(1, prefs().getInt("notification_open", -1));
        // A launch without "notify_open" stores 0; the -1 default tells an unset value apart from
        // a stored 0.
        start(new Intent(launch).putExtra("other", true));
        assertEquals(0, prefs().getInt("notification_open", -1));
    }

    // Rule: the update is due only after more than 7 days.
    @Test
    public void contentUpdateIsWeekly() {
        // Exactly 7 days old is not due: the stored date must stay unchanged.
        prefs().edit().putString("last_user_update", daysAgo(7)).commit();
        start(null);
        assertEquals(daysAgo(7), prefs().getString("last_user_update", ""));
        // 8 days old is due: the launch rewrites the date to today.
        prefs().edit().putString("last_user_update", daysAgo(8)).commit();
        start(null);
        assertEquals(daysAgo(0), prefs().getString("last_user_update", ""));
    }

    // Rule: no network (jobs 1, 6, 8).
    @Test
    public void offlineHomeToastsAndBacksOut() {
        TestHost.offline();
        SplashActivity a = start(null);
        // Offline, startup toasts the connection message and hides the advertising label.
        assertEquals("Please cheked your internet connection!!", toast());
        assertEquals(View.GONE, a.findViewById(R.id.tvAdvertising).getVisibility());
        String noConnection = a.getString(R.string.connection_not_available);
        // Each network action must toast connection_not_available and start nothing.
        Runnable[] actions = {() -> click(a, R.id.img_more_app), () -> click(a, R.id.img_rate_us),
                () -> a.onClickShareApp(null)};
        for (Runnable action : actions) {
            // Reset before each action so a toast left from the previous action cannot satisfy the
            // check.
            ShadowToast.reset();
            action.run();
            assertEquals(noConnection, toast());
            assertNull(next(a));
        }
        // Offline, back finishes the screen without opening the exit screen.
        a.onBackPressed();
        assertNull(next(a));
        assertTrue(a.isFinishing());
    }
}
