package com.syveza.eyelashes_makeup.photo_editor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.syveza.eyelashes_makeup.photo_editor.Activity.MyWorksActivity;
import com.syveza.eyelashes_makeup.photo_editor.Activity.SharePhoto;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AdUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final Context app = TestHost.app();

    @After
    public void tearDown() {
        AppUtils.setPurchased(false);
    }

    private static MyWorksActivity works() {
        return Robolectric.buildActivity(MyWorksActivity.class).setup().get();
    }

    private static ViewGroup adLayout(MyWorksActivity activity) {
        return activity.findViewById(R.id.adLayout);
    }

    @Test
    public void bannerFallsBackOnceThenStopsAndNothingThrows() {
        assertFalse(AppUtils.isPurchased(app));
        MyWorksActivity works = works();
        ViewGroup ad = adLayout(works);
        assertEquals(View.VISIBLE, ad.getVisibility());

        // After 1.5 s: the shared banner is not ready, so the container hides while it loads; its
        // no-fill releases it (the next screen asks for a fresh one) and switches the screens to
        // their own banners.
        TestHost.settle(1500);
        assertEquals(View.GONE, ad.getVisibility());
        assertFalse(AdUtils.isInitialized(works));
        assertFalse(AdUtils.isAdReady(works));
        assertTrue(AppUtils.getBoolean(app, "reload_ad_view", false));

        // Next poll: Google's banner fails, Facebook's is tried once, fails, and nothing follows.
        TestHost.settle(1500);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof com.facebook.ads.AdView);
        View facebook = ad.getChildAt(0);
        TestHost.settle(10000);
        assertEquals(1, ad.getChildCount());
        assertEquals(facebook, ad.getChildAt(0));
        assertTrue(ShadowLog.getLogsForTag("EyelashesPhotoEditor").isEmpty());
    }

    @Test
    public void adsStayOffWhenDisabled() {
        // The build's switch, the server's disable-ads preference, a purchase: no banner is asked for.
        AppUtils.init(false, app);
        assertNoAd(works());
        AppUtils.init(true, app);
        AppUtils.putBoolean(app, AppConstants.PREF_DISABLE_ADS, true);
        assertNoAd(works());
        AppUtils.putBoolean(app, AppConstants.PREF_DISABLE_ADS, false);
        AppUtils.setPurchased(true);
        assertNoAd(works());

        // The share screen's own banner too.
        AppUtils.setPurchased(false);
        AppUtils.putBoolean(app, AppConstants.PREF_DISABLE_ADS, true);
        SharePhoto share = Robolectric.buildActivity(SharePhoto.class,
                new Intent(app, SharePhoto.class).putExtra("image_uri", "none.png")).setup().get();
        assertEquals(0, ((ViewGroup) share.findViewById(R.id.banner_container)).getChildCount());
    }

    private void assertNoAd(MyWorksActivity works) {
        TestHost.settle(5000);
        assertEquals(0, adLayout(works).getChildCount());
        assertFalse(AdUtils.isInitialized(works));
        assertFalse(AppUtils.getBoolean(app, "reload_ad_view", false));
    }

    @Test
    public void interstitialGatesAndCounters() {
        // Default direct_position 5: opening a screen does not touch the interstitial counter.
        works();
        assertEquals(0, AppUtils.getInt(app, "interstitial_count", 0));
        // direct_position 0: each screen runs the interstitial at once (no dialog without show_progress).
        AppUtils.setPrefInt(app, "direct_position", 0);
        works();
        assertEquals(1, AppUtils.getInt(app, "interstitial_count", 0));
        assertNull(ShadowDialog.getLatestDialog());

        // show_progress: every screen counts; the 5th shows "please wait" until the no-fill closes it.
        AppUtils.setPrefInt(app, "direct_position", 5);
        AppUtils.putBoolean(app, "show_progress", true);
        for (int i = 2; i <= 4; i++) {
            works();
            assertEquals(i, AppUtils.getInt(app, "interstitial_count", 0));
            assertNull(ShadowDialog.getLatestDialog());
        }
        works();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait instanceof ProgressDialog);
        TestHost.settle(100);
        assertFalse(wait.isShowing());
        // The 6th starts the count again.
        works();
        assertEquals(1, AppUtils.getInt(app, "interstitial_count", 0));
        assertEquals(wait, ShadowDialog.getLatestDialog());

        // The rotate and direct counters come due at direct_position, the rotate one restarts.
        for (int i = 1; i <= 5; i++) {
            assertFalse(AppUtils.canShowRotateAd(app) || AppUtils.canShowDirectAd(app));
            AppUtils.incrementRotateCount(app);
            AppUtils.incrementDirectCount(app);
        }
        assertTrue(AppUtils.canShowRotateAd(app) && AppUtils.canShowDirectAd(app));
        AppUtils.incrementRotateCount(app);
        AppUtils.resetDirectCount(app);
        assertFalse(AppUtils.canShowRotateAd(app) || AppUtils.canShowDirectAd(app));
        AppUtils.setPrefInt(app, "direct_position", 0);
        assertTrue(AppUtils.canShowRotateAd(app) && AppUtils.canShowDirectAd(app));
    }
}
