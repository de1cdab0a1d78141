/*
 * Runs the photo editing screen. It loads an image file into a background view, then lets the user
 * add sticker and text bitmaps over it, apply lookup-table effects, preview color adjustments from
 * seek bars, paint with an overlay brush, and render the whole frame to a file. Most buttons share
 * one click listener that dispatches on the clicked view. Child screens return results under fixed
 * request codes or through a broadcast that adds a sticker. Shared fields hold the state:
 * originalBitmap is the base for effects and resets, the visible adjustment indicator marks the
 * active adjustment, and hasEdits decides whether leaving asks to save.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.Brusheffect.BrushResManager;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.Brusheffect.OverlayBrushView;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.FileUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.colorSeekBar.ColorSeekBar;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.colorfilter.HueFilter;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.helper.FrameStore;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.model.SplashResponse;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.sticker.StickerView;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.touch.MultiTouchListener;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.touch.TouchCallback;
import com.syveza.eyelashes_makeup.photo_editor.adapter.BrushAdapter;
import com.syveza.eyelashes_makeup.photo_editor.adapter.MagicEffectAdapter;
import com.syveza.eyelashes_makeup.photo_editor.model.Layer;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Helpers such as toggleLoadingIndicator, getHostActivity, hasStoragePermission,
 * requestStoragePermission and the ad calls are not defined in this class, so they come from
 * BaseAdActivity.
 */
public class MagicActivity extends BaseAdActivity {
    /**
     * The Tag.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Action buttons.
     */
    ImageView backButton, cropButton, addPhotoButton, emojiButton, textButton, removeEmojiButton, effectButton, saveButton, lockButton, adjustButton, magicBrushButton, cancelButton, saveEffectButton;

    /**
     * The Image loader.
     */
    ImageLoader imageLoader;

    /**
     * The Selected image path.
     */
    private String imagePath;
    /**
     * The background image.
     */
    ImageView backgroundImage;
    /**
     * Image picked from the gallery.
     */
    File pickedFile;
    /**
     * Adjustment tabs and seek bar layouts.
     */
    LinearLayout brightnessTab, contrastTab, saturationTab, exposureTab, hueTab, tempTab, adjustSeekBarLayout, bottomColorLayout;
    /**
     * The main frame and the sticker canvas.
     */
    RelativeLayout mainFrame, canvasView;
    /**
     * The Seekbar adjust.
     */
    SeekBar adjustSeekBar;

    /**
     * Color bar shown in place of adjustSeekBar, and only for the temperature tab; the color it
     * reports, not a number, drives the temperature filter.
     */
    ColorSeekBar tempSeekBar;
    /**
     * Scroll view of the adjustment tabs.
     */
    HorizontalScrollView adjustScrollView;

    /**
     * A tab click hides all six indicators and then shows its own. Every adjustment branch reads
     * their visibility to know which adjustment is active: the seek bar listeners, the reset,
     * cancel and apply steps. The indicators therefore double as the adjustment mode.
     */
    View brightnessIndicator, contrastIndicator, saturationIndicator, exposureIndicator, hueIndicator, tempIndicator;

    /**
     * Adjustment buttons.
     */
    ImageView brightnessButton, contrastButton, saturationButton, exposureButton, hueButton, tempButton;
    /**
     * Whether the canvas is locked.
     */
    boolean locked = true;

    /**
     * The Bottom menu.
     */
    LinearLayout bottomMenu;
    /**
     * Adjust panel, brush panel and the three brush action buttons (undo, clear, done); the action
     * buttons are wired to clickListener in initViews.
     */
    private LinearLayout adjustLayout, brushLayout, brushUndoButton, brushDeleteButton, brushDoneButton;
    /**
     * Horizontal list of brush thumbnails; its adapter is attached once, by loadBrushThumbnails.
     */
    private RecyclerView brushEffectsList;

    /**
     * Effects and brush effects layouts.
     */
    private LinearLayout effectsLayout, brushEffectsLayout;
    /**
     * The effects list.
     */
    private RecyclerView effectsList;
    /**
     * The Message helper.
     */
    private FrameStore messageHelper = new FrameStore();
    /**
     * The Update receiver.
     */
    UpdateReceiver updateReceiver;
    /* Brush resources and the drawing overlay */
    private BrushResManager brushResManager;
    /**
     * Drawing surface for the magic brush. A thumbnail tap sets its brush resource, and the static
     * OverlayBrushView.drawingDisabled flag turns drawing on and off.
     */
    private OverlayBrushView brushOverlay;

