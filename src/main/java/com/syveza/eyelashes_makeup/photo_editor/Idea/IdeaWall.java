/*
 * Shows one remote image at a time in a zoomable view and lets the user step to neighbouring
 * images, download the current one, delete the saved copy, or download it and then share it or
 * offer it to a "Set as" chooser. Every image URL is built the same way, from the imageUrlPrefix
 * extra, then imagePosition, then ").jpg", so next and previous only change that integer and
 * reload. Downloads run in DownloadTask, which writes to outputFile. Back on the main thread it
 * swaps the download and delete buttons and carries out the pendingAction the click stored.
 * startDownload sets saveDir, fileName, outputFile and savedFilePath together; the task, the
 * delete click and the follow-up actions read them.
 */
package com.syveza.eyelashes_makeup.photo_editor.Idea;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bogdwellers.pinchtozoom.ImageMatrixTouchHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.syveza.eyelashes_makeup.photo_editor.Activity.BaseAdActivity;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Relies on inherited members such as permissionDialogHelper, getHostActivity, logTag, setupAdView
 * and the interstitial helpers. The layout idea_wall must hold every view id looked up in
 * onCreate.
 */
public class IdeaWall extends BaseAdActivity implements View.OnClickListener {

    ImageView fullPhotoView, wallpaperIcon, downloadIcon, shareIcon;
    ImageView previousIcon;
    ImageView nextIcon;
    // What to do once the download finishes: 0 = nothing, 1 = set as, 2 = share
    int pendingAction = 0;
    FrameLayout wallpaperLayout;
    FrameLayout downloadLayout;
    ProgressBar progressBar;
    /**
     * Name of the last started download, also passed to ShareUtils as the shared file's name.
     */
    String fileName;
    /**
     * Storage directory from AppUtils.getStoragePath. It stays null until the first download
     * starts, and the delete click uses that to ignore taps before any download.
     */
    String saveDir;
    String imageUrlPrefix;
    /**
     * Target file DownloadTask writes to. It is a field, so the task reads whatever startDownload
     * assigned last.
     */
    File outputFile;
    String currentImageUrl;
    ImageView downloadActionIcon;
    String savedFilePath;
    FrameLayout deleteLayout;
    /**
     * Index appended to imageUrlPrefix to form the image URL; it also appears in the saved file's
     * name.
     */
    int imagePosition = 0;
    /**
     * Chosen in onCreate from the prefix's language or theme and read by checkPosition.
     */
    int textLimit = 90;
    /**
     * Counts next and previous taps together, so an interstitial is attempted on every fourth tap
     * of either kind.
     */
    int clickCount = 0;

