/*
 * Shows saved frame images one at a time in a zoomable full-screen view, with previous and next
 * navigation and actions to delete, set as wallpaper or share the current image. onCreate reads a
 * start index, a total and an optional JSON frame from the intent extras, posts a reload of the
 * saved-frames list to listHandler, then binds the views. Because the first loadCurrentFrame is
 * also posted to listHandler, it runs after that reload. currentIndex, totalCount, frameList and
 * currentFrame are the shared state: navigation moves currentIndex, loadCurrentFrame maps it to
 * currentFrame, and displayCurrentImage hands its URI to the image loader, whose callbacks switch
 * the loading indicator and action buttons. After a delete the list is reloaded and
 * navigateToNeighbor picks what to show next.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.helper.FrameStore;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.builder.FrameUrlBuilder;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.model.FrameItem;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.zoom.ImageScaler;

import java.io.File;
import java.util.ArrayList;

/**
 * Inherited helpers such as getHostActivity, the storage permission checks, toggleLoadingIndicator
 * and the ad calls are used throughout this class.
 */
public class ImageViewsActivity extends BaseAdActivity {

    private ImageView nextImage;
    private FrameLayout nextButton;
    private ImageView previousImage;
    private FrameLayout previousButton;
    private ImageView shareImage;
    private FrameLayout shareButton;
    private android.support.v7.app.AlertDialog shareDialog;
    private ImageView downloadImage;
    private FrameLayout downloadButton;
    private ImageView wallpaperImage;
    private FrameLayout wallpaperButton;
    private ImageView fullPhotoImage;
    private ImageScaler imageScaler;
    private String tag = getClass().getSimpleName();
    private FrameStore toastHelper = new FrameStore();
    ImageLoader imageLoader;
    private boolean imageLoaded = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        toggleLoadingIndicator(false);
    }

    /**
     * Filled only inside reloadFrameList from AppUtils.getSavedFrames; it stays empty while
     * storage permission is missing.
     */
    private ArrayList<FrameItem> frameList = new ArrayList<>();
    /**
     * Set either from the "FrameCategory" extra or from frameList at currentIndex; the delete,
     * wallpaper and share actions all read its path.
     */
    private FrameItem currentFrame;
    /**
     * Starts from the "start" extra and is moved by the navigation methods; loadCurrentFrame
     * ignores it when it is past the end of frameList.
     */
    private int currentIndex = 0;
    /**
     * Starts from the "total" extra but is overwritten with frameList.size() on every reload, so
     * after the first reload it always matches the list.
     */
    private int totalCount = 0;
    /**
     * Shared by the delete, wallpaper and share buttons; the branch is chosen by comparing the
     * clicked view with each button field.
     */
    View.OnClickListener shareClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean mustExit = false;
            // Without permission the click is dropped after the request, so the user has to tap
            // again once it is granted.
            if (!hasStoragePermission()) {
                mustExit = true;
                requestStoragePermission(AppConstants.STORAGE_PERMISSION_REQUEST_CODE);
            }

            // A null currentFrame, for example before the posted list load has run, makes the
            // click do nothing.
            if (!mustExit && currentFrame != null) {
                if (v == downloadButton) {
                    if(currentFrame.path!=null && currentFrame.path.length()>0) {
                        // This button shows the delete icon: remove the file, then reload the list
                        File selectedImage = new File(currentFrame.path);
                        AppUtils.deleteImageFile(getHostActivity(), selectedImage);
                        // currentIndex is left unchanged, so after the reload it points at the
                        // slot the deleted item occupied; passing 1 makes the reload call
                        // navigateToNeighbor.
                        reloadFrameList(1);
                    }else
                    {
                        toastHelper.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
                    }
                } else if (v == wallpaperButton) {
                    setCurrentAsWallpaper();
                } else if (v == shareButton) {
                    shareCurrentImage();
                }

            }

        }
    };
    View.OnClickListener navClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == nextButton) {
                showNextImage();
            } else if (v == previousButton) {
                showPreviousImage();
            }
        }
    };

    /**
     * Created while the activity is constructed on the main thread, so posted runnables run on the
     * main thread in the order they were posted.
     */
    Handler listHandler = new Handler();

    /**
     * Checked after each image finishes loading; with 5 frames, index 4 dims the next arrow and
     * index 0 dims the previous one, and a single frame dims both.
     */
    private void updateNavigationColors() {
        if (currentIndex == (totalCount - 1)) {
            dimNextArrow();
        }
        if (currentIndex == 0) {
            dimPreviousArrow();
        }
    }

    private void dimNextArrow() {
        int Color1 = Color.parseColor("#4D4D4D");
    }

    private void resetNextArrow() {
        int Color1 = Color.parseColor("#FFFFFF");
    }

    private void dimPreviousArrow() {
        int Color1 = Color.parseColor("#4D4D4D");
    }

    private void resetPreviousArrow() {
        int Color1 = Color.parseColor("#FFFFFF");

    }

    /**
     * Moves only while another frame follows: with 3 frames, index 1 becomes 2 and loads, while at
     * index 2 nothing moves. Both branches call the ad methods, so every tap reaches them.
     */
    private void showNextImage() {
        if (currentIndex < (totalCount - 1)) {
            currentIndex++;
            resetNextArrow();
            resetPreviousArrow();
            loadCurrentFrame();
            showInterstitialAd();
            rotateAd();
        } else {
            dimNextArrow();
            showInterstitialAd();
            rotateAd();
        }
    }

    /**
     * Also called by navigateToNeighbor after a delete to step back one frame; at index 0 it does
     * not move but still calls the ad methods.
     */
    private void showPreviousImage() {
        if (currentIndex > 0) {
            currentIndex--;
            resetNextArrow();
            resetPreviousArrow();
            loadCurrentFrame();
            showInterstitialAd();
            rotateAd();
        }
        else {
            dimPreviousArrow();
            showInterstitialAd();
            rotateAd();
        }
    }

    /**
     * The size check keeps a stale index from reading past the list, e.g. index 3 with 3 frames
     * loads nothing; any other exception is logged and leaves currentFrame unchanged.
     */
    private void loadCurrentFrame() {
        try {
            if (frameList.size() > currentIndex) {
                currentFrame = frameList.get(currentIndex);
                displayCurrentImage();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The view is cleared first so the previous frame is not left on screen while the new one
     * loads.
     */
    private void displayCurrentImage() {
        fullPhotoImage.setImageResource(android.R.color.transparent);
        fullPhotoImage.setImageBitmap(null);
        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), currentFrame), fullPhotoImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

                toggleLoadingIndicator(true);
                // The action buttons stay off until loading completes, so delete, share and
                // wallpaper cannot run against a half-loaded frame.
                disableActionButtons();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                try {
                    toggleLoadingIndicator(false);
                    toastHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                try {
                    toggleLoadingIndicator(false);
                    // The scaler is refreshed and updated only after the new bitmap is in the
                    // view.
                    imageScaler.refresh();
                    imageScaler.update();
                    imageLoaded = true;
                    enableActionButtons();
                    // The arrow colours are re-checked only when a load succeeds, using the
                    // currentIndex that triggered it.
                    updateNavigationColors();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                try {
                    toggleLoadingIndicator(false);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
    }

    private void enableActionButtons() {
        downloadButton.setEnabled(true);
        wallpaperButton.setEnabled(true);
        shareButton.setEnabled(true);
    }

    private void disableActionButtons() {
        downloadButton.setEnabled(false);
        wallpaperButton.setEnabled(false);
        shareButton.setEnabled(false);
    }

    /**
     * The dialog is dismissed if showing, then cancelled and dropped, so the next showShareDialog
     * always builds a new one; any exception is only logged.
     */
    private void dismissShareDialog() {
        try {
            if (shareDialog != null) {
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                shareDialog.cancel();
                shareDialog = null;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * A null or empty path shows the "picture does not exist" toast instead of starting the
     * wallpaper flow.
     */
    private void setCurrentAsWallpaper() {
        if(currentFrame.path!=null && currentFrame.path.length()>0) {
            setImageAsWallpaper(currentFrame.path);
        }else
        {
            toastHelper.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }

    /**
     * "start" and "total" arrive as strings and go through Integer.parseInt, so each must be a
     * decimal integer string or a NumberFormatException leaves this method; "FrameCategory" holds
     * a FrameItem serialised as JSON and decoded with Gson.
     */
    private void readIntentExtras() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            if (b.containsKey("start")) {
                currentIndex = Integer.parseInt(b.getString("start"));
            }
            if (b.containsKey("total")) {
                totalCount = Integer.parseInt(b.getString("total"));
            }
            if (b.containsKey("FrameCategory")) {
                String category = b.getString("FrameCategory");
                LogUtils.log(tag, "FrameCategory Image Deatails::" + category);
                currentFrame = new FrameItem();
                currentFrame = new Gson().fromJson(category, FrameItem.class);
            }
        }
    }

    /**
     * Uses the library's process-wide ImageLoader singleton; if getInstance throws, the error is
     * logged and imageLoader stays null.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Must run after readIntentExtras, because the choice below depends on whether currentFrame
     * came from the intent.
     */
    private void bindViews() {
        nextImage = (ImageView) findViewById(R.id.img_next);
        nextButton = (FrameLayout) findViewById(R.id.frm_next);
        nextButton.setOnClickListener(navClickListener);
        previousImage = (ImageView) findViewById(R.id.img_previous);
        previousButton = (FrameLayout) findViewById(R.id.frm_previous);
        previousButton.setOnClickListener(navClickListener);
        shareImage = (ImageView) findViewById(R.id.imgShare);
        shareButton = (FrameLayout) findViewById(R.id.frmShare);
        shareButton.setOnClickListener(shareClickListener);
        downloadImage = (ImageView) findViewById(R.id.imgDownload);
        downloadImage.setImageResource(R.drawable.ic_delete);
        downloadButton = (FrameLayout) findViewById(R.id.frmDownload);
        downloadButton.setOnClickListener(shareClickListener);
        wallpaperImage = (ImageView) findViewById(R.id.imgSetAsWallpaper);
        wallpaperButton = (FrameLayout) findViewById(R.id.frmSetAsWallpaper);
        wallpaperButton.setOnClickListener(shareClickListener);
        fullPhotoImage = (ImageView) findViewById(R.id.imgFullPhoto);
        // The scaler wraps the full-size photo view and is set to CENTER_INSIDE, so the whole
        // image fits inside the view.
        imageScaler = new ImageScaler(fullPhotoImage);
        imageScaler.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        parseWhiteColor();
        // A frame passed in the intent is shown directly; otherwise the image is picked by
        // currentIndex from frameList, once the list load that onCreate posted has filled it.
        if (currentFrame != null) {
            displayCurrentImage();
        } else {
            // Posting, rather than calling directly, queues this after the reloadFrameList
            // runnable that onCreate posted earlier, so frameList and totalCount are already
            // filled.
            listHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadCurrentFrame();
                }
            });
        }
    }

    // Chooses what to show after the list was reloaded (e.g. after a delete)
    private void navigateToNeighbor() {
        // The index equals the new count only when the deleted item was the last one: with 3
        // frames, deleting index 2 leaves totalCount 2 and steps back to index 1, and deleting the
        // only frame leaves 0 and closes the screen.
        if (currentIndex == totalCount) {
            if (totalCount == 0) {
                getHostActivity().onBackPressed();
            } else {
                showPreviousImage();
            }
        } else {
            // After deleting the first item its successor (if any) now sits at index 0, so it
            // is reloaded in place rather than stepped to.
            if (currentIndex == 0) {
                loadCurrentFrame();
            } else {
                // Deleting from the middle, e.g. index 2 of 4, leaves totalCount 3 and steps back
                // to index 1.
                showPreviousImage();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: extras first so bindViews sees currentFrame, and the list reload is
        // posted before bindViews posts its first loadCurrentFrame.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_views);
        readIntentExtras();
        initImageLoader();
        reloadFrameList(0);
        bindViews();
        // The banner and interstitial are set up only when AppUtils.canShowAds allows it.
        if (AppUtils.canShowAds(getHostActivity())) {
            setupAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }


    /**
     * Builds a new share dialog for the file at path, with a preview and one button per target
     * app; each target button closes the dialog, shows the loading indicator and passes the path
     * and app name to ShareUtils.shareToApp with that app's package name.
     */
    public void showShareDialog(Activity context, final String path) {
        try {
            dismissShareDialog();
            // The builder uses the context returned by AppUtils.getDialogContext rather than the
            // activity itself.
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(AppUtils.getDialogContext(getHostActivity()));
            View view = getHostActivity().getLayoutInflater().inflate(R.layout.dialog_share_photo_layout, null);

            builder.setView(view);

            ImageView cropPhoto = (ImageView) view.findViewById(R.id.crop_photo);
            // Drop cached copies so the preview shows the current file content
            MemoryCacheUtils.removeFromCache("file://" + path, imageLoader.getMemoryCache());
            DiskCacheUtils.removeFromCache("file://" + path, imageLoader.getDiskCache());
            this.imageLoader.displayImage("file://" + path, cropPhoto);
            final ImageView share_facebook = (ImageView) view.findViewById(R.id.share_facebook);
            share_facebook.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {

                        // The dialog is closed before the share starts, so it is not left open
                        // behind the launched app.
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareToApp(getHostActivity(), path, getString(R.string.app_name), "com.facebook.katana");

                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });

            final ImageView share_whatup = (ImageView) view.findViewById(R.id.share_whatup);
            share_whatup.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareToApp(getHostActivity(), path, getString(R.string.app_name),
                                "com.whatsapp");

                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            final ImageView share_instagram = (ImageView) view.findViewById(R.id.share_instagram);
            share_instagram.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareToApp(getHostActivity(), path, getString(R.string.app_name),
                                "com.instagram.android");
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            final ImageView share_gplus = (ImageView) view.findViewById(R.id.share_gplus);
            share_gplus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareToApp(getHostActivity(), path, getString(R.string.app_name),
                                "com.google.android.apps.plus");

                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            final ImageView share_twitter = (ImageView) view.findViewById(R.id.share_twitter);
            share_twitter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                        toggleLoadingIndicator(true);
                        ShareUtils.shareToApp(getHostActivity(), path, getString(R.string.app_name),
                                "com.twitter.android");

                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            // The generic share button has no package check and is always shown; it goes through
            // ShareUtils.shareImage instead of a specific app.
            ImageView share_other = (ImageView) view.findViewById(R.id.share_other);
            share_other.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dismissShareDialog();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    toggleLoadingIndicator(true);
                    ShareUtils.shareImage(getHostActivity(), path, getString(R.string.app_name));
                }
            });

            // Only offer the targets whose apps are installed
            if (AppUtils.isAppInstalled(getHostActivity(), "com.facebook.katana")) {
                share_facebook.setVisibility(View.VISIBLE);
            } else {
                share_facebook.setVisibility(View.GONE);
            }
            if (AppUtils.isAppInstalled(getHostActivity(), "com.whatsapp")) {
                share_whatup.setVisibility(View.VISIBLE);
            } else {
                share_whatup.setVisibility(View.GONE);
            }
            if (AppUtils.isAppInstalled(getHostActivity(), "com.instagram.android")) {
                share_instagram.setVisibility(View.VISIBLE);
            } else {
                share_instagram.setVisibility(View.GONE);
            }
            if (AppUtils.isAppInstalled(getHostActivity(), "com.google.android.apps.plus")) {
                share_gplus.setVisibility(View.VISIBLE);
            } else {
                share_gplus.setVisibility(View.GONE);
            }
            if (AppUtils.isAppInstalled(getHostActivity(), "com.twitter.android")) {
                share_twitter.setVisibility(View.VISIBLE);
            } else {
                share_twitter.setVisibility(View.GONE);
            }
            // The dialog is shown before the buttons are styled; -2 and -1 are
            // DialogInterface.BUTTON_NEGATIVE and BUTTON_POSITIVE.
            shareDialog = builder.create();
            shareDialog.show();
            // The colour comes from the "APP_COLOR_THEME" preference, falling back to "#424242";
            // an unparsable stored value throws and is caught below.
            int Color1 = Color.parseColor(AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", "#424242"));
            shareDialog.getButton(-2).setTextColor(Color1);
            shareDialog.getButton(-1).setTextColor(Color1);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Works only for an existing regular file; any other path does nothing. The file is first
     * scanned into the media store so a content Uri can be handed to other apps.
     */
    public void setImageAsWallpaper(final String path) {
        try {
            File file = new File(path);
            if (file.isFile()) {
                MediaScannerConnection.scanFile(getHostActivity(), new String[] { file.toString() }, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String photoPath, Uri uri) {
                                try {
                                    // The scan callback does not arrive on the main thread, so the
                                    // indicator and the activity launch are moved onto the UI
                                    // thread.
                                    getHostActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            toggleLoadingIndicator(false);
                                            LogUtils.log(tag, "picUri : " + String.valueOf(uri));
                                            try {
                                                // ACTION_ATTACH_DATA with an image type opens a "Set
                                                // as:" chooser of apps that accept the image, such
                                                // as the wallpaper picker.
                                                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                                intent.setDataAndType(uri, "image/*");
                                                intent.putExtra("mimeType", "image/*");
                                                startActivity(Intent.createChooser(intent, "Set as:"));
                                            } catch (Exception exception) {

                                                LogUtils.logException(exception);
                                                // Fall back to simply viewing the image
                                                try {
                                                    Intent i = new Intent();
                                                    i.setAction(Intent.ACTION_VIEW);
                                                    i.setDataAndType(uri, "image/*");
                                                    startActivity(i);
                                                } catch (Exception b) {
                                                    LogUtils.logException(b);
                                                }
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    LogUtils.logException(e);
                                    toggleLoadingIndicator(false);
                                    toastHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
                                }

                            }

                        });
            }
        } catch (Exception e) {
            LogUtils.logException(e);
            toggleLoadingIndicator(false);
            toastHelper.showToast(getHostActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    /**
     * The work is posted, so when called from onCreate it runs after onCreate returns. Without
     * storage permission the list stays empty and totalCount becomes 0. A showAfterLoad of 1
     * follows the reload with navigateToNeighbor; 0 only refreshes the list and count.
     */
    public void reloadFrameList(final int showAfterLoad) {
        listHandler.post(new Runnable() {

            @Override
            public void run() {
                frameList.clear();
                if (hasStoragePermission()) {
                    frameList.addAll(AppUtils.getSavedFrames());
                }
                totalCount = frameList.size();
                if (showAfterLoad == 1) {
                    navigateToNeighbor();
                }
            }
        });
    }


    /**
     * The ad view is hidden before super.onDestroy, while the activity is still intact; a failure
     * there is logged so destruction still completes.
     */
    @Override
    public void onDestroy() {
        try {
            hideAdView(true);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        super.onDestroy();
    }

    public void parseWhiteColor() {
        try {
            Color.parseColor("#FFFFFF");

        } catch (Exception e) {
            LogUtils.logException(e);

        }
    }

    /**
     * Opens the share dialog only for a frame with a non-empty path; otherwise the same
     * missing-picture toast as the other actions is shown.
     */
    public void shareCurrentImage() {
        if(currentFrame.path!=null && currentFrame.path.length()>0) {
            showShareDialog(getHostActivity(), currentFrame.path);
        }else
        {
            toastHelper.showToast(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }

    }

}
