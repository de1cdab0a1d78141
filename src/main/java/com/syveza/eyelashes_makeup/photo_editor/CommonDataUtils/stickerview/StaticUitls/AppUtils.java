package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Environment;
import android.view.View;

import com.syveza.eyelashes_makeup.photo_editor.Activity.MyApplication;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.model.FrameItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: the preferences (one SharedPreferences), the ad gates and counters, the app's
 * folder of saved images, and small device checks.
 */
public class AppUtils {
    private static final String PREFS = "app_prefs";
    private static final String APP_FOLDER = "Eyelashes Photo Editor";

    /** The build's ad switch, given by MyApplication. */
    private static boolean adsEnabled;
    /** No billing here: nothing in the app sets this; only a test does. */
    private static boolean purchased;

    public static void init(boolean adsEnabled, Context context) {
        AppUtils.adsEnabled = adsEnabled;
        ShareUtils.basePath = context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /********************************* Preferences ********************************/
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void setPrefInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setPermissionFlag(Context context, boolean value) {
        putBoolean(context, "permission_flag", value);
    }

    /** Counts the clicks in "Common_Counter". */
    public static void handleCommonClick(Context context) {
        setPrefInt(context, "Common_Counter", getInt(context, "Common_Counter", 0) + 1);
    }

    /********************************* Ads ********************************/
    public static boolean isPurchased(Context context) {
        return purchased;
    }

    /** For tests only. */
    public static void setPurchased(boolean value) {
        purchased = value;
    }

    public static boolean isAdsEnabled(Context context) {
        return adsEnabled;
    }

    /** The server's switch (disableAds), stored by MagicActivity. */
    public static boolean isAdsRemoved(Context context) {
        return getBoolean(context, AppConstants.PREF_DISABLE_ADS, false);
    }

    public static boolean shouldShowAds(Context context) {
        return isAdsEnabled(context) && !isPurchased(context) && !isAdsRemoved(context);
    }

    public static boolean isAdEnabled(Context context) {
        return shouldShowAds(context);
    }

    public static boolean canShowAds(Context context) {
        return shouldShowAds(context);
    }

    /** 1 Google, 2 Facebook. */
    public static int getAdProvider(Context context) {
        return getInt(context, "ad_provider", 1);
    }

    /*
     * Ad counters: an ad is due once its counter reaches "direct_position" (default 5; 0 makes
     * every call due).
     */
    private static boolean isDue(Context context, String counter) {
        return getInt(context, counter, 0) >= getInt(context, "direct_position", 5);
    }

    private static void increment(Context context, String counter) {
        setPrefInt(context, counter, getInt(context, counter, 0) + 1);
    }

    /** Starts the counter again once it has come due. */
    private static void restartIfDue(Context context, String counter) {
        if (isDue(context, counter)) {
            setPrefInt(context, counter, 0);
        }
    }

    public static void incrementDirectCount(Context context) {
        increment(context, "direct_count");
    }

    public static boolean canShowDirectAd(Context context) {
        return isDue(context, "direct_count");
    }

    public static void resetDirectCount(Context context) {
        setPrefInt(context, "direct_count", 0);
    }

    public static void prepareInterstitialCount(Context context) {
        restartIfDue(context, "interstitial_count");
    }

    public static void incrementInterstitialCount(Context context) {
        increment(context, "interstitial_count");
    }

    public static boolean canShowInterstitial(Context context) {
        return isDue(context, "interstitial_count");
    }

    public static void incrementRotateCount(Context context) {
        restartIfDue(context, "rotate_count");
        increment(context, "rotate_count");
    }

    public static boolean canShowRotateAd(Context context) {
        return isDue(context, "rotate_count");
    }

    /********************************* Device ********************************/
    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static void showToast(Activity activity, String message) {
        ((MyApplication) activity.getApplicationContext()).showToast(activity, message);
    }

    /** Dialogs are built on the activity itself. */
    public static Context getDialogContext(Context context) {
        return context;
    }

    public static Typeface getTitleTypeface(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getTextTypeface(Context context) {
        return Typeface.DEFAULT;
    }

    public static boolean hasCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logException(e);
            return 0;
        }
    }

    /********************************* Dates ********************************/
    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** The date unchanged when it does not match the first pattern. */
    public static String convertDateFormat(String date, String fromPattern, String toPattern) {
        try {
            return new SimpleDateFormat(toPattern, Locale.US).format(new SimpleDateFormat(fromPattern, Locale.US).parse(date));
        } catch (ParseException e) {
            LogUtils.logException(e);
            return date;
        }
    }

    /** Whole days from the first yyyy-MM-dd date to the second; 0 when one cannot be read. */
    public static int getDayDifference(String fromDate, String toDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return (int) Math.round((format.parse(toDate).getTime() - format.parse(fromDate).getTime()) / 86400000.0);
        } catch (ParseException e) {
            LogUtils.logException(e);
            return 0;
        }
    }

    /********************************* Images ********************************/
    /** The view as drawn, or null while it has no size. */
    public static Bitmap getBitmapFromView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Writes name.format ("png" or else JPEG) into dir; the path, or null when writing fails. */
    private static String writeBitmap(File dir, Bitmap bitmap, String name, int quality, String format) {
        File file = new File(dir, name + "." + format);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress("png".equalsIgnoreCase(format) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.logException(e);
            return null;
        }
    }

    /** A temporary image handed on to the next screen, in the app's cache; the same name is overwritten. */
    public static String saveBitmapToFile(Context context, Bitmap bitmap, String name, int quality, String format) {
        return writeBitmap(context.getCacheDir(), bitmap, name, quality, format);
    }

    /** Saves into the app's folder and adds the image to the gallery. */
    public static String saveBitmap(Context context, Bitmap bitmap, String name, int quality, String format) {
        String path = writeBitmap(new File(getStoragePath(context, true)), bitmap, name, quality, format);
        if (path != null) {
            refreshMediaStore(context, new File(path));
        }
        return path;
    }

    private static File appFolder() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), APP_FOLDER);
    }

    /** The app's folder of saved images (Pictures/Eyelashes Photo Editor), made when create is set. */
    public static String getStoragePath(Context context, boolean create) {
        File folder = appFolder();
        if (create) {
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    /** The images of the app's folder, newest first. */
    public static ArrayList<FrameItem> getSavedFrames() {
        ArrayList<FrameItem> frames = new ArrayList<>();
        File[] files = appFolder().listFiles();
        if (files == null) {
            return frames;
        }
        Arrays.sort(files, Collections.reverseOrder(Comparator.comparingLong(File::lastModified)));
        for (File file : files) {
            if (file.isFile()) {
                FrameItem frame = new FrameItem();
                frame.path = file.getAbsolutePath();
                frames.add(frame);
            }
        }
        return frames;
    }

    public static void deleteImageFile(Context context, File file) {
        if (file.delete()) {
            ((MyApplication) context.getApplicationContext()).refreshGallery(file);
        }
    }

    public static void refreshMediaStore(Context context, File file) {
        ((MyApplication) context.getApplicationContext()).scanMediaFile(file);
    }

    /** Where the camera writes a new photo (DCIM); the file itself is left to the camera. */
    public static File createImageFile() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        folder.mkdirs();
        return new File(folder, "IMG_" + formatDate(System.currentTimeMillis(), "yyyyMMdd_HHmmss") + ".jpg");
    }
}