    /**
     * Uses its own spinner (R.id.progress), which is separate from the download progressBar
     * (R.id.progress00). That way loading and downloading indicators don't hide each other.
     */
    private void loadImage(final String imgurl) {
        final ProgressBar spinner = (ProgressBar)findViewById(R.id.progress);
        spinner.setVisibility(View.VISIBLE);
        // dontTransform keeps the image unscaled so the pinch-to-zoom matrix handler controls its
        // geometry.
        Glide.with(getApplicationContext()).load(imgurl).dontAnimate().dontTransform().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                spinner.setVisibility(View.GONE);
                // Returning false from either callback lets Glide's target handle the result as
                // usual: it shows the image or the error state. The listener only hides the
                // spinner.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                spinner.setVisibility(View.GONE);
                return false;
            }
        }).into(fullPhotoView);
    }

    private void checkPosition(int i) {
        if (i == 0) {
            i = textLimit;
        }
        if (i == textLimit) {
        }
    }

    /**
     * Fixes the destination before the task starts, because DownloadTask reads outputFile from the
     * field rather than taking it as a parameter.
     */
    private void startDownload(final String url) {
        // A second-resolution timestamp keeps downloads of the same image apart unless two start
        // within one second.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        this.saveDir = AppUtils.getStoragePath(getHostActivity(), true);
        // For imagePosition 3 this gives "Eyelashes Photo Editor_<timestamp>_03.jpg"; for 12 it
        // gives "_012", because "_0" is prefixed without padding.
        this.fileName = "Eyelashes Photo Editor_" + timeStamp + "_0" + this.imagePosition + ".jpg";
        this.outputFile = new File(this.saveDir + "/" + this.fileName);
        this.savedFilePath = this.saveDir + "/" + this.fileName;
        new DownloadTask().execute(url);
    }

    /**
     * Does nothing when path is not an existing regular file. Otherwise it scans the file first so
     * the media store can provide a content Uri that other apps can open.
     */
    public void openSetAsChooser(String path) {
        try {
            File file = new File(path);
            if (file.isFile()) {
                // The scan callback may arrive off the main thread, so the chooser is started
                // through runOnUiThread.
                MediaScannerConnection.scanFile(getHostActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, final Uri uri) {
                        try {
                            getHostActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    LogUtils.log(logTag, "picUri : " + uri);
                                    try {
                                        // ATTACH_DATA with an image type opens the system's "Set
                                        // as" targets, such as wallpaper or contact photo.
                                        // createChooser makes the user pick one each time.
                                        Intent picAttachIntent = new Intent("android.intent.action.ATTACH_DATA");
                                        picAttachIntent.addCategory("android.intent.category.DEFAULT");
                                        picAttachIntent.setDataAndType(uri, "image/*");
                                        picAttachIntent.putExtra("mimeType", "image/*");
                                        startActivity(Intent.createChooser(picAttachIntent, "Set as:"));
                                    } catch (Exception e) {
                                        LogUtils.logException(e);
                                        // If no chooser can be started, the image is opened in a
                                        // plain viewer with ACTION_VIEW instead. A failure there
                                        // is only logged.
                                        try {
                                            Intent picChangeIntent = new Intent();
                                            picChangeIntent.setAction("android.intent.action.VIEW");
                                            picChangeIntent.setDataAndType(uri, "image/*");
                                            startActivity(picChangeIntent);
                                        } catch (Exception e2) {
                                            LogUtils.logException(e2);
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.logException(e);
                            permissionDialogHelper.showMessage(getHostActivity(), IdeaWall.this.getString(R.string.Fail_to_load_image));
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    /**
     * Downloads one URL into outputFile, which startDownload sets before execute(). Gives the
     * file's path, or null when the download failed (the partial file is removed).
     */
    class DownloadTask extends AsyncTask<String, String, String> {
        /**
         * The first connection only supplies the content length used for progress. The bytes
         * themselves come from a second stream opened by url.openStream.
         */
        protected String downloadFile(String... aurl) {
            try {
                URL url = new URL(aurl[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();
                // try-with-resources closes both streams before the path is returned, so the file
                // is complete on disk when showResult runs.
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(outputFile)) {
                    byte[] data = new byte[1024];
                    long total = 0;
                    while (true) {
                        int count = input.read(data);
                        if (count == -1) {
                            break;
                        }
                        total += (long) count;
                        // The percentage is total*100 divided by the length; for example 4096 of
                        // 8192 bytes publishes "50".
                        publishProgress("" + ((int) ((total * 100) / ((long) lenghtOfFile))));
                        output.write(data, 0, count);
                    }
                    output.flush();
                }
                return outputFile.getPath();
            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                outputFile.delete();
                return null;
            }
        }

        protected void updateProgress(String... progress) {
        }

        /**
         * Runs on the main thread after the download finishes. Success swaps the download button
         * for the delete button, so the saved copy can be removed.
         */
        protected void showResult(String data) {
            progressBar.setVisibility(View.GONE);
            // A failed download is reported, and nothing is offered for a file that isn't there.
            if (data == null) {
                permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Fail_to_load_image));
                return;
            }
            permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Downloaded_successfully));
            downloadLayout.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.VISIBLE);
            // The follow-up happens only once per download, because pendingAction is reset to 0
            // before the action runs. Action 1 opens the "Set as" chooser, action 2 shares the
            // file, and 0 stops after saving.
            if (savedFilePath != null) {
                if (pendingAction == 1) {
                    pendingAction = 0;
                    openSetAsChooser(savedFilePath);
                }
                if (pendingAction == 2) {
                    pendingAction = 0;
                    ShareUtils.shareImage(getHostActivity(), savedFilePath, fileName);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... aurl) {
            return downloadFile(aurl);
        }

        protected void onProgressUpdate(String... progress) {
            updateProgress(progress);
        }

        protected void onPostExecute(String data) {
            showResult(data);
        }
    }



    /**
     * After the default back handling, Glide's memory cache is cleared so full-size images don't
     * stay cached once the viewer closes.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }

    /**
     * Each download-type case builds the URL of the currently shown image and starts a download.
     * It then stores the follow-up in pendingAction. Setting it after execute() still works,
     * because onClick and showResult both run on the main thread, so this assignment finishes
     * before showResult can run. When there is no network, a titled connection message is shown
     * instead.
     */
    public void onClick(View view) {
        LogUtils.log("imgposition", "imgposition-PUB------>" + this.imagePosition);
        switch (view.getId()) {
            // The action-bar download icon stores action 2, so it downloads and then shares.
            case R.id.action_bar_icon_downloand:
                if (AppUtils.isNetworkAvailable(getHostActivity())) {
                    this.currentImageUrl = new StringBuilder(String.valueOf(this.imageUrlPrefix)).append(this.imagePosition).append(").jpg").toString();
                    startDownload(this.currentImageUrl);
                    this.pendingAction = 2;
                    return;
                }
                this.permissionDialogHelper.showTitledMessage(getHostActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                return;
            case R.id.frmdelete:
                // A non-null saveDir means startDownload has run, which also set savedFilePath. If
                // delete() fails, for example because the file is already gone, a not-found
                // message is shown and the buttons stay as they are.
                if (this.saveDir != null) {
                    if (!new File(this.savedFilePath).delete()) {
                        this.permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
                        return;
                    }
                    this.downloadLayout.setVisibility(View.VISIBLE);
                    this.deleteLayout.setVisibility(View.GONE);
                    this.permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Deleted_successfully));
                    return;
                }
                return;
            case R.id.frmDownload:
                if (AppUtils.isNetworkAvailable(getHostActivity())) {
                    this.currentImageUrl = new StringBuilder(String.valueOf(this.imageUrlPrefix)).append(this.imagePosition).append(").jpg").toString();
                    startDownload(this.currentImageUrl);
                    // Plain download with no follow-up action.
                    this.pendingAction = 0;
                    return;
                }
                this.permissionDialogHelper.showTitledMessage(getHostActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                return;
            case R.id.frmSetAsWallpaper:
                if (AppUtils.isNetworkAvailable(getHostActivity())) {
                    this.currentImageUrl = new StringBuilder(String.valueOf(this.imageUrlPrefix)).append(this.imagePosition).append(").jpg").toString();
                    startDownload(this.currentImageUrl);
                    // Download followed by the "Set as" chooser.
                    this.pendingAction = 1;
                    return;
                }
                this.permissionDialogHelper.showTitledMessage(getHostActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
                return;
            case R.id.img_next:
                this.clickCount++;
                // With clickCount at 4, 8, 12 and so on, an interstitial is attempted before the
                // next image loads.
                if (this.clickCount % 4 == 0) {
                    showInterstitialSafely();
                }
                checkPosition(this.imagePosition);
                // There is no bound here, so the position simply moves by one and the next URL is
                // requested. Previous does the same in the other direction.
                this.imagePosition++;
                this.currentImageUrl = new StringBuilder(String.valueOf(this.imageUrlPrefix)).append(this.imagePosition).append(").jpg").toString();
                loadImage(this.currentImageUrl);
                LogUtils.log("imgposition", "imgposition-+------>" + this.imagePosition);
                return;
            case R.id.img_previous:
                this.clickCount++;
                if (this.clickCount % 4 == 0) {
                    showInterstitialSafely();
                }
                checkPosition(this.imagePosition);
                this.imagePosition--;
                this.currentImageUrl = new StringBuilder(String.valueOf(this.imageUrlPrefix)).append(this.imagePosition).append(").jpg").toString();
                loadImage(this.currentImageUrl);
                LogUtils.log("imgposition", "imgposition------->" + this.imagePosition);
                return;
            default:
                return;
        }
    }

    /**
     * Reads the starting position and URL prefix from the launching intent. The intent must
     * include "imgurl_name", because the prefix is used right away.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idea_wall);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.imagePosition = bundle.getInt("imgposition", 0);
            this.imageUrlPrefix = getIntent().getExtras().getString("imgurl_name");
        }
        // The first match wins, in the order English, Hindi, hug, love. Any other prefix keeps the
        // default of 90.
        if (this.imageUrlPrefix.contains("English")) {
            this.textLimit = 144;
        } else if (this.imageUrlPrefix.contains("Hindi")) {
            this.textLimit = 60;
        } else if (this.imageUrlPrefix.contains("hug")) {
            this.textLimit = 144;
        } else if (this.imageUrlPrefix.contains("love")) {
            this.textLimit = 90;
        }
        Color.parseColor("#424242");
        Color.parseColor("#77777777");
        this.fullPhotoView = (ImageView) findViewById(R.id.imgFullPhoto);
        // The handler changes the ImageView's matrix on touch, which gives pinch-to-zoom and
        // panning on the full photo.
        fullPhotoView.setOnTouchListener(new ImageMatrixTouchHandler(this));
        this.wallpaperIcon = (ImageView) findViewById(R.id.imgSetAsWallpaper);
        this.downloadIcon = (ImageView) findViewById(R.id.imgDownload);
        this.shareIcon = (ImageView) findViewById(R.id.imgShare);
        this.previousIcon = (ImageView) findViewById(R.id.img_previous);
        this.nextIcon = (ImageView) findViewById(R.id.img_next);
        this.downloadActionIcon = (ImageView) findViewById(R.id.action_bar_icon_downloand);
        this.downloadActionIcon.setOnClickListener(this);
        this.wallpaperLayout = (FrameLayout) findViewById(R.id.frmSetAsWallpaper);
        this.downloadLayout = (FrameLayout) findViewById(R.id.frmDownload);
        this.deleteLayout = (FrameLayout) findViewById(R.id.frmdelete);
        this.deleteLayout.setOnClickListener(this);
        // The delete button stays hidden until a download succeeds, since there is nothing to
        // delete before then.
        this.deleteLayout.setVisibility(View.GONE);
        this.nextIcon.setOnClickListener(this);
        this.previousIcon.setOnClickListener(this);
        this.wallpaperLayout.setOnClickListener(this);
        this.downloadLayout.setOnClickListener(this);
        this.progressBar = (ProgressBar) findViewById(R.id.progress00);
        checkPosition(this.imagePosition);
        this.currentImageUrl = new StringBuilder(String.valueOf(this.imageUrlPrefix)).append(this.imagePosition).append(").jpg").toString();
        if (AppUtils.isNetworkAvailable(getHostActivity())) {
            this.currentImageUrl = new StringBuilder(String.valueOf(this.imageUrlPrefix)).append(this.imagePosition).append(").jpg").toString();
            loadImage(this.currentImageUrl);
        } else {
            this.permissionDialogHelper.showTitledMessage(getHostActivity(), getString(R.string.connection_title), getString(R.string.connection_not_available));
        }
        // The path stays null until a download starts, so showResult has nothing to act on for
        // earlier clicks.
        this.savedFilePath = null;
        // Ads are set up only when a network is available at creation, so offline launches show no
        // banner or interstitial.
        if (AppUtils.isNetworkAvailable(getHostActivity())) {
            setupAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }
}