    /* The loaded bitmap and its filtered version */
    private Bitmap originalBitmap, currentBitmap;
    /**
     * Whether the filter list was loaded.
     */
    private boolean filtersLoaded = false;
    /* Sticker currently being edited */
    private StickerView selectedSticker;
    /**
     * The lookup filter used for effects.
     */
    private jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter gpuFilter;
    /**
     * The Gpu image.
     */
    private GPUImage gpuImage;
    /**
     * The save-changes dialog currently held, so showSaveChangesDialog can close an earlier one
     * before building another; dismissSaveDialog sets it back to null.
     */
    private android.support.v7.app.AlertDialog saveDialog;
    /**
     * Whether the brush thumbnails were loaded.
     */
    private boolean brushesLoaded = false;
    /**
     * The On click listener.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        // Dispatches on the clicked view by reference. Before any branch, it runs the inherited ad
        // calls. If storage permission is missing, it only requests permission and drops the
        // click, so the user has to tap again once permission is granted. Each handled click first
        // takes any sticker out of edit mode.
        @Override
        public void onClick(View v) {

            showInterstitialAd();
            rotateAd();
            boolean isNeedPermission = false;
            if (!hasStoragePermission()) {
                isNeedPermission = true;
                requestStoragePermission(AppConstants.STORAGE_PERMISSION_REQUEST_CODE);
            }
            if (!isNeedPermission) {

                clearSelectedSticker();

                // Crop hides the adjust and brush panels and fades out the effects strip before
                // opening the cropper on the gallery-picked file; the crop result comes back under
                // request code 393.
                if (v == cropButton) {
                    adjustLayout.setVisibility(View.GONE);
                    brushLayout.setVisibility(View.GONE);
                    try {
                        if (effectsLayout.getVisibility() == View.VISIBLE) {
                            hideView(effectsLayout);
                        }
                        // Crop the picked file
                        cropSavedImage();

                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }

                } else if (v == addPhotoButton) {
                    // Picking a photo leaves the adjust and brush panels as they are; the chosen
                    // file comes back under request code 292 and is loaded unscaled.
                    try {
                        if (effectsLayout.getVisibility() == View.VISIBLE) {
                            hideView(effectsLayout);
                        }
                        pickImageFromGallery();
                    } catch (Exception ie) {
                        LogUtils.logException(ie);
                    }
                } else if (v == emojiButton) {
                    adjustLayout.setVisibility(View.GONE);
                    brushLayout.setVisibility(View.GONE);
                    try {
                        if (effectsLayout.getVisibility() == View.VISIBLE) {
                            hideView(effectsLayout);
                        }
                        hideAdView(false);
                        // The sticker picker starts for result under 333. It goes through the
                        // inherited interstitial helper when AppUtils says ads should show, and
                        // starts directly otherwise. onActivityResult has no branch for 333;
                        // stickerReceiver is the path in this class that adds a sticker from a
                        // file path.
                        Intent stickerIntent = new Intent(getHostActivity(), StickerActivity.class);
                        if (AppUtils.shouldShowAds(MagicActivity.this.getHostActivity())) {
                            startActivityWithInterstitial(getHostActivity(), stickerIntent, 333);
                        } else {
                            startActivityForResult(stickerIntent, 333);
                        }
                    } catch (Exception exception) {
                        LogUtils.logException(exception);
                    }
                } else if (v == textButton) {
                    adjustLayout.setVisibility(View.GONE);
                    brushLayout.setVisibility(View.GONE);
                    try {

                        if (effectsLayout.getVisibility() == View.VISIBLE) {
                            hideView(effectsLayout);
                        }
                        hideAdView(false);
                        // The text editor returns under 444 with a 'text_path' extra.
                        // onActivityResult decodes that file, adds it as a sticker, and sets the
                        // ad view up again when ads should show.
                        Intent textIntent = new Intent(getHostActivity(), TextActivity.class);
                        if (AppUtils.shouldShowAds(MagicActivity.this.getHostActivity())) {
                            startActivityWithInterstitial(getHostActivity(), textIntent, 444);
                        } else {
                            startActivityForResult(textIntent, 444);
                        }
                    } catch (Exception exception) {
                        LogUtils.logException(exception);
                    }
                } else if (v == effectButton) {
                    adjustLayout.setVisibility(View.GONE);
                    brushLayout.setVisibility(View.GONE);
                    try {
                        // The filter list is built only once. filtersLoaded is set as soon as
                        // loadFilterList starts its task, not when the task finishes, so a second
                        // tap during loading does not start another load.
                        try {
                            if (!filtersLoaded) {
                                loadFilterList();
                                filtersLoaded = true;
                            }
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                        // The effects strip toggles: if it is visible it fades out, and in any
                        // other state it fades in.
                        if (effectsLayout.getVisibility() == View.VISIBLE) {
                            hideView(effectsLayout);
                        } else {
                            showView(effectsLayout);
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }

                } else if (v == removeEmojiButton) {
                    try {
                        if (effectsLayout.getVisibility() == View.VISIBLE) {
                            hideView(effectsLayout);
                        }
                        // Removes every sticker view and drops their references. It then restores
                        // the base bitmap, which also discards any applied effect or baked-in
                        // adjustment. Before the first image has loaded, it reloads the image from
                        // imagePath, unscaled.
                        canvasView.removeAllViews();
                        stickerViews.clear();
                        if (originalBitmap != null) {
                            applyBitmap(originalBitmap);
                        } else {
                            loadImage(imagePath, false);
                        }
                    } catch (Exception ie) {
                        LogUtils.logException(ie);
                    }
                } else if (v == saveButton) {
                    brushLayout.setVisibility(View.GONE);
                    try {
                        if (effectsLayout.getVisibility() == View.VISIBLE) {
                            hideView(effectsLayout);
                        }
                        // Renders mainFrame to a file; finishAfterSave is false, so a successful
                        // save opens the share page.
                        new SaveImageTask(true, false).execute(mainFrame);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else if (v == lockButton) {
                    // Unlocking attaches a MultiTouchListener to the background image, with
                    // touchLockListener receiving its touches; locking removes the listener.
                    // locked starts true, so the background takes no touches until the first tap
                    // on this button.
                    if (locked) {
                        locked = false;
                        lockButton.setImageResource(R.drawable.btn_unlock);
                        backgroundImage.setOnTouchListener(new MultiTouchListener(touchLockListener));
                    } else {
                        locked = true;
                        lockButton.setImageResource(R.drawable.btn_lock);
                        backgroundImage.setOnTouchListener(null);
                    }
                } else if (v == adjustButton) {
                    toggleAdjustPanel();
                } else if (v == magicBrushButton) {
                    // Brush mode hides the bottom menu until Done is tapped. The thumbnails load
                    // only once, guarded by brushesLoaded, which is set as soon as the task
                    // starts. Drawing stays off until a thumbnail is tapped.
                    clearSelectedSticker();
                    hideView(effectsLayout);
                    adjustLayout.setVisibility(View.GONE);
                    brushLayout.setVisibility(View.VISIBLE);
                    bottomMenu.setVisibility(View.GONE);
                    try {
                        if (!brushesLoaded) {
                            loadBrushThumbnails();
                            brushesLoaded = true;
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else if (v == brushDeleteButton) {
                    // Clear and undo are passed straight to the overlay; neither changes
                    // drawingDisabled.
                    brushOverlay.clearBrush();

                } else if (v == brushUndoButton) {
                    brushOverlay.undo();
                } else if (v == brushDoneButton) {
                    // Done turns drawing off through the static flag, which is read through the
                    // class rather than through this overlay, and brings the bottom menu back.
                    OverlayBrushView.drawingDisabled = true;
                    brushLayout.setVisibility(View.GONE);
                    bottomMenu.setVisibility(View.VISIBLE);

                } else if (v == brightnessTab) {
                    // Each numeric tab follows the same order: hide all indicators, show its own,
                    // ask the scroll view to bring it into view, reset the bar, swap in the
                    // numeric bar, then reveal the seek-bar row. resetAdjustSeekBar picks its
                    // range from the visible indicator, so it must run after the indicator is
                    // shown. If the reset changes the progress, brightnessListener fires and
                    // applies the chosen adjustment at offset 0.
                    hideAdjustIndicators();
                    brightnessIndicator.setVisibility(View.VISIBLE);
                    adjustScrollView.requestChildFocus(brightnessTab, brightnessTab);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarLayout.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarLayout);
                    }
                } else if (v == contrastTab) {
                    hideAdjustIndicators();
                    contrastIndicator.setVisibility(View.VISIBLE);
                    adjustScrollView.requestChildFocus(contrastIndicator, contrastIndicator);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarLayout.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarLayout);
                    }

                } else if (v == saturationTab) {
                    hideAdjustIndicators();
                    saturationIndicator.setVisibility(View.VISIBLE);
                    adjustScrollView.requestChildFocus(saturationIndicator, saturationIndicator);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarLayout.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarLayout);
                    }

                } else if (v == exposureTab) {
                    hideAdjustIndicators();
                    exposureIndicator.setVisibility(View.VISIBLE);
                    adjustScrollView.requestChildFocus(exposureIndicator, exposureIndicator);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarLayout.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarLayout);
                    }

                } else if (v == hueTab) {
                    hideAdjustIndicators();
                    hueIndicator.setVisibility(View.VISIBLE);
                    adjustScrollView.requestChildFocus(hueIndicator, hueIndicator);
                    resetAdjustSeekBar();
                    tempSeekBar.setVisibility(View.GONE);
                    adjustSeekBar.setVisibility(View.VISIBLE);
                    if (adjustSeekBarLayout.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarLayout);
                    }

                } else if (v == tempTab) {
                    // Temperature swaps in the color bar and hides the numeric bar; its reset
                    // moves the color bar to position 50 instead of touching adjustSeekBar.
                    hideAdjustIndicators();
                    tempIndicator.setVisibility(View.VISIBLE);
                    adjustScrollView.requestChildFocus(tempIndicator, tempIndicator);
                    resetAdjustSeekBar();

                    tempSeekBar.setVisibility(View.VISIBLE);
                    adjustSeekBar.setVisibility(View.GONE);

                    if (adjustSeekBarLayout.getVisibility() != View.VISIBLE) {
                        makeVisible(adjustSeekBarLayout);
                    }
                } else if (v == cancelButton) {
                    // Cancel drops the preview filter and hides the seek-bar row. For the five
                    // numeric adjustments, the bar returns to 100, its neutral point. If that
                    // changes the value, brightnessListener runs and applies the active adjustment
                    // at offset 0 on top of the cleared filter. For temperature, the hidden
                    // numeric bar is set to 70, which the listener ignores because no numeric
                    // indicator is visible.
                    backgroundImage.setColorFilter(0);
                    makeGone(adjustSeekBarLayout);

                    if (brightnessIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(100);
                    } else if (contrastIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(100);
                    } else if (saturationIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(100);
                    } else if (exposureIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(100);
                    } else if (hueIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(100);
                    } else if (tempIndicator.getVisibility() == View.VISIBLE) {
                        backgroundImage.setColorFilter(null);
                        adjustSeekBar.setProgress(70);
                    }
                } else if (v == saveEffectButton) {
                    // Apply acts only while the bottom color layout is visible, and only if some
                    // indicator is visible. It bakes the preview into pixels: the view is drawn to
                    // a bitmap with its color filter, the filter is cleared, and the snapshot
                    // becomes the displayed image. originalBitmap is not changed, so a later
                    // effect or the remove action starts again from the unadjusted bitmap.
                    if (bottomColorLayout.getVisibility() == View.VISIBLE) {
                        if (brightnessIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bb = AppUtils.getBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bb);
                            makeGone(adjustSeekBarLayout);
                        } else if (contrastIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bb = AppUtils.getBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bb);
                            makeGone(adjustSeekBarLayout);
                        } else if (saturationIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bb = AppUtils.getBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bb);
                            makeGone(adjustSeekBarLayout);
                        } else if (exposureIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bb = AppUtils.getBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bb);
                            makeGone(adjustSeekBarLayout);
                        } else if (hueIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bb = AppUtils.getBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bb);
                            makeGone(adjustSeekBarLayout);
                        } else if (tempIndicator.getVisibility() == View.VISIBLE) {
                            Bitmap bb = AppUtils.getBitmapFromView(backgroundImage);
                            backgroundImage.setColorFilter(null);
                            backgroundImage.setImageBitmap(bb);
                            makeGone(adjustSeekBarLayout);
                        }

                    }
                } else if (v == backButton) {
                    // With unsaved edits, back asks whether to save; otherwise the screen closes.
                    // hasEdits is already true once an image has loaded, because applyBitmap sets
                    // it.
                    if (hasEdits) {
                        // stickers view is edited
                        clearSelectedSticker();
                        showSaveChangesDialog();
                    } else {
                        finish();
                    }
                }
            }
        }
    };

    /**
     * Keeps the ImageLoader singleton. This must run before initViews, because initViews ends with
     * loadImage, which dereferences imageLoader.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Init UI
     */
    private void initViews() {
        // Main Frame and Sticker View
        mainFrame = findViewById(R.id.layout_main_frame);
        // mainFrame is the view that SaveImageTask renders to a file; stickers are added to
        // canvasView and the photo is shown in backgroundImage.
        backgroundImage = findViewById(R.id.img_main_background);
        canvasView = findViewById(R.id.canvasView);

        // Bottom Menu
        bottomMenu = findViewById(R.id.bottom_menu);

        // Action Buttons
        cropButton = findViewById(R.id.img_crop);
        // Every action button is wired to the single clickListener, which tells them apart by
        // reference.
        cropButton.setOnClickListener(clickListener);
        addPhotoButton = findViewById(R.id.img_add_photo);
        addPhotoButton.setOnClickListener(clickListener);
        emojiButton = findViewById(R.id.img_emoji);
        emojiButton.setOnClickListener(clickListener);
        textButton = findViewById(R.id.img_textplus);
        textButton.setOnClickListener(clickListener);
        effectButton = findViewById(R.id.img_effect);
        effectButton.setOnClickListener(clickListener);
        removeEmojiButton = findViewById(R.id.img_emojiremove);
        removeEmojiButton.setOnClickListener(clickListener);
        saveButton = findViewById(R.id.img_save);
        saveButton.setOnClickListener(clickListener);
        lockButton = findViewById(R.id.img_lock);
        lockButton.setOnClickListener(clickListener);
        adjustButton = findViewById(R.id.img_adj);
        adjustButton.setOnClickListener(clickListener);
        magicBrushButton = findViewById(R.id.img_magic_brush);
        magicBrushButton.setOnClickListener(clickListener);
        //image adjust
        adjustScrollView = findViewById(R.id.horizontal_scroll_view);
        // The six adjustment icons get no listener; the tab layouts that enclose them, wired
        // below, receive the clicks.
        brightnessButton = findViewById(R.id.img_brightness);
        contrastButton = findViewById(R.id.img_contrast);
        saturationButton = findViewById(R.id.img_saturation);
        exposureButton = findViewById(R.id.img_exposure);
        hueButton = findViewById(R.id.img_hue);
        tempButton = findViewById(R.id.img_temp);
        cancelButton = findViewById(R.id.img_cancel);
        cancelButton.setOnClickListener(clickListener);
        saveEffectButton = findViewById(R.id.img_saveEffect);
        saveEffectButton.setOnClickListener(clickListener);
        backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(clickListener);

        adjustSeekBar = findViewById(R.id.seekbar_adjust);
        tempSeekBar = findViewById(R.id.seekbar_adjustTemp);
        // One listener on the numeric bar serves brightness, contrast, saturation, exposure and
        // hue; the color bar serves temperature only.
        adjustSeekBar.setOnSeekBarChangeListener(brightnessListener);
        tempSeekBar.setOnColorChangeListener(tempColorListener);

        brightnessTab = findViewById(R.id.ll_img_brightness);
        contrastTab = findViewById(R.id.ll_img_contrast);
        saturationTab = findViewById(R.id.ll_img_saturation);
        exposureTab = findViewById(R.id.ll_img_exposure);
        hueTab = findViewById(R.id.ll_img_hue);
        tempTab = findViewById(R.id.ll_img_temp);
        brightnessTab.setOnClickListener(clickListener);
        contrastTab.setOnClickListener(clickListener);
        saturationTab.setOnClickListener(clickListener);
        exposureTab.setOnClickListener(clickListener);
        hueTab.setOnClickListener(clickListener);
        tempTab.setOnClickListener(clickListener);
        brightnessIndicator = findViewById(R.id.indicator_brightness);
        contrastIndicator = findViewById(R.id.indicator_contrast);
        saturationIndicator = findViewById(R.id.indicator_saturation);
        exposureIndicator = findViewById(R.id.indicator_exposure);
        hueIndicator = findViewById(R.id.indicator_hue);
        tempIndicator = findViewById(R.id.indicator_temp);
        adjustSeekBarLayout = findViewById(R.id.ll_adjustSeekbar);
        bottomColorLayout = findViewById(R.id.bottom_view_color);

        // Magic Effect Layout Views
        adjustLayout = findViewById(R.id.ll_adj);
        brushLayout = findViewById(R.id.ll_bursh);
        // Brush resources come from BrushResManager.getInstance; the thumbnail at position n later
        // selects brushResManager.getBrushRes(n).
        brushResManager = BrushResManager.getInstance(MagicActivity.this.getHostActivity());
        brushOverlay = findViewById(R.id.brushoverlay);
        brushDeleteButton = findViewById(R.id.layMagicBrushDelete);
        brushDeleteButton.setOnClickListener(clickListener);
        brushUndoButton = findViewById(R.id.layMagicBrushUndo);
        brushUndoButton.setOnClickListener(clickListener);
        brushDoneButton = findViewById(R.id.layMagicBrushDone);
        brushDoneButton.setOnClickListener(clickListener);
        brushEffectsLayout = findViewById(R.id.brush_effects_hor);
        brushEffectsList = findViewById(R.id.brush_effects_layout);
        // Both lists scroll horizontally. Their adapters are attached later, when the brush or
        // effects panel is first opened.
        LinearLayoutManager llm2 = new LinearLayoutManager(this);
        llm2.setOrientation(LinearLayoutManager.HORIZONTAL);
        brushEffectsList.setLayoutManager(llm2);
        brushEffectsList.setItemAnimator(new DefaultItemAnimator());

        // Effects Layout Views
        effectsLayout = findViewById(R.id.effects_hor);
        adjustLayout = findViewById(R.id.ll_adj);
        effectsList = findViewById(R.id.effects_layout);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectsList.setLayoutManager(llm);
        effectsList.setItemAnimator(new DefaultItemAnimator());
        // The first load scales the image to fit the screen width minus the background's side
        // margins, because resize is true.
        loadImage(imagePath, true);
    }

