package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.syveza.eyelashes_makeup.photo_editor.R;

import java.io.File;

public class ShareUtils {
    // Ad test devices (placeholders, like the ad unit ids).
    public static final String TEST_DEVICE_PRIMARY = "YOUR_TEST_DEVICE_ID_1";
    public static final String TEST_DEVICE_SECONDARY = "YOUR_TEST_DEVICE_ID_2";
    public static final String TEST_DEVICE_TERTIARY = "YOUR_TEST_DEVICE_ID_3";

    /** Folder the sticker archive is unpacked in, ending with a separator; set by AppUtils.init. */
    public static String basePath;

    /** Request code of the store and share screens; SplashActivity re-arms its ads on it. */
    private static final int STORE_REQUEST = 111;
    private static final String MORE_APPS_URL = "https://play.google.com/store/apps/developer?id=YOUR_DEVELOPER_NAME";

    private static Intent imageIntent(Context context, String path, String subject) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Sends the image to the app with this package. */
    public static void shareToApp(Activity activity, String path, String subject, String packageName) {
        Intent intent = imageIntent(activity, path, subject);
        intent.setPackage(packageName);
        activity.startActivity(intent);
    }

    /** Sends the image to an app the user picks. */
    public static void shareImage(Activity activity, String path, String subject) {
        activity.startActivity(Intent.createChooser(imageIntent(activity, path, subject), "Share via"));
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivityForResult(Intent.createChooser(share, "Share via"), STORE_REQUEST);
    }

    /** Opens this app's store page; without a store app only a toast shows. */
    public static void rateApp(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())), STORE_REQUEST);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(activity, "unable to find market app");
        }
    }

    public static void showMoreApps(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(MORE_APPS_URL)), STORE_REQUEST);
    }
}
