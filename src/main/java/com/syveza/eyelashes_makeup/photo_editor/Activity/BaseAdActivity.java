/*
 * Manages the banner and interstitial ads of activities that extend it, plus storage permission
 * checks and two loading indicators. setupAdView finds the ad container and schedules
 * checkAndLoadAdRunnable. That runnable calls refreshAd, which either loads a Google or Facebook
 * banner through loadBannerAd or polls AdUtils until its view is ready and then starts
 * rotateAdRunnable. Both banner providers share adContainer, adLoaded and retryAfterLoad, and each
 * failure listener can switch once to the other provider. Interstitials come from a static
 * preloaded ad that startActivityWithInterstitial shows and refills, or from a per-activity ad
 * that showInterstitialAd loads behind a progress dialog. hideAdView, hideAndReleaseAd and
 * onDestroy cancel the pending handler runnables so they do not run after the ads are hidden or
 * released.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AdUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.helper.FrameStore;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.progressview.ColorProgressView;
import com.syveza.eyelashes_makeup.photo_editor.R;

public class BaseAdActivity extends AppCompatActivity {

    /**
     * Static, so every activity extending this class shares one slot. preloadGoogleInterstitialAd
     * and preloadInterstitialIfNeeded fill it, and startActivityWithInterstitial shows it.
     */
    private static InterstitialAd preloadedInterstitialAd;
    public String logTag = "LocalBaseActivity";
    /**
     * requestStoragePermission uses this only when neither rationale check nor the first-time
     * request applies.
     */
    public FrameStore permissionDialogHelper = new FrameStore();
    /**
     * Created without a looper argument during activity construction, so it binds to the main
     * thread's looper and every runnable posted here runs on the UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Found lazily by the first of loadGoogleBannerAd, loadFacebookBannerAd or setupAdView to run.
     * After that, later calls reuse it and ignore any other id passed to setupAdView.
     */
    protected LinearLayout adContainer;
    /**
     * Per-activity interstitial used only by loadAndShowInterstitial. It is separate from the
     * static preloadedInterstitialAd.
     */
    protected InterstitialAd interstitialAd;
    ColorProgressView progressView;
    /**
     * Each banner load sets this to its isRetry argument. The two failure listeners read it to
     * decide whether to try the other provider.
     */
    private boolean retryAfterLoad = false;
    /**
     * Provider fallback: when onAdFailedToLoad fires while retryAfterLoad is set, the flag is cleared and
     * one Facebook banner is requested with isRetry false. The Facebook failure path mirrors this,
     * so each loadBannerAd call hops providers at most once instead of bouncing between them.
     */
    private AdListener bannerAdListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            try {
                // The failed view is destroyed and nulled, so loadBannerAd's null check and
                // cleared adLoaded both let the next refresh request a new banner.
                adLoaded = false;
                if (bannerAdView != null) {
                    bannerAdView.destroy();
                    bannerAdView = null;
                }
                LogUtils.log("LocalBaseActivity", "isRetry: " + retryAfterLoad);
                if (retryAfterLoad) {
                    retryAfterLoad = false;
                    loadFacebookBannerAd(false);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            try {
                adLoaded = true;
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };
    private ProgressDialog progressDialog;
    private AdView bannerAdView;
    private com.facebook.ads.AdView facebookBannerAd;
    /**
     * Mirrors bannerAdListener for the Facebook view. onError releases facebookBannerAd and, when
     * retryAfterLoad is set, falls back once to a Google banner with SMART_BANNER size. Clicks and
     * impressions are ignored.
     */
    com.facebook.ads.AdListener facebookAdListener = new com.facebook.ads.AdListener() {
        @Override
        public void onAdLoaded(com.facebook.ads.Ad ad) {

            try {
                adLoaded = true;
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

        @Override
        public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
            try {
                adLoaded = false;
                if (facebookBannerAd != null) {
                    facebookBannerAd.destroy();
                    facebookBannerAd = null;
                }
                if (retryAfterLoad) {
                    retryAfterLoad = false;
                    loadGoogleBannerAd(false);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

        @Override
        public void onAdClicked(com.facebook.ads.Ad ad) {
        }

        @Override
        public void onLoggingImpression(com.facebook.ads.Ad ad) {
        }
    };
    /**
     * setupAdView posts this after a 1500 ms delay. It checks the network again when it runs
     * because connectivity can change during the delay.
     */
    protected Runnable checkAndLoadAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.isNetworkAvailable(getHostActivity()))
                refreshAd();
        }
    };
    /**
     * refreshAd reposts this every 1500 ms while the AdUtils ad is not ready. The loop stops when
     * the ad becomes ready, the network is lost, or a hide or destroy method removes the callback.
     */
    protected Runnable refreshAdRunnable = new Runnable() {
        @Override
        public void run() {
            refreshAd();
        }
    };
    /**
     * onAdLoaded on the Google and on the Facebook listener set this. The failure
     * callbacks and each new load clear it. loadBannerAd and rotateAd read it.
     */
    protected boolean adLoaded = false;
    /**
     * Records whether the last run of rotateAdRunnable hid the container. It starts true, so a run
     * that rotateAd did not prepare shows the container instead of hiding it.
     */
    protected boolean adHidden = true;
    /**
     * setupAdView and rotateAd copy this from the "rotate_data" preference. When true, rotation
     * only makes the container visible.
     */
    protected boolean rotateDataEnabled = false;
    /**
     * When rotate is off, this alternates hide and show. rotateAd sets adHidden false and posts
     * it. The first run hides the container, sets adHidden true and reposts after 3000 ms. The
     * second run sees true, shows the container and does not repost. So each rotation hides the
     * banner for about 3 seconds.
     */
    protected Runnable rotateAdRunnable = new Runnable() {
        @Override
        public void run() {
            if (rotateDataEnabled) {
                adHidden = false;
                if (adContainer != null && adContainer.getVisibility() == View.GONE)
                    adContainer.setVisibility(View.VISIBLE);
            } else {
                if (!adHidden) {
                    adHidden = true;
                    if (adContainer != null && adContainer.getVisibility() == View.VISIBLE)
                        adContainer.setVisibility(View.GONE);
                    // check after delay
                    handler.postDelayed(rotateAdRunnable, 3000);
                } else {
                    adHidden = false;
                    if (adContainer != null && adContainer.getVisibility() == View.GONE)
                        adContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void loadGoogleBannerAd(boolean isRetry) {
        LogUtils.log(logTag, "loadGoogleBannerAdd Call");
        // Cleared before the request so loadBannerAd treats the slot as empty until onAdLoaded
        // confirms a banner.
        adLoaded = false;
        retryAfterLoad = isRetry;
        if (adContainer == null) {
            adContainer = (LinearLayout) findViewById(R.id.adLayout);
            try {
                // A software layer is forced only on API level 21 exactly or on models whose name
                // contains "nexus" in any case. If findViewById returned null and the condition
                // holds, the resulting exception is logged here. Otherwise adContainer stays null
                // and the later null check skips placing the view.
                boolean needHardwareLayer = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean isNexus = android.os.Build.MODEL.toLowerCase().contains("nexus");
                if (needHardwareLayer || isNexus)
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

        // A banner from an earlier load is released before it is replaced.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        // From loadBannerAd the first attempt passes true and gets BANNER. A fallback after a
        // Facebook failure passes false and gets SMART_BANNER.
        bannerAdView = new AdView(getHostActivity());
        bannerAdView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // From loadBannerAd the first attempt passes true and gets BANNER. A fallback after a
        // Facebook failure passes false and gets SMART_BANNER.
        if (isRetry)
            bannerAdView.setAdSize(AdSize.BANNER);
        else
            bannerAdView.setAdSize(AdSize.SMART_BANNER);

        // The listener is attached before loadAd so no load or failure callback is missed.
        bannerAdView.setAdListener(bannerAdListener);
        bannerAdView.loadAd(new AdRequest.Builder().build());
        // Without a container the banner still loads but is never added to the layout.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(bannerAdView);
            if (adContainer.getVisibility() == View.GONE)
                adContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A dialog is created and shown only while the "show_progress" preference is true. Its
     * cancelability follows "rotate_data" at creation time. A created dialog is reused across
     * shows and is nulled only when it is dismissed while showing.
     */
    private void toggleProgressDialog(boolean isShow) {
        if (isShow) {
            try {
                if (AppUtils.getBoolean(getHostActivity(), "show_progress", false)) {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(AppUtils.getDialogContext(getHostActivity()));
                        progressDialog.setMessage(getString(R.string.please_wait));
                        progressDialog.setTitle("");
                        progressDialog.setIndeterminate(true);
                        if (AppUtils.getBoolean(getHostActivity(), "rotate_data", false))
                            progressDialog.setCancelable(false);
                        else
                            progressDialog.setCancelable(true);
                    }
                    progressDialog.show();
                }
            } catch (Exception e) {
                // Exceptions such as showing a dialog for a finishing activity are printed and not
                // thrown, so the interstitial flow continues.
                e.printStackTrace();
            }
        } else {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void preloadGoogleInterstitialAd() {
        LogUtils.log(logTag, "preloadGoogleInterstitialAd  Call");
        // Built on the application context: the shared slot outlives the activity that fills it.
        preloadedInterstitialAd = new InterstitialAd(getApplicationContext());
        preloadedInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // This listener only logs. A failed preload leaves an ad that is neither loaded nor
        // loading, and startActivityWithInterstitial requests a new one in that state.
        preloadedInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    LogUtils.log(logTag, "preloadGoogleInterstitialAd New onAdLoaded");
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
        LogUtils.log(logTag, "preloadGoogleInterstitialAd  New Request");
        // The three ShareUtils ids are registered as test devices on the request, so those devices
        // receive test ads.
        preloadedInterstitialAd.loadAd(new AdRequest.Builder()
                .addTestDevice(ShareUtils.TEST_DEVICE_PRIMARY)
                .addTestDevice(ShareUtils.TEST_DEVICE_SECONDARY)
                .addTestDevice(ShareUtils.TEST_DEVICE_TERTIARY)
                .build());
    }

    /**
     * The intent, when non-null, is started in every branch. Ads only decide whether it starts now
     * or after the interstitial's onAdOpened callback fires. With "show_progress" set, ads are skipped
     * entirely here.
     */
    public void startActivityWithInterstitial(final Activity activity, final Intent intent, final int requestCode) {
        try {
            // With "show_progress" set, interstitials go through maybeShowInterstitial instead, so
            // navigation here is immediate.
            if (AppUtils.getBoolean(getHostActivity(), "show_progress", false)) {
                if (intent != null) {
                    activity.startActivityForResult(intent, requestCode);
                }
            } else if (AppUtils.isAdsEnabled(getHostActivity())) {
                if (!AppUtils.isPurchased((Context) getHostActivity())) {
                    if (!AppUtils.isAdsRemoved(getHostActivity())) {
                        if (AppUtils.isNetworkAvailable(getHostActivity())) {
                            // "direct_position" defaults to 5. Zero turns this direct-ad path off,
                            // and maybeShowInterstitial handles that value instead.
                            if (AppUtils.getInt(getHostActivity(), "direct_position", 5) != 0) {

                                // The count is incremented before canShowDirectAd is asked, so the
                                // check includes the current navigation.
                                AppUtils.incrementDirectCount(getHostActivity());
                                if (AppUtils.canShowDirectAd(getHostActivity())) {
                                    //check interstitial add is null or not
                                    if (preloadedInterstitialAd != null && preloadedInterstitialAd.isLoaded()) {
                                        LogUtils.log(logTag, "interstitialAd Already Loaded");
                                        // The counter resets only when an ad is actually shown. An
                                        // eligible call with no loaded ad keeps the count, so the
                                        // next call is asked again.
                                        AppUtils.resetDirectCount(getHostActivity());
                                        preloadedInterstitialAd.show();

                                        // Starting the activity is deferred to onAdOpened, which also
                                        // preloads the next interstitial. This keeps the shared
                                        // static slot filled for the following call.
                                        preloadedInterstitialAd.setAdListener(new AdListener() {
                                            @Override
                                            public void onAdOpened() {
                                                super.onAdOpened();
                                                preloadGoogleInterstitialAd();
                                                if (intent != null) {
                                                    activity.startActivityForResult(intent, requestCode);
                                                }
                                            }
                                        });
                                    } else if (intent != null) {
                                        activity.startActivityForResult(intent, requestCode);
                                    }
                                } else {
                                    //check interstitial add is null or not
                                    if (preloadedInterstitialAd != null && !preloadedInterstitialAd.isLoaded() && !preloadedInterstitialAd.isLoading()) {
                                        preloadGoogleInterstitialAd();
                                    } else if (preloadedInterstitialAd == null) {
                                        preloadGoogleInterstitialAd();
                                    }
                                    if (intent != null) {
                                        activity.startActivityForResult(intent, requestCode);
                                    }
                                }
                            } else {
                                // Each remaining else branch handles one failed gate:
                                // direct_position is zero, there is no network, ads are removed,
                                // the app is purchased, or ads are disabled. Each one starts the
                                // intent at once.
                                if (intent != null) {
                                    activity.startActivityForResult(intent, requestCode);
                                }
                            }
                        } else {
                            if (intent != null) {
                                activity.startActivityForResult(intent, requestCode);
                            }
                        }
                    } else {
                        if (intent != null) {
                            activity.startActivityForResult(intent, requestCode);
                        }
                    }
                } else {
                    if (intent != null) {
                        activity.startActivityForResult(intent, requestCode);
                    }
                }
            } else {
                if (intent != null) {
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        } catch (Exception e) {
            // An exception thrown before startActivityForResult is only logged, so in that case no
            // activity is started.
            LogUtils.logException(e);
        }
    }

    /**
     * Works like loadGoogleBannerAd, resolving the container the same way and sharing adLoaded,
     * retryAfterLoad and adContainer, but it is public.
     */
    public void loadFacebookBannerAd(boolean isRetry) {
        LogUtils.log(logTag, "loadFacebookBannerAdd Call");
        adLoaded = false;
        retryAfterLoad = isRetry;
        if (adContainer == null) {
            adContainer = (LinearLayout) findViewById(R.id.adLayout);
            try {
                boolean needHardwareLayer = Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP;
                boolean isNexus = android.os.Build.MODEL.toLowerCase().contains("nexus");
                if (needHardwareLayer || isNexus) {
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

        // Both branches below and both tablet choices build the view with BANNER_HEIGHT_50, so
        // neither isRetry nor is_tablet changes the size.
        boolean isTablet = getResources().getBoolean(R.bool.is_tablet);

        LogUtils.log("LocalBaseActivity", "isRetry: " + isRetry);
        // A banner from an earlier load is released before it is replaced.
        if (facebookBannerAd != null) {
            facebookBannerAd.destroy();
        }
        if (isRetry) {
            facebookBannerAd = new com.facebook.ads.AdView(getHostActivity(), "", isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_50 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        } else {
            facebookBannerAd = new com.facebook.ads.AdView(getHostActivity(), "", isTablet ? com.facebook.ads.AdSize.BANNER_HEIGHT_50 : com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }

        // The listener is set before loadAd so onAdLoaded or onError always reaches
        // facebookAdListener.
        facebookBannerAd.setAdListener(facebookAdListener);
        facebookBannerAd.loadAd();
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer.addView(facebookBannerAd);
            if (adContainer.getVisibility() == View.GONE)
                adContainer.setVisibility(View.VISIBLE);
        }
    }

    protected void setRotateDataEnabled(boolean rotateDataEnabled) {
        this.rotateDataEnabled = rotateDataEnabled;
    }

    /**
     * Reads "rotate_data" on every call, but it resolves the container only while adContainer is
     * null. The software layer is forced from API level 21 upward here, or on models whose name
     * contains "nexus".
     */
    public void setupAdView(int adViewId) {
        setRotateDataEnabled(AppUtils.getBoolean(getHostActivity(), "rotate_data", false));
        if (adContainer == null) {
            adContainer = (LinearLayout) findViewById(adViewId);
            try {
                boolean needHardwareLayer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
                boolean isNexus = android.os.Build.MODEL.toLowerCase().contains("nexus");
                if (needHardwareLayer || isNexus)
                    adContainer.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
        try {
            if (AppUtils.isAdsEnabled(getHostActivity())) {
                if (!AppUtils.isPurchased((Context) getHostActivity()) && !AppUtils.isAdsRemoved(getHostActivity())
                        && AppUtils.isNetworkAvailable(getHostActivity())) {
                    // Removing before posting debounces the runnable. Repeated calls leave one
                    // run, 1500 ms after the last call.
                    handler.removeCallbacks(checkAndLoadAdRunnable);
                    handler.postDelayed(checkAndLoadAdRunnable, 1500);
                } else {
                    // Any failed gate releases the ad, so a purchase or ad removal takes effect
                    // the next time this runs.
                    hideAndReleaseAd();
                }
            } else {
                hideAndReleaseAd();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Cancels all three runnables and keeps the banner objects. Unless "reload_ad_view" is set, it
     * empties the container. releaseData true collapses it with GONE, and false keeps its space
     * with INVISIBLE. With the flag set, the container is left as it is.
     */
    public void hideAdView(boolean releaseData) {
        try {
            handler.removeCallbacks(checkAndLoadAdRunnable);
            handler.removeCallbacks(refreshAdRunnable);
            handler.removeCallbacks(rotateAdRunnable);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        try {
            if (!AppUtils.getBoolean(getHostActivity(), "reload_ad_view", false)) {
                if (adContainer != null) {
                    adContainer.removeAllViews();
                    if (releaseData) {
                        if (adContainer.getVisibility() == View.VISIBLE)
                            adContainer.setVisibility(View.GONE);
                    } else {
                        if (adContainer.getVisibility() == View.VISIBLE)
                            adContainer.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Order matters. A rationale for write asks for write only, and a rationale for read asks for
     * read only. The first call ever, from the default of true, clears the flag and asks for both.
     * Once a rationale is no longer offered after that, Android has stopped showing the system
     * prompt, so the helper's dialog is shown instead.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void requestStoragePermission(int requestCode) {
        boolean shouldShowPermissionFirstTime = AppUtils.getBoolean(getHostActivity(), "firstTimePermission", true);
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            android.support.v4.app.ActivityCompat.requestPermissions(getHostActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        } else if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(getHostActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            android.support.v4.app.ActivityCompat.requestPermissions(getHostActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        } else if (shouldShowPermissionFirstTime) {
            AppUtils.putBoolean(getHostActivity(), "firstTimePermission", false);
            android.support.v4.app.ActivityCompat.requestPermissions(getHostActivity(), new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        } else {
            permissionDialogHelper.showPermissionDialog(getHostActivity());
        }
    }

    /**
     * The view is created once and reused. Its color is read again from "APP_COLOR_THEME" on every
     * show, defaulting to "#424242". A malformed stored value makes parseColor throw, which is
     * logged.
     */
    public void toggleLoadingIndicator(boolean show) {
        try {
            if (show) {
                if (progressView == null) {
                    progressView = new ColorProgressView(getHostActivity());
                }
                progressView.setColor(Color.parseColor(AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", "#424242")));
                progressView.run();
            } else if (progressView != null)
                progressView.stop();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Every context-dependent call in this class goes through this method.
     */
    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * With "reload_ad_view", a banner is loaded only when neither provider's exists or none is
     * marked loaded.
     * Provider 1 and any unknown value use Google, 2 uses Facebook. isRetry true allows one
     * fallback to the other provider. Without the flag, the view from AdUtils is placed into the
     * container as is.
     */
    protected void loadBannerAd() {
        // Nothing happens until a container has been found, or while the network is down.
        if (AppUtils.isNetworkAvailable(getHostActivity()) && adContainer != null) {
            try {
                if (AppUtils.getBoolean(getHostActivity(), "reload_ad_view", false)) {
                    // Trace: a Google view that failed was nulled and adLoaded is false, so a new
                    // load runs. A view that loaded has adLoaded true and is kept. A load still
                    // pending also has adLoaded false, so it is replaced.
                    if ((bannerAdView == null && facebookBannerAd == null) || !adLoaded) {
                        // getAdProvider is read up to twice. Any value other than 1 or 2 falls
                        // back to Google.
                        if (AppUtils.getAdProvider(getApplicationContext()) == 1) {
                            loadGoogleBannerAd(true);
                        } else if (AppUtils.getAdProvider(getApplicationContext()) == 2) {
                            loadFacebookBannerAd(true);
                        } else {
                            loadGoogleBannerAd(true);
                        }
                    }
                } else {
                    LogUtils.log(logTag, "AddUtils.getAdView Call");
                    // Clearing first leaves the AdUtils view as the container's only child.
                    adContainer.removeAllViews();
                    adContainer.setVisibility(View.VISIBLE);
                    adContainer.addView(AdUtils.getAdView(getHostActivity()));
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    protected void refreshAd() {
        if (AppUtils.isNetworkAvailable(getHostActivity())) {
            // Removing the pending run first keeps at most one refreshAdRunnable queued, so
            // polling loops never stack.
            handler.removeCallbacks(refreshAdRunnable);

            // On this path the provider listeners set adLoaded later, after the load completes.
            if (AppUtils.getBoolean(getHostActivity(), "reload_ad_view", false)) {
                loadBannerAd();
            } else {
                // No listener reports AdUtils ads, so adLoaded is set here by hand. Example: if
                // the ad becomes ready about 3 s after the first call, polls run at 0, 1.5 and 3
                // s. The banner shows at 3 s, and rotation runs at 6 s.
                if (AdUtils.isAdReady(getHostActivity())) {
                    loadBannerAd();
                    adLoaded = true;
                    handler.removeCallbacks(rotateAdRunnable);
                    handler.postDelayed(rotateAdRunnable, 3000);
                } else {
                    adLoaded = false;
                    if (adContainer != null && adContainer.getVisibility() == View.VISIBLE)
                        adContainer.setVisibility(View.GONE);
                    AdUtils.loadAd(getHostActivity());
                    // check after delay
                    handler.postDelayed(refreshAdRunnable, 1500);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Callbacks are removed before the views are destroyed, so no queued runnable reaches
            // a destroyed banner or activity. The AdUtils ad is released only by hideAndReleaseAd.
            handler.removeCallbacks(checkAndLoadAdRunnable);
            handler.removeCallbacks(refreshAdRunnable);
            handler.removeCallbacks(rotateAdRunnable);
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
            if (facebookBannerAd != null) {
                facebookBannerAd.destroy();
                facebookBannerAd = null;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        try {
            // The AdUtils ad is paused only when AdUtils is initialized and ready. Only the Google
            // banner is paused here, not the Facebook one.
            if (AdUtils.isInitialized(getHostActivity())) {
                if (AdUtils.isAdReady(getHostActivity())) {
                    AdUtils.pauseAd(getHostActivity());
                }
            }
            if (bannerAdView != null)
                bannerAdView.pause();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Resumes after super.onResume, mirroring the pause that ran before super.onPause.
            if (AdUtils.isInitialized(getHostActivity())) {
                if (AdUtils.isAdReady(getHostActivity())) {
                    AdUtils.resumeAd(getHostActivity());
                }
            }
            if (bannerAdView != null)
                bannerAdView.resume();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void rotateAd() {
        try {
            LogUtils.log(logTag, "rotateAd Call");
            // Rotation counts only calls made while a banner is marked loaded, so calls made
            // before a banner loads do not advance the counter.
            if (adContainer != null && adLoaded) {
                LogUtils.log(logTag, "rotateAd Call with add loaded");
                AppUtils.incrementRotateCount(getHostActivity());
                if (AppUtils.canShowRotateAd(getHostActivity())) {
                    // adHidden is set false so rotateAdRunnable takes its hide-then-show branch
                    // when rotate is off. The pending run is removed so a queued 3000 ms reshow
                    // does not run a second time.
                    setRotateDataEnabled(AppUtils.getBoolean(getHostActivity(), "rotate_data", false));
                    LogUtils.log(logTag, "canShowRotateAd Now");
                    adHidden = false;
                    handler.removeCallbacks(rotateAdRunnable);
                    handler.post(rotateAdRunnable);
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void hideAndReleaseAd() {
        try {
            handler.removeCallbacks(checkAndLoadAdRunnable);
            handler.removeCallbacks(refreshAdRunnable);
            handler.removeCallbacks(rotateAdRunnable);
            // Unlike hideAdView, this empties and collapses the container whatever
            // "reload_ad_view" holds.
            if (adContainer != null) {
                adContainer.removeAllViews();
                if (adContainer.getVisibility() == View.VISIBLE)
                    adContainer.setVisibility(View.GONE);
            }
            try {
                if (AdUtils.isInitialized(getHostActivity())) {
                    if (AdUtils.isAdReady(getHostActivity())) {
                        AdUtils.destroyAd(getHostActivity());
                    }
                }
                // The Google banner and the AdUtils ad are released, but facebookBannerAd is kept
                // until onDestroy. A later loadBannerAd with the reload flag still reloads it
                // because adLoaded is false.
                adLoaded = false;
                if (bannerAdView != null) {
                    bannerAdView.destroy();
                    bannerAdView = null;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void maybeShowInterstitial() {
        // With "show_progress" set, the interstitial is attempted on every call, and
        // showInterstitialAd still checks the remaining gates.
        if (AppUtils.getBoolean(getHostActivity(), "show_progress", false)) {
            showInterstitialAd();
        } else {
            if (AppUtils.isAdsEnabled(getHostActivity())) {
                if (!AppUtils.isPurchased((Context) getHostActivity())) {
                    if (!AppUtils.isAdsRemoved(getHostActivity())) {
                        if (AppUtils.isNetworkAvailable(getHostActivity())) {
                            // Only zero triggers a show here. That is the opposite of
                            // startActivityWithInterstitial's nonzero check, so each setting uses
                            // only one of the two interstitial paths.
                            if (AppUtils.getInt(getHostActivity(), "direct_position", 5) == 0) {
                                showInterstitialAd();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same gate as the direct-ad path of startActivityWithInterstitial, so the static
     * slot can be filled before the first navigation. Each call replaces the static ad with a new
     * request, even if one is already loaded.
     */
    public void preloadInterstitialIfNeeded() {
        if (!AppUtils.getBoolean(getHostActivity(), "show_progress", false)) {
            if (AppUtils.isAdsEnabled(getHostActivity())) {
                if (!AppUtils.isPurchased((Context) getHostActivity())) {
                    if (!AppUtils.isAdsRemoved(getHostActivity())) {
                        if (AppUtils.isNetworkAvailable(getHostActivity())) {
                            if (AppUtils.getInt(getHostActivity(), "direct_position", 5) != 0) {
                                preloadGoogleInterstitialAd();
                            }
                        }
                    }
                }
            }
        }
    }

    public void showInterstitialAd() {
        try {
            if (AppUtils.isAdsEnabled(getHostActivity())) {
                if (!AppUtils.isPurchased((Context) getHostActivity())) {
                    if (!AppUtils.isAdsRemoved(getHostActivity())) {
                        if (AppUtils.isNetworkAvailable(getHostActivity())) {
                            // The counter is prepared and incremented on every call that passes
                            // the gates. canShowInterstitial alone decides whether this call shows
                            // an ad.
                            AppUtils.prepareInterstitialCount(getHostActivity());
                            AppUtils.incrementInterstitialCount(getHostActivity());
                            if (AppUtils.canShowInterstitial(getHostActivity())) {
                                showInterstitialSafely();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    protected void showInterstitialSafely() {
        try {
            // Exceptions from loading or showing are logged here, so callers such as
            // showInterstitialAd never see them.
            loadAndShowInterstitial();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Reuses interstitialAd when isLoaded() is true on it. Otherwise a new one is requested behind the
     * progress dialog. Every listener callback closes the dialog, and onAdLoaded shows the ad only if isLoaded()
     * is true by then.
     */
    protected void loadAndShowInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            LogUtils.log(logTag, "interstitialAd Loaded");
            interstitialAd.show();
        } else {
            LogUtils.log(logTag, "interstitialAd Load");
            toggleProgressDialog(true);
            // Built on the activity context, unlike the static preload, because this ad lives only
            // as long as its activity.
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            interstitialAd.loadAd(new AdRequest.Builder()
                    .addTestDevice(ShareUtils.TEST_DEVICE_PRIMARY)
                    .addTestDevice(ShareUtils.TEST_DEVICE_SECONDARY)
                    .addTestDevice(ShareUtils.TEST_DEVICE_TERTIARY)
                    .build());
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    try {
                        toggleProgressDialog(false);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    try {
                        toggleProgressDialog(false);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    try {
                        toggleProgressDialog(false);
                        // isLoaded is checked again before show, so show is called only on an ad
                        // that reports itself loaded.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
        }
    }

    public boolean hasStoragePermission() {
        boolean hasPermission = true;
        // Below API level 23, storage permissions are granted at install, so the method returns
        // true. From 23 upward, write must be granted, and read is checked only after write
        // passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = android.support.v4.content.ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
            } else {
                result = android.support.v4.content.ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                }
            }
        }
        return hasPermission;
    }


}
