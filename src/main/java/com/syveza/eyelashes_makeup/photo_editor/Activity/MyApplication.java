/*
 * Serves as the app-wide Application object. On creation it stores a user-agent string in
 * preferences, configures Universal Image Loader and creates a shared toast. It holds one Google
 * Mobile Ads banner that every activity shares. getAdView hands out that view, detaching it from
 * its previous parent, or starts a new load through loadAd when none exists. adReady tracks
 * whether the current view has loaded: loadAd and the failure callback clear it, and destroyAd
 * drops the view. Separate helpers run the media scanner on saved files so they appear in the
 * gallery, and showToast reuses the single toast from any thread.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;

import java.io.File;
import java.util.ArrayList;

public class MyApplication extends Application {
    /**
     * The single banner shared across screens; null until loadAd runs, and null again after
     * destroyAd or a load failure of this same view.
     */
    public AdView adView;
    /**
     * One toast is reused so a new message replaces the text of the current one instead of queuing
     * another toast.
     */
    Toast toast;
    private String tag = getClass().getSimpleName();
    private ArrayList<Object> pendingItems = new ArrayList<>();
    private int loadCount = 0;
    /**
     * Only the listener's onAdLoaded callback sets this true. It is cleared on each new load, in the
     * onAdFailedToLoad callback and in destroyAd. resumeAd and pauseAd do nothing while it is false.
     */
    public boolean adReady = false;

    /**
     * Universal Image Loader needs this configuration before it can display images; onCreate calls
     * it. Any failure, including a cache directory error, is only logged, which leaves the loader
     * uninitialised.
     */
    public void initImageLoader() {
        try {
            // Passing true lets StorageUtils prefer external storage for the cache directory.
            File cacheDir = StorageUtils.getCacheDirectory(getApplicationContext(), true);
            LogUtils.log(this.tag, "cacheDir:" + cacheDir.getAbsolutePath());
            // EXACTLY scales each decoded bitmap to the target view size, ARGB_8888 keeps full
            // colour depth, and considerExifParams applies the rotation stored in the photo's EXIF
            // data.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
            // Only one size per image is kept in memory, weak references let the garbage collector
            // reclaim those bitmaps, and the disk cache has no size limit.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                    .threadPriority(3)
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCache(new WeakMemoryCache())
                    .diskCache(new UnlimitedDiskCache(cacheDir))
                    .defaultDisplayImageOptions(options)
                    .build();
            ImageLoader.getInstance().init(config);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Posting to the activity's UI thread lets callers on background threads show a toast, because
     * Toast must be driven from the main looper.
     */
    public void showToast(Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (MyApplication.this.toast == null) {
                        MyApplication.this.toast = Toast.makeText(MyApplication.this.getApplicationContext(), "", Toast.LENGTH_SHORT);
                    }
                    MyApplication.this.toast.setText(message);
                    // A 41-character message shows long and a 40-character one shows short. A null
                    // message throws here and the exception is only logged.
                    MyApplication.this.toast.setDuration(message.length() > 40 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                    MyApplication.this.toast.show();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
    }

    /**
     * Builds a fresh ad view in place of the old one and clears adReady. The flag becomes true
     * again only when the listener's onAdLoaded callback fires.
     */
    public void loadAd(final Context context) {
        try {
            this.adReady = false;
            // The new view is kept in a final local so the listener acts on this exact instance
            // even after a later loadAd replaces the field.
            final AdView view = new AdView(context);
            this.adView = view;
            this.adView.setAdUnitId("YOUR_AD_UNIT_ID");
            this.adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            // Requests from the three device IDs defined in ShareUtils are served as test ads.
            this.adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().addTestDevice(ShareUtils.TEST_DEVICE_PRIMARY).addTestDevice(ShareUtils.TEST_DEVICE_SECONDARY).addTestDevice(ShareUtils.TEST_DEVICE_TERTIARY).build());
            this.adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    try {
                        // Destroys the view this listener was attached to. The field and adReady
                        // are cleared only while they still belong to it, so a newer view is left
                        // alone and the next getAdView loads a fresh one. It also stores
                        // "reload_ad_view" as true.
                        if (MyApplication.this.adView == view) {
                            MyApplication.this.adReady = false;
                            MyApplication.this.adView = null;
                        }
                        try {
                            view.destroy();
                            AppUtils.putBoolean(context, "reload_ad_view", true);
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    } catch (Exception e2) {
                        LogUtils.logException(e2);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    MyApplication.this.adReady = true;
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Asks the media scanner to index one file. When the scan returns a content URI, the file's
     * entry is removed if the file has gone, and a MEDIA_MOUNTED broadcast is sent for that URI.
     * If no URI comes back, only the path is logged.
     */
    public void refreshGallery(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    LogUtils.log(MyApplication.this.tag, "Gallery Refreshed Successfully");
                    try {
                        if (path != null) {
                            LogUtils.log(MyApplication.this.tag, "Gallery Refreshed path:" + path);
                        }
                        if (uri != null) {
                            LogUtils.log(MyApplication.this.tag, "Gallery Refreshed uri:" + uri);
                            // Only the entry of a file that is gone is removed; a saved photo keeps
                            // its entry.
                            if (!file.exists()) {
                                MyApplication.this.getApplicationContext().getContentResolver().delete(uri, null, null);
                            }
                            MyApplication.this.getApplicationContext().sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", uri));
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Reuses the existing banner after detaching it from its old parent, so the caller can add it
     * to a new layout without an "already has a parent" error. Otherwise it starts a load and
     * returns the new view before any ad has loaded. It returns null if creating the AdView
     * throws. Callers should check isAdReady before showing the banner.
     */
    public AdView getAdView(Context context) {
        if (this.adView != null) {
            LogUtils.log(this.tag, "getAdView:!null");
            try {
                if (this.adView.getParent() != null) {
                    ((ViewGroup) this.adView.getParent()).removeView(this.adView);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        } else {
            LogUtils.log(this.tag, "getAdView:null");
            loadAd(context);
        }
        return this.adView;
    }

    /**
     * Runs the same scan as refreshGallery but only logs the result; it neither deletes entries
     * nor sends a broadcast.
     */
    public void scanMediaFile(File file) {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                    LogUtils.log(MyApplication.this.tag, "Gallery Refreshed Successfully");
                    try {
                        if (uri != null) {
                            LogUtils.log(MyApplication.this.tag, "Gallery Refreshed uri:" + uri);
                        }
                        if (path != null) {
                            LogUtils.log(MyApplication.this.tag, "Gallery Refreshed path:" + path);
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * True even while the view is still loading; use isAdReady to check for a loaded ad.
     */
    public boolean hasAdView() {
        return this.adView != null;
    }

    /**
     * The view is detached before destroy() is called. If removeView throws, destroy() still runs. If destroy()
     * throws, the outer catch skips the reset below, and adView and adReady keep their values.
     */
    public void destroyAd(Context context) {
        try {
            LogUtils.log(this.tag, "call:addDestory");
            if (this.adView != null) {
                try {
                    if (this.adView.getParent() != null) {
                        ((ViewGroup) this.adView.getParent()).removeView(this.adView);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                this.adView.destroy();
            }
            this.adView = null;
            this.adReady = false;
        } catch (Exception e2) {
            LogUtils.logException(e2);
        }
    }

    public boolean isAdLoading() {
        // Always false while adView is null. Otherwise it is true if the ready flag is set or the
        // view's own isLoading() returns true.
        if ((this.adView != null && this.adReady) || (this.adView != null && this.adView.isLoading())) {
            LogUtils.log(this.tag, "isAdloading:true");
            return true;
        } else {
            LogUtils.log(this.tag, "isAdloading:false");
            return false;
        }
    }

    /**
     * Reflects only the listener's onAdLoaded callback, not whether the view is currently
     * attached.
     */
    public boolean isAdReady() {
        return this.adReady;
    }

    /**
     * A view that is still loading or has failed is neither resumed nor paused, because both
     * checks require adReady.
     */
    public void resumeAd() {
        if (this.adView != null && this.adReady) {
            this.adView.resume();
        }
    }

    public void pauseAd() {
        if (this.adView != null && this.adReady) {
            this.adView.pause();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before the preference writes below.
        AppUtils.init(true, getApplicationContext());
        try {
            // Package info is requested twice for the app's own package. With versionCode 12 and
            // versionName "1.2" the suffix is "(12;1.2)", and it is appended directly after the
            // system http.agent value. If the lookup throws NameNotFoundException, nothing is
            // stored.
            String userAgent = "(" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode + ";" + getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionName + ")";
            userAgent = System.getProperty("http.agent") + userAgent;
            AppUtils.setPrefString(getApplicationContext(), "User_Agent", userAgent);
            LogUtils.log("onCreate", "http.agent:" + AppUtils.getString(getApplicationContext(), "User_Agent", ""));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(e);
        }
        initImageLoader();
        // Duration 0 equals Toast.LENGTH_SHORT; showToast later sets the duration for each
        // message.
        this.toast = Toast.makeText(getApplicationContext(), "", 0);
    }
}
