package com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.syveza.eyelashes_makeup.photo_editor.Activity.MyApplication;

/**
 * The screens' access to MyApplication's shared banner.
 */
public class AdUtils {

    private static MyApplication app(Context context) {
        return (MyApplication) context.getApplicationContext();
    }

    public static AdView getAdView(Context context) {
        return app(context).getAdView(context);
    }

    public static boolean isInitialized(Context context) {
        return app(context).hasAdView();
    }

    public static boolean isAdReady(Context context) {
        return app(context).isAdReady();
    }

    public static void loadAd(Context context) {
        app(context).loadAd(context);
    }

    public static void pauseAd(Context context) {
        app(context).pauseAd();
    }

    public static void resumeAd(Context context) {
        app(context).resumeAd();
    }

    public static void destroyAd(Context context) {
        app(context).destroyAd(context);
    }

    public static void cleanUp(Context context) {
        destroyAd(context);
    }
}