    /**
     * Fills brushPaths with ten asset thumbnail URIs off the UI thread. On the UI thread it then
     * binds them to BrushAdapter and hides the loading indicator shown in onPreExecute. A
     * thumbnail tap waits 500 ms, gives the overlay the brush resource at the same position, and
     * turns drawing on.
     */
    @SuppressLint("StaticFieldLeak")
    private void loadBrushThumbnails() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // The list is cleared first so a repeated call does not duplicate entries;
                    // position 0 holds b1 and position 9 holds b10.
                    brushPaths.clear();
                    brushPaths.add("assets://brushthumb/b1.png");
                    brushPaths.add("assets://brushthumb/b2.png");
                    brushPaths.add("assets://brushthumb/b3.png");
                    brushPaths.add("assets://brushthumb/b4.png");
                    brushPaths.add("assets://brushthumb/b5.png");
                    brushPaths.add("assets://brushthumb/b6.png");
                    brushPaths.add("assets://brushthumb/b7.png");
                    brushPaths.add("assets://brushthumb/b8.png");
                    brushPaths.add("assets://brushthumb/b9.png");
                    brushPaths.add("assets://brushthumb/b10.png");

                } catch (Exception e) {
                    try {
                        LogUtils.logException(e);
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                }
                return null;
            }

            @SuppressWarnings("deprecation")
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The adapter receives the activity's shared imageLoader for the asset thumbnails.
                final BrushAdapter adapter = new BrushAdapter(MagicActivity.this, brushPaths, imageLoader);
                brushEffectsList.setAdapter(adapter);
                adapter.setClickListener(new BrushAdapter.BrushClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {
                        // The Handler is created inside the click callback on the UI thread, so
                        // the delayed runnable also runs on the UI thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                brushOverlay.setBrushResFoundMap(brushResManager.getBrushRes(position));
                                OverlayBrushView.drawingDisabled = false;
                            }
                        }, 500);
                    }
                });
                toggleLoadingIndicator(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                toggleLoadingIndicator(true);
            }

        }.execute();
    }

    /**
     * The brush and effects panels close first, so only the adjust panel can be open. The adjust
     * panel then fades in or out depending on whether it is visible now.
     */
    private void toggleAdjustPanel() {
        brushLayout.setVisibility(View.GONE);
        hideView(effectsLayout);
        if (adjustLayout.getVisibility() == View.VISIBLE) {
            hideView(adjustLayout);
        } else {
            showView(adjustLayout);
        }
    }

    //Registration Broadcast Receiver
    private void registerUpdateReceiver() {
        // Registers through LocalBroadcastManager, so only in-app broadcasts with the action
        // '<package name>.UPDATE_ACTION' reach UpdateReceiver; onDestroy unregisters it.
        try {
            updateReceiver = new UpdateReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getHostActivity().getPackageName() + ".UPDATE_ACTION");
            LocalBroadcastManager.getInstance(getHostActivity()).registerReceiver(updateReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unregisterUpdateReceiver() {
        try {
            if (updateReceiver != null) {
                LocalBroadcastManager.getInstance(getHostActivity()).unregisterReceiver(updateReceiver);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Closes and forgets the current dialog. With no dialog held it does nothing, and any
     * exception is only logged.
     */
    private void dismissSaveDialog() {
        try {
            if (saveDialog != null) {
                if (saveDialog.isShowing()) {
                    saveDialog.dismiss();
                }
                saveDialog.cancel();
                saveDialog = null;
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    // Effects Code
    private ArrayList<Layer> filterItems = new ArrayList<>();

    /**
     * Builds 21 entries, named filter_0 to filter_20, all disabled. ApplyFilterTask treats entry 0
     * as the unfiltered image, and entry k above 0 as drawable lookup(k - 1), so lookup0 to
     * lookup19 are used.
     */
    private void loadFilterItems() {
        filterItems.clear();
        for (int i = 0; i < 21; i++) {
            filterItems.add(new Layer("filter_" + i, false));
        }
    }

    // AsyncTask to load the filter list
    @SuppressLint("StaticFieldLeak")
    private void loadFilterList() {
        // Builds the items off the UI thread. On the UI thread it then binds MagicEffectAdapter
        // and hides the loading indicator. A tap clears every enabled flag, enables the tapped
        // entry, marks the photo edited and runs ApplyFilterTask for that position, so exactly one
        // entry is enabled after each tap.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    loadFilterItems();
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                return null;
            }

            @SuppressWarnings("deprecation")
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Entry 0 starts selected, which matches the unfiltered image shown on entry.
                if (filterItems.size() > 0) {
                    Layer currentItem = filterItems.get(0);
                    currentItem.enabled = true;
                }
                MagicEffectAdapter adapter = new MagicEffectAdapter(MagicActivity.this, filterItems);
                effectsList.setAdapter(adapter);
                adapter.setClickListener(new MagicEffectAdapter.EffectClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        for (int i = 0; i < filterItems.size(); i++) {
                            Layer item = filterItems.get(i);
                            item.enabled = false;
                        }
                        Layer currentItem = filterItems.get(position);
                        currentItem.enabled = true;
                        hasEdits = true;
                        new ApplyFilterTask(position).execute();
                    }
                });
                toggleLoadingIndicator(false);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                toggleLoadingIndicator(true);
            }

        }.execute();
    }

    private void makeVisible(View tv) {
        tv.setVisibility(View.VISIBLE);
    }

    /**
     * Sticker effect code start
     */
    private void setSelectedSticker(StickerView stickerView) {
        // Takes the previous sticker out of edit mode before putting the new one into it, so at
        // most one sticker is in edit mode through this path. Exceptions are only logged.
        try {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            selectedSticker = stickerView;
            stickerView.setInEdit(true);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void loadImage(String filePath, boolean resize) {
        LogUtils.log(TAG, "file_path:" + filePath);
        // drop cached copies so the file is read again
        MemoryCacheUtils.removeFromCache("file://" + filePath, imageLoader.getMemoryCache());
        DiskCacheUtils.removeFromCache("file://" + filePath, imageLoader.getDiskCache());
        imageLoader.loadImage("file://" + filePath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                LogUtils.log(TAG, "onLoadingStarted");
                toggleLoadingIndicator(true);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogUtils.log(TAG, "Image Loaded");
                toggleLoadingIndicator(false);
                // Example: a 2000 px wide image on a 1080 px display with 20 px side margins gets
                // ratio 1040 / 2000 = 0.52, so a 2000x1500 bitmap becomes 1040x780.
                if (resize) {
                    float ratio = computeFitScale(loadedImage);
                    loadedImage = scaleBitmap(loadedImage, ratio);
                    applyBitmap(loadedImage);
                } else {
                    applyBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                LogUtils.log(TAG, "onLoadingFailed");
                toggleLoadingIndicator(false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                LogUtils.log(TAG, "onLoadingCancelled");
                toggleLoadingIndicator(false);
            }
        });
    }

    /**
     * Returns target width divided by bitmap width. Only width is considered, so a tall image can
     * still be taller than the screen after scaling. The background's layout params must be
     * RelativeLayout params; any other type throws ClassCastException at the cast.
     */
    private float computeFitScale(Bitmap sourceImage) {
        Display display = getWindowManager().getDefaultDisplay();
        int viewWidth = display.getWidth();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) backgroundImage.getLayoutParams();
        int margins = layoutParams.leftMargin + layoutParams.rightMargin;
        viewWidth = viewWidth - margins;

        int bitmapWidth = sourceImage.getWidth();
        return (float) viewWidth / (float) bitmapWidth;
    }

    // Adjustment SeekBar ChangeListener
    SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            if (brightnessIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.log(TAG, "Brightness Adjust Seekbar");
                int progress = 0;
                // Both branches give i - 100, which is 0 at i = 100. Example: progress 150 gives
                // offset 50, and progress 40 gives -60.
                if (i != 100) {
                    progress = i - 100;
                } else {
                    progress = 0;
                }
                backgroundImage.setColorFilter(HueFilter.adjustBrightness(progress));
            } else if (contrastIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.log(TAG, "Contrast Adjust Seekbar");
                int progress = 0;
                if (i != 100) {
                    progress = i - 100;
                } else {
                    progress = 0;
                }
                backgroundImage.setColorFilter(HueFilter.adjustContrast(progress));
            } else if (saturationIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.log(TAG, "Saturation Adjust Seekbar");
                int progress = 0;
                if (i != 100) {
                    progress = i - 100;
                } else {
                    progress = 0;
                }
                backgroundImage.setColorFilter(HueFilter.adjustSaturation(progress));
            } else if (exposureIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.log(TAG, "Exposure Adjust Seekbar");
                int progress = 0;
                if (i != 100) {
                    progress = i - 100;
                } else {
                    progress = 0;
                }
                // Exposure and hue receive the offset as a float; the other three receive it as an
                // int. When the temperature indicator is the visible one, none of these branches
                // runs.
                backgroundImage.setColorFilter(HueFilter.adjustExposure((float) progress));
            } else if (hueIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.log(TAG, "Hue Adjust Seekbar");
                int progress = 0;
                if (i != 100) {
                    progress = i - 100;
                } else {
                    progress = 0;
                }
                backgroundImage.setColorFilter(HueFilter.adjustHue((float) progress));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private void makeGone(View tv) {
        tv.setVisibility(View.GONE);
    }

    /**
     * Passes the path as the 'image_uri' extra and starts CropActivity for result 393, through the
     * interstitial helper when ads should show. The 'cropp_path' extra in the result is loaded
     * with resize on.
     */
    private void openCropScreen(String imagePath) {
        hideAdView(false);
        Intent i = new Intent(this, CropActivity.class);
        i.putExtra("image_uri", imagePath);
        if (AppUtils.shouldShowAds(MagicActivity.this.getHostActivity())) {
            startActivityWithInterstitial(getHostActivity(), i, 393);
        } else {
            startActivityForResult(i, 393);
        }
    }

    /**
     * Makes the bitmap the new base: originalBitmap and currentBitmap both point at it, and it is
     * shown. It sets hasEdits even for the first load; a null bitmap changes nothing.
     */
    private void applyBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            hasEdits = true;
            originalBitmap = bitmap;
            currentBitmap = originalBitmap;
            backgroundImage.setImageBitmap(originalBitmap);
        }
    }

    /**
     * Scales both sides by the same factor and truncates toward zero: scale 0.52 on 1999 px gives
     * 1039 (from 1039.48). Filtering is on. If the scale makes a side 0, createScaledBitmap throws
     * IllegalArgumentException.
     */
    public Bitmap scaleBitmap(Bitmap bm, float scale) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        int newWidth = (int) (scale * width);
        int newHeight = (int) (scale * height);
        return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
    }

    // Sticker views on the canvas and whether there are unsaved edits
    private ArrayList<View> stickerViews = new ArrayList<View>();
    /**
     * Set by image loads, effects, sticker changes and touches on the unlocked background; cleared
     * only after a successful save. The back button and onBackPressed use it to decide whether to
     * show the save dialog.
     */
    boolean hasEdits = false;

    /**
     * Quality, format and file name of the saved image.
     */
    private int saveQuality = 100;
    private String saveFormat = "png";
    /**
     * The name takes seconds since the epoch once, when the activity is created, so every save
     * during one visit passes the same name to AppUtils.saveBitmap.
     */
    private String saveFileName = "Eyelashes Photo Editor_" + System.currentTimeMillis() / 1000L;

    /*
      Adds the bitmap as a sticker on the canvas
     */
    public void addStickerView(Bitmap bitmap) {

        // A null bitmap, such as one BitmapFactory could not decode, is ignored. Each sticker
        // fills the canvas, centered, is tracked in stickerViews and becomes the selected sticker.
        // Its delete callback removes it from both the list and the canvas, and its edit callback
        // moves the selection to it.
        if (bitmap != null) {
            try {
                hasEdits = true;
                final StickerView sticker = new StickerView(MagicActivity.this);
                sticker.setBitmap(bitmap);
                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        stickerViews.remove(sticker);
                        canvasView.removeView(sticker);
                    }

                    @Override
                    public void onEdit(StickerView sticker) {
                        selectedSticker.setInEdit(false);
                        selectedSticker = sticker;
                        hasEdits = true;
                        selectedSticker.setInEdit(true);
                    }
                });
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                canvasView.addView(sticker, relativeParams);
                stickerViews.add(sticker);
                setSelectedSticker(sticker);

            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

    }

    // Lock Canvas Listener
    TouchCallback touchLockListener = new TouchCallback() {

        // Attached only while the canvas is unlocked. A finger going down on the background counts
        // as an edit and takes the sticker out of edit mode; up and move events do nothing.
        @Override
        public void onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hasEdits = true;
                clearSelectedSticker();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
            }

        }
    };

    /**
     * Opens the share screen for the saved image.
     */
    public void openSharePage(String uri) {
        // Starts SharePhoto with the saved path as the 'image_uri' extra, then finishes this
        // screen.
        Intent in = new Intent(getApplicationContext(), SharePhoto.class);
        in.putExtra("image_uri", uri);
        startActivity(in);
        finish();
    }

    /**
     * Fades the view to transparent over 100 ms and only then marks it INVISIBLE, which keeps its
     * layout space, unlike GONE. Until the fade ends, getVisibility still reports VISIBLE. Before
     * Jelly Bean the view is hidden at once without a fade.
     */
    public void hideView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(0f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Leaves no indicator visible, so every branch keyed on the indicators does nothing until a
     * tab shows one again.
     */
    public void hideAdjustIndicators() {
        brightnessIndicator.setVisibility(View.INVISIBLE);
        contrastIndicator.setVisibility(View.INVISIBLE);
        exposureIndicator.setVisibility(View.INVISIBLE);
        hueIndicator.setVisibility(View.INVISIBLE);
        saturationIndicator.setVisibility(View.INVISIBLE);
        tempIndicator.setVisibility(View.INVISIBLE);
    }

    /**
     * Picks the reset from whichever indicator is visible, so call it after showing the tab's
     * indicator. Numeric adjustments get the range 0 to 200 at the neutral 100; temperature moves
     * the color bar to position 50. With no indicator visible it does nothing.
     */
    public void resetAdjustSeekBar() {
        if (brightnessIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);
        } else if (contrastIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);

        } else if (saturationIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);

        } else if (exposureIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);

        } else if (hueIndicator.getVisibility() == View.VISIBLE) {
            adjustSeekBar.setMax(200);
            adjustSeekBar.setProgress(100);

        } else if (tempIndicator.getVisibility() == View.VISIBLE) {
           tempSeekBar.setColorBarPosition(50);
        }
    }

    //Temperature Adjust ColorSeekBar ChangeListener
    ColorSeekBar.OnColorChangeListener tempColorListener = new ColorSeekBar.OnColorChangeListener() {

        // Acts only while the temperature indicator is visible. The red, green and blue parts of
        // the picked color go to HueFilter, and the resulting filter replaces any other preview
        // filter on the background.
        @Override
        public void onColorChange(int i, int value, int color) {
            if (tempIndicator.getVisibility() == View.VISIBLE) {
                LogUtils.log(TAG, "Tempature Adjust Seekbar");
                backgroundImage.setColorFilter(HueFilter.adjustTemperature(Color.red(color), Color.green(color), Color.blue(color)));
            }
        }
    };

    /**
     * Turns off edit mode but keeps the reference, so onEdit and setSelectedSticker can still
     * reset this sticker later.
     */
    public void clearSelectedSticker() {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hides the loading indicator for every result first, because pickImageFromGallery turns
        // it on before launching. It then handles 444 (text), 292 (gallery) and 393 (crop). Each
        // of these sets the ad view up again when ads should show, even if the user cancelled.
        super.onActivityResult(requestCode, resultCode, data);
        toggleLoadingIndicator(false);
        LogUtils.log(TAG, "requestCode: " + requestCode);
        LogUtils.log(TAG, "resultCode : " + resultCode);
        if (requestCode == 444) {
            if (AppUtils.shouldShowAds(MagicActivity.this.getHostActivity())) {
                setupAdView(R.id.adLayout);
            }
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("text_path")) {
                            String textpath = data.getStringExtra("text_path");
                            if (textpath != null && textpath.length() != 0) {
                                try {
                                    // The text image is decoded at full size and added as a new
                                    // sticker; a file that decodes to null is skipped.
                                    Bitmap textBitmap = BitmapFactory.decodeFile(textpath);
                                    if (textBitmap != null) {
                                        LogUtils.log(TAG, "decodeFile getHeight is " + textBitmap.getHeight());
                                        LogUtils.log(TAG, "decodeFile getHeight is " + textBitmap.getWidth());
                                        addStickerView(textBitmap);
                                    }
                                } catch (Exception e) {
                                    LogUtils.logException(e);
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 292) {
            if (AppUtils.shouldShowAds(MagicActivity.this.getHostActivity())) {
                setupAdView(R.id.adLayout);
            }
            if (resultCode == RESULT_OK) {
                showInterstitialAd();
                if (data != null) {
                    if (data.getData() != null) {
                        // FileUtils turns the URI into a file path. If that gives nothing,
                        // pickedFile keeps any earlier pick and the check below reloads that file.
                        // With no earlier pick, the 'picture not exist' message is shown.
                        Uri tmp_fileUri = data.getData();
                        LogUtils.log(TAG, "tmp_fileUri : " + tmp_fileUri.getPath());
                        String selectedImagePath = FileUtils.getPath(getHostActivity(), tmp_fileUri);
                        if (selectedImagePath != null && selectedImagePath.length() != 0) {
                            LogUtils.log(TAG, "selectedImagePath : " + selectedImagePath);
                            pickedFile = new File(selectedImagePath);
                            LogUtils.log(TAG, "fileUri : " + pickedFile.getAbsolutePath());
                        }
                    }
                }
                if (pickedFile != null && pickedFile.exists()) {
                    imagePath = pickedFile.getAbsolutePath();
                    LogUtils.log(TAG, "file_path::" + imagePath);
                    // Gallery images load unscaled. imagePath is updated so the remove action
                    // reloads this file while no base bitmap exists.
                    loadImage(imagePath, false);
                } else {
                    messageHelper.showMessage(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
                }
            }
        } else if (requestCode == 393) {
            if (AppUtils.shouldShowAds(MagicActivity.this.getHostActivity())) {
                setupAdView(R.id.adLayout);
            }
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        if (data.getExtras().containsKey("cropp_path")) {
                            String renderedCroppedImage = data.getStringExtra("cropp_path");
                            if (!(renderedCroppedImage == null || renderedCroppedImage.length() == 0)) {
                                // A cropped image is scaled to fit the width, like the first load.
                                loadImage(renderedCroppedImage, true);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open effects strip. Only when the strip is not visible does it ask
        // to save unsaved edits or leave. The adjust and brush panels are not checked here.
        if (effectsLayout.getVisibility() == View.VISIBLE) {
            hideView(effectsLayout);
        } else {
            if (hasEdits) {
                clearSelectedSticker();
                showSaveChangesDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    // StikerEdit's "ACTION_DASH" broadcast carries the finished sticker's path; it lands on the canvas.
    BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Needs a 'sticker_path' extra. The file is decoded, and addStickerView ignores a null
            // result.
            if (intent.getExtras() != null && intent.getExtras().containsKey("sticker_path")) {
                addStickerView(BitmapFactory.decodeFile(intent.getExtras().getString("sticker_path")));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Expects an 'image_uri' extra holding the image path. Order matters: the image loader
        // must exist before initViews, which ends by calling loadImage, and the GPU filter objects
        // must exist before any ApplyFilterTask runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magic);
        if ((getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri"))) {
            imagePath = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }
        initImageLoader();
        registerUpdateReceiver();
        // stickerReceiver is registered through the Context for the 'ACTION_DASH' action,
        // separately from the local update receiver; onDestroy unregisters both.
        registerReceiver(stickerReceiver, new IntentFilter("ACTION_DASH"));
        gpuFilter = new jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter();
        gpuImage = new GPUImage(getHostActivity());
        initViews();
    }

    @Override
    public void onDestroy() {
        // The three teardown calls share one try block and run in this order; an exception is
        // logged and skips the calls after it.
        try {
            hideAdView(true);
            unregisterUpdateReceiver();
            unregisterReceiver(stickerReceiver);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        super.onDestroy();
    }

    /**
     * Fades the view to full opacity over 100 ms and sets VISIBLE only when the fade ends, so a
     * view hidden by hideView reappears after 100 ms. It also restores the alpha that hideView
     * left at 0. Before Jelly Bean the view is shown at once.
     */
    public void showView(final View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.animate().alpha(1f).setDuration(100).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.VISIBLE);
                }
            });
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes any earlier dialog, then offers two choices. Save renders and writes the frame, then
     * finishes, because finishAfterSave is checked before sharing. Discard finishes without
     * saving, and cancelling the dialog leaves the screen open. Button colors are set after show()
     * because getButton returns the buttons only once the dialog is shown.
     */
    public void showSaveChangesDialog() {
        try {
            dismissSaveDialog();
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(AppUtils.getDialogContext(getHostActivity()));
            builder.setTitle(R.string.save_changes);
            builder.setMessage(R.string.save_changes_msg);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        new SaveImageTask(true, true).execute(mainFrame);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            builder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    try {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        getHostActivity().finish();
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            saveDialog = builder.create();
            saveDialog.show();

            // The positive color comes from the stored 'APP_COLOR_THEME' string. A malformed value
            // makes parseColor throw; the outer catch logs it and the dialog stays up with default
            // colors.
            int appThemeColor = Color.parseColor(AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", "#424242"));
            saveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            saveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(appThemeColor);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Opens the gallery picker.
     */
    public void pickImageFromGallery() {
        // Launches ACTION_PICK for any image type, excluded from recents, under request code 292.
        // The loading indicator turned on here is turned off in onActivityResult.
        try {
            hideAdView(false);
            toggleLoadingIndicator(true);
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (AppUtils.shouldShowAds(MagicActivity.this.getHostActivity())) {
                startActivityWithInterstitial(getHostActivity(), intent, 292);
            } else {
                startActivityForResult(intent, 292);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Crop Image
     */
    public void cropSavedImage() {
        // Crops only a file chosen from the gallery during this visit. The image passed in at
        // launch is not a crop source, so before any gallery pick this shows the 'picture not
        // exist' message.
        if (pickedFile != null && pickedFile.exists()) {
            String imagePath = pickedFile.getAbsolutePath();
            LogUtils.log(TAG, "file_path::" + imagePath);
            openCropScreen(imagePath);
        } else {
            messageHelper.showMessage(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        }
    }

    /**
     * AsyncTask to save files
     */
    private class SaveImageTask extends AsyncTask<RelativeLayout, Void, String> {
        /**
         * shareAfterSave opens the share page after a successful save. finishAfterSave closes the
         * screen instead and is checked first.
         */
        final boolean shareAfterSave, finishAfterSave;

        public SaveImageTask(boolean shareAfterSave, boolean finishAfterSave) {
            this.shareAfterSave = shareAfterSave;
            this.finishAfterSave = finishAfterSave;
        }

        /**
         * Renders the first view passed to execute into a bitmap and writes it with the fixed
         * name, quality 100 and png format. Any failure is logged and gives a null path.
         */
        protected String doInBackground(RelativeLayout... viewsToSave) {
            String filePath = null;
            try {
                Bitmap bitmap = AppUtils.getBitmapFromView(viewsToSave[0]);
                if (bitmap != null) {
                    filePath = AppUtils.saveBitmap(getHostActivity(), bitmap, saveFileName, saveQuality, saveFormat);
                }
            } catch (Exception e) {
                LogUtils.logException(getHostActivity(), "SaveFilesTask", e);
            }
            return filePath;
        }

        @SuppressWarnings("deprecation")
        protected void onPostExecute(String imagePath) {
            super.onPostExecute(imagePath);
            try {
                toggleLoadingIndicator(false);
                // A null or empty path only hides the loading indicator and says the save failed.
                // hasEdits is cleared only after a file was written.
                if (imagePath == null || imagePath.length() == 0) {
                    Toast.makeText(getHostActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                } else {
                    hasEdits = false;
                    if (finishAfterSave) {
                        getHostActivity().finish();
                    } else if (shareAfterSave) {
                        openSharePage(imagePath);
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getHostActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                LogUtils.logException(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toggleLoadingIndicator(true);
        }
    }

    /**
     * Builds the bitmap for effect position filterIndex from originalBitmap, so effects never
     * stack. Position 0 returns the base itself. Position k uses drawable 'lookup' + (k - 1) as
     * the table for the shared GPUImageLookupFilter; for example, position 3 uses lookup2. The
     * result is stored in currentBitmap and shown on the UI thread.
     */
    private class ApplyFilterTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * The constructor always overwrites this value.
         */
        int filterIndex = 1;

        public ApplyFilterTask(int index) {
            filterIndex = index;
        }

        protected Bitmap doInBackground(Void... args) {
            try {
                if (filterIndex == 0) {
                    currentBitmap = originalBitmap;
                } else {
                    // getIdentifier looks the drawable up by name at run time, so the tables must
                    // stay named lookup0 onward, with no gaps, for every position the list offers.
                    gpuFilter.setBitmap(BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("lookup" + (filterIndex - 1), "drawable", getPackageName())));
                    gpuImage.setImage(originalBitmap);
                    gpuImage.setFilter(gpuFilter);
                    currentBitmap = gpuImage.getBitmapWithFilterApplied();
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            // If an exception was logged, the previous currentBitmap is returned and shown again;
            // a null result leaves the view unchanged.
            return currentBitmap;
        }

        @SuppressWarnings("deprecation")
        protected void onPostExecute(Bitmap filteredImage) {
            super.onPostExecute(filteredImage);
            toggleLoadingIndicator(false);
            if (filteredImage != null) {
                backgroundImage.setImageBitmap(filteredImage);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toggleLoadingIndicator(true);
        }
    }

    /**
     * Asset URIs of the brush thumbnails, filled by loadBrushThumbnails and handed to
     * BrushAdapter; a thumbnail's list position is also its brush resource index.
     */
    private ArrayList<String> brushPaths = new ArrayList<>();

    /**
     * Broadcast Receiver
     */
    private class UpdateReceiver extends BroadcastReceiver {
        /**
         * Parses the '<package name>.SPLASH_DATA' extra as SplashResponse JSON. Status 1 or 2
         * marks the service available and stores the ads-disabled flag from disableAds. When that
         * flag is 1, it also releases the current ad. Status 3 marks the service unavailable and
         * shows an alert. An empty string, a null parse result or any other status changes
         * nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.log(TAG, "UpdateAppData UPDATE_ACTION Call:" + intent.getAction());
            if (intent.getAction().equals(getHostActivity().getPackageName() + ".UPDATE_ACTION")) {
                LogUtils.log(TAG, "UpdateAppData UPDATE_ACTION Call:");
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey(getHostActivity().getPackageName() + ".SPLASH_DATA")) {
                    String response = extras.getString(getHostActivity().getPackageName() + ".SPLASH_DATA");
                    if (response != null && response.length() > 0) {
                        LogUtils.log(TAG, "UpdateAppData response:" + response);
                        Type sType = new TypeToken<SplashResponse>() {
                        }.getType();
                        SplashResponse splashApiResponse = new Gson().fromJson(response, sType);
                        if (splashApiResponse != null && (splashApiResponse.status == 1 || splashApiResponse.status == 2)) {
                            AppUtils.putBoolean(MagicActivity.this.getHostActivity(),AppConstants.PREF_SERVICE_UNAVAILABLE,false);
                            if (splashApiResponse.disableAds == 1) {
                                AppUtils.putBoolean(MagicActivity.this.getHostActivity(),AppConstants.PREF_DISABLE_ADS,true);
                                MagicActivity.this.hideAndReleaseAd();
                            } else {
                                AppUtils.putBoolean(MagicActivity.this.getHostActivity(),AppConstants.PREF_DISABLE_ADS,false);
                            }
                            // The update dialog needs updateType 1 or 2 and a newer version code.
                            // Example: installed version code 10, updateInfo.versionCode 12 and
                            // updateType 2 show the dialog; versionCode 10 does not.
                            if (splashApiResponse.updateInfo != null && (splashApiResponse.updateInfo.updateType == 1 || splashApiResponse.updateInfo.updateType == 2) && splashApiResponse.updateInfo.versionCode > AppUtils.getVersionCode(MagicActivity.this.getHostActivity())) {
                                messageHelper.showUpdateDialog(getHostActivity(), splashApiResponse.updateInfo.updateType, splashApiResponse.updateInfo.updateMessage);
                            }
                        } else if (splashApiResponse != null && splashApiResponse.status == 3) {
                            AppUtils.putBoolean(MagicActivity.this.getHostActivity(),AppConstants.PREF_SERVICE_UNAVAILABLE,true);
                            messageHelper.showAlertDialog(getHostActivity(), getString(R.string.no_service_available), false, true);
                        }
                    }
                }
            }

        }
    }
}
