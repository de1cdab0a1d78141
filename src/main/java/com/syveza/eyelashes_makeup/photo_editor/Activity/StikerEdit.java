/*
 * Lets the user recolour one sticker image, read from the path in the "sticker_path" extra, and
 * hands the result on through broadcasts. Two image loaders fetch that path, and the first to
 * finish fills originalBitmap. Each swatch, the default button or the colour-picker dialog then
 * runs colorize on originalBitmap to make editedBitmap. The opacity bar shows applyAlpha copies of
 * editedBitmap, while the hue bar sets a colour filter on the preview view. Every click first
 * resets a shared counter and runs the ad calls; OK then starts SaveFilesTask, which saves what
 * the preview view shows off the main thread, broadcasts the saved path and closes the screen.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.colorfilter.HueFilter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Serves as the click listener for every button and as the listener of the opacity bar; the hue
 * bar uses hueSeekListener instead, so the two bars never share a callback.
 */
public class StikerEdit extends BaseAdActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Hex colour strings for the ten swatches, set in onCreate and parsed with Color.parseColor
     * both to paint the swatch tiles and to recolour the sticker.
     */
    String swatchColor1;
    String swatchColor10;
    String swatchColor2;
    String swatchColor3;
    String swatchColor4;
    String swatchColor5;
    String swatchColor6;
    String swatchColor7;
    String swatchColor8;
    String swatchColor9;
    /**
     * Holds the latest opacity-scaled copy of editedBitmap made by the opacity bar; the preview is
     * given its own separate copy.
     */
    Bitmap adjustedBitmap;
    /**
     * Set to "0" by each colour choice and to "1" by each move of the opacity bar.
     */
    String adjustMode;
    Button backButton;
    ImageView colorPickButton;
    ImageView colorPickCheck;
    SeekBar adjustSeekBar;
    /**
     * Sets a hue colour filter on the preview view without touching editedBitmap. A later colour
     * choice or opacity move swaps the bitmap, but the filter stays on the view until this bar
     * moves again.
     */
    SeekBar.OnSeekBarChangeListener hueSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.log(StikerEdit.this.logTag, "Hue Adjust Seekbar");
            // Maps progress to a hue shift centred on 100: 40 gives -60, 160 gives 60, and 100
            // gives 0 either way.
            int hue_value = progress == 100 ? 0 : (progress - 100);
            StikerEdit.this.stickerImage.setColorFilter(HueFilter.adjustHue(hue_value));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };
    /**
     * Fully transparent colour: under SRC_ATOP in colorize it adds nothing, so this choice shows
     * the sticker in its own colours.
     */
    String defaultColor;
    ImageView defaultCheck;
    ImageView defaultButton;
    /**
     * Current recoloured sticker at full opacity. The opacity bar always starts from this bitmap,
     * so opacity never compounds across moves.
     */
    Bitmap editedBitmap;
    /**
     * Sticker as loaded and the base of every recolour. It stays null until a loader finishes;
     * until then colorize returns null and the preview is cleared.
     */
    Bitmap originalBitmap;
    Button okButton;
    SeekBar colorSeekBar;
    ImageView stickerImage;
    /**
     * "0" until the first loader delivers a bitmap, then "1"; this is what lets only one of the
     * two loaders take effect.
     */
    String loadState;
    File storageDir;
    ImageView swatch1;
    ImageView swatch10;
    ImageView swatch1Check;
    ImageView swatch2;
    ImageView swatch2Check;
    ImageView swatch3;
    ImageView swatch3Check;
    ImageView swatch4;
    ImageView swatch4Check;
    ImageView swatch5;
    ImageView swatch5Check;
    ImageView swatch6;
    ImageView swatch6Check;
    ImageView swatch7;
    ImageView swatch7Check;
    ImageView swatch8;
    ImageView swatch8Check;
    ImageView swatch9;
    ImageView swatch9Check;
    ImageView swatch10Check;
    ImageLoader imageLoader;
    String stickerPath;
    /**
     * Last colour accepted in the picker, used as the dialog's starting colour next time; starts
     * as white.
     */
    private int selectedColor = Color.WHITE;
    /**
     * Set by saveBitmap to the fixed temp path, even when the write itself then fails.
     */
    File tempFile;
    /**
     * Quality and format passed to saveBitmapToFile when SaveFilesTask saves the preview.
     */
    private int quality = 100;

    private String format = "png";

    /**
     * Returns a new ARGB_8888 bitmap the size of orig and never modifies orig. Every visible pixel
     * takes the given colour while keeping its own alpha, so the sticker's shape survives the
     * recolour. Before the sticker has loaded, orig is null and so is the result.
     */
    public static Bitmap colorize(Bitmap orig, int color) {
        if (orig == null) {
            return null;
        }
        Paint overlayPaint = new Paint();
        int width = orig.getWidth();
        int height = orig.getHeight();
        Bitmap overlayBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas overlayCanvas = new Canvas(overlayBitmap);
        overlayPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.OVERLAY));
        overlayCanvas.drawBitmap(orig, 0.0F, 0.0F, overlayPaint);
        Bitmap outBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        // SRC_ATOP keeps each pixel's alpha and swaps its colour for the given one, weighted by
        // that colour's alpha. With an opaque colour, a half-transparent pixel becomes that colour
        // at half opacity.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(orig, 0.0F, 0.0F, paint);
        return outBitmap;
    }

    /**
     * Writes bitmap as a PNG to the one fixed temp path, replacing any earlier file. A missing
     * folder or a write error is only logged, so the caller carries on either way.
     */
    private void saveBitmap(Bitmap bitmap) {
        tempFile = getTempFile();
        if (tempFile == null) {
            Log.d(logTag,
                    "Error creating media file, check storage permissions: ");
        } else {
            try {
                FileOutputStream fos = new FileOutputStream(tempFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (FileNotFoundException e) {
                Log.d(logTag, "File not found: " + e.getMessage());
            } catch (IOException e) {
                Log.d(logTag, "Error accessing file: " + e.getMessage());
            }
        }

    }

    private void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
    }

    /**
     * Returns the img.png path in a hidden .TEMP folder at the root of external storage, creating
     * the folder when needed. It gives null only when the folder is missing and mkdirs fails; the
     * file itself is not created here.
     */
    private File getTempFile() {

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/.TEMP");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        return new File(mediaStorageDir.getPath() + File.separator + "img.png");
    }

    /**
     * Returns a copy of bitmap with its opacity scaled by alpha, from 0 (invisible) to 255
     * (unchanged). The input bitmap is left untouched. A null bitmap (nothing loaded) gives null.
     */
    public Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        if (bitmap == null) {
            return null;
        }
        Bitmap dest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);

        // Clear to fully transparent so areas outside the sticker stay see-through.
        canvas.drawARGB(0, 0, 0, 0);


        Paint paint = new Paint();
        // Paint alpha scales each source pixel's alpha: with 128, a pixel at 255 comes out near
        // 128 and one at 100 near 50.
        paint.setAlpha(alpha);

        canvas.drawBitmap(bitmap, 0, 0, paint);
        return dest;
    }

    /**
     * Hides every selection mark so the caller can then show exactly one.
     */
    public void hideSelectionMarks() {
        defaultCheck.setVisibility(View.GONE);
        swatch1Check.setVisibility(View.GONE);
        swatch2Check.setVisibility(View.GONE);
        swatch3Check.setVisibility(View.GONE);
        swatch4Check.setVisibility(View.GONE);
        swatch5Check.setVisibility(View.GONE);
        swatch6Check.setVisibility(View.GONE);
        swatch7Check.setVisibility(View.GONE);
        swatch8Check.setVisibility(View.GONE);
        swatch9Check.setVisibility(View.GONE);
        swatch10Check.setVisibility(View.GONE);
        colorPickCheck.setVisibility(View.GONE);
    }

    /**
     * Handles every button on the screen. Before the switch, each click resets the shared
     * "Common_Counter" preference and runs the common click handler and the ad calls, so Back and
     * OK pass through them too. A preference error is logged and does not stop the click.
     */
    @Override
    public void onClick(View v) {

        try {
            AppUtils.setPrefInt(getHostActivity(), "Common_Counter", 0);
            AppUtils.handleCommonClick(getHostActivity());
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        showInterstitialAd();
        rotateAd();
        switch (v.getId()) {
            case R.id.btn_ok:
                try {
                    // tempFile is only set after the first image load has run saveBitmap. Until
                    // then this line throws, and the catch skips the save and says it failed.
                    LogUtils.log(logTag, tempFile.getAbsolutePath() + "");
                    // broadcast true and closeOnSave false, so a successful save sends both
                    // broadcasts and then finishes this screen. The ImageView array becomes
                    // execute's varargs array, which doInBackground casts back.
                    new SaveFilesTask(true, false).execute(new ImageView[]{stickerImage});
                } catch (Exception e) {
                    LogUtils.logException(e);
                    Toast.makeText(getHostActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                }
                break;
            // Each swatch case keeps the same order: recolour the original, show it, move the
            // selection mark, then reset the opacity bar to 255. If the bar was elsewhere,
            // setProgress fires onProgressChanged, which redraws the new bitmap at full opacity.
            case R.id.c1:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor1));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch1Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            case R.id.c2:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor2));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch2Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;
            case R.id.c3:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor3));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch3Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;
            case R.id.c4:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor4));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch4Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;
            case R.id.c5:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor5));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch5Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;
            case R.id.c6:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor6));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch6Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;
            case R.id.c7:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor7));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch7Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;
            case R.id.c8:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor8));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch8Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;
            case R.id.c9:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor9));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch9Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            case R.id.c10:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(swatchColor10));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                swatch10Check.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);
                break;
            // Same steps with the transparent default colour, which brings back the sticker's own
            // colours; any hue filter stays on the view.
            case R.id.img_default:
                adjustMode = "0";
                editedBitmap = colorize(originalBitmap, Color.parseColor(defaultColor));
                stickerImage.setImageBitmap(editedBitmap);
                hideSelectionMarks();
                defaultCheck.setVisibility(View.VISIBLE);
                colorSeekBar.setProgress(255);

                break;
            // Opens a colour-wheel dialog seeded with the last accepted colour. Only OK changes
            // the sticker; live changes are just logged and Cancel does nothing.
            case R.id.img_color_pk:
                ColorPickerDialogBuilder
                        .with(StikerEdit.this)
                        .setTitle("Choose color")
                        .initialColor(selectedColor)
                        .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                        .density(10)
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int selectedColor) {
                                // Handle on color change
                                Log.d("ColorPicker", "onColorChanged: 0x" + Integer.toHexString(selectedColor));
                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int selectedColor) {
                            }
                        })
                        .setPositiveButton("ok", new ColorPickerClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                // The accepted colour is stored even when no colour array comes
                                // back, so it still seeds the next dialog.
                                setSelectedColor(selectedColor);
                                // The recolour and the mark change run only when the dialog
                                // supplies a non-null colour array.
                                if (allColors != null) {
                                    StringBuilder sb = null;
                                    // Skips null entries and builds a text list of the rest as
                                    // upper-case hex strings.
                                    for (Integer color : allColors) {
                                        if (color == null)
                                            continue;
                                        if (sb == null)
                                            sb = new StringBuilder("Color List:");
                                        String colorHex = "#" + Integer.toHexString(color).toUpperCase();
                                        sb.append("\r\n" + colorHex);
                                    }
                                    // Recolours from originalBitmap, not from the current preview,
                                    // so successive picks never stack.
                                    editedBitmap = StikerEdit.colorize(originalBitmap, selectedColor);
                                    stickerImage.setImageBitmap(editedBitmap);
                                    hideSelectionMarks();
                                    colorPickCheck.setVisibility(View.VISIBLE);
                                    adjustMode = "0";
                                    colorSeekBar.setProgress(255);
                                }
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .showBorder(false)
                        .showColorEdit(true)
                        .showAlphaSlider(false)
                        .showLightnessSlider(true)
                        .setColorEditTextColor(ContextCompat.getColor(this, android.R.color.holo_blue_bright))
                        .build()
                        .show();
                break;

            // Leaves without saving; nothing written by saveBitmap is removed.
            case R.id.btn_back:
                finish();
                break;

        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stiker_edit);
        // The banner and the first interstitial are set up only when shouldShowAds allows it.
        if (AppUtils.shouldShowAds(getHostActivity())) {
            setupAdView(R.id.adLayout);
            maybeShowInterstitial();
        }

        // Both loader callbacks test loadState, so it must be "0" before the loads start further
        // down.
        loadState = "0";
        adjustMode = "0";
        storageDir = Environment.getExternalStorageDirectory();
        defaultColor = "#00000000";
        swatchColor1 = "#ffe0bd";
        swatchColor2 = "#ffcd94";
        swatchColor3 = "#eac086";
        swatchColor4 = "#ffad60";
        swatchColor5 = "#ffe39f";
        swatchColor6 = "#8d5524";
        swatchColor7 = "#c68642";
        swatchColor8 = "#e0ac69";
        swatchColor9 = "#f1c27d";
        swatchColor10 = "#ffdbac";
        okButton = (Button) findViewById(R.id.btn_ok);
        backButton = (Button) findViewById(R.id.btn_back);
        stickerImage = (ImageView) findViewById(R.id.img_stiker);
        defaultButton = (ImageView) findViewById(R.id.img_default);
        colorSeekBar = (SeekBar) findViewById(R.id.seekbar_color);
        colorSeekBar.setOnSeekBarChangeListener(this);
        swatch1 = (ImageView) findViewById(R.id.c1);
        swatch2 = (ImageView) findViewById(R.id.c2);
        swatch3 = (ImageView) findViewById(R.id.c3);
        swatch4 = (ImageView) findViewById(R.id.c4);
        swatch5 = (ImageView) findViewById(R.id.c5);
        swatch6 = (ImageView) findViewById(R.id.c6);
        swatch7 = (ImageView) findViewById(R.id.c7);
        swatch8 = (ImageView) findViewById(R.id.c8);
        swatch9 = (ImageView) findViewById(R.id.c9);
        swatch10 = (ImageView) findViewById(R.id.c10);
        colorPickButton = (ImageView) findViewById(R.id.img_color_pk);
        defaultCheck = (ImageView) findViewById(R.id.img_default_r);
        swatch1Check = (ImageView) findViewById(R.id.c1_r);
        swatch2Check = (ImageView) findViewById(R.id.c2_r);
        swatch3Check = (ImageView) findViewById(R.id.c3_r);
        swatch4Check = (ImageView) findViewById(R.id.c4_r);
        swatch5Check = (ImageView) findViewById(R.id.c5_r);
        swatch6Check = (ImageView) findViewById(R.id.c6_r);
        swatch7Check = (ImageView) findViewById(R.id.c7_r);
        swatch8Check = (ImageView) findViewById(R.id.c8_r);
        swatch9Check = (ImageView) findViewById(R.id.c9_r);
        swatch10Check = (ImageView) findViewById(R.id.c10_r);
        colorPickCheck = (ImageView) findViewById(R.id.img_color_pk_r);
        // Starts with the default choice marked, matching the default colour the loaders apply.
        hideSelectionMarks();
        defaultCheck.setVisibility(View.VISIBLE);
        try {
            // Tints the picker button with the saved theme colour, falling back to #424242. A
            // stored string that parseColor rejects throws; the error is logged and the button
            // stays untinted.
            String colorPref = AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", "#424242");
            int themeColor = Color.parseColor(colorPref);
            colorPickButton.setColorFilter(themeColor, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // Each swatch tile is a rounded rectangle of radius 5 filled with its palette colour, so
        // tile and recolour always come from the same string.
        GradientDrawable swatchShape1 = new GradientDrawable();
        swatchShape1.setColor(Color.parseColor(swatchColor1));
        swatchShape1.setCornerRadius(5f);

        swatch1.setImageDrawable(swatchShape1);

        GradientDrawable swatchShape2 = new GradientDrawable();
        swatchShape2.setColor(Color.parseColor(swatchColor2));
        swatchShape2.setCornerRadius(5f);

        swatch2.setImageDrawable(swatchShape2);

        GradientDrawable swatchShape3 = new GradientDrawable();
        swatchShape3.setColor(Color.parseColor(swatchColor3));
        swatchShape3.setCornerRadius(5f);

        swatch3.setImageDrawable(swatchShape3);

        GradientDrawable swatchShape4 = new GradientDrawable();
        swatchShape4.setColor(Color.parseColor(swatchColor4));
        swatchShape4.setCornerRadius(5f);

        swatch4.setImageDrawable(swatchShape4);

        GradientDrawable swatchShape5 = new GradientDrawable();
        swatchShape5.setColor(Color.parseColor(swatchColor5));
        swatchShape5.setCornerRadius(5f);

        swatch5.setImageDrawable(swatchShape5);

        GradientDrawable swatchShape6 = new GradientDrawable();
        swatchShape6.setColor(Color.parseColor(swatchColor6));
        swatchShape6.setCornerRadius(5f);

        swatch6.setImageDrawable(swatchShape6);
        GradientDrawable swatchShape7 = new GradientDrawable();
        swatchShape7.setColor(Color.parseColor(swatchColor7));
        swatchShape7.setCornerRadius(5f);

        swatch7.setImageDrawable(swatchShape7);

        GradientDrawable swatchShape8 = new GradientDrawable();
        swatchShape8.setColor(Color.parseColor(swatchColor8));
        swatchShape8.setCornerRadius(5f);

        swatch8.setImageDrawable(swatchShape8);

        GradientDrawable swatchShape9 = new GradientDrawable();
        swatchShape9.setColor(Color.parseColor(swatchColor9));
        swatchShape9.setCornerRadius(5f);

        swatch9.setImageDrawable(swatchShape9);

        GradientDrawable swatchShape10 = new GradientDrawable();
        swatchShape10.setColor(Color.parseColor(swatchColor10));
        swatchShape10.setCornerRadius(5f);

        swatch10.setImageDrawable(swatchShape10);
        defaultButton.setOnClickListener(this);
        swatch1.setOnClickListener(this);
        swatch2.setOnClickListener(this);
        swatch3.setOnClickListener(this);
        swatch4.setOnClickListener(this);
        swatch5.setOnClickListener(this);
        swatch6.setOnClickListener(this);
        swatch7.setOnClickListener(this);
        swatch8.setOnClickListener(this);
        swatch9.setOnClickListener(this);
        swatch10.setOnClickListener(this);
        colorPickButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        imageLoader = ImageLoader.getInstance();
        stickerPath = getIntent().getStringExtra("sticker_path");
        LogUtils.log(logTag, "stiker_path--------" + stickerPath);

        // Two loaders fetch the same path. Whichever finishes first sets originalBitmap, shows it
        // in the default colour and saves the untouched original. The second changes nothing, so
        // a colour chosen before it arrives stays in the preview.
        Glide.with(getApplicationContext()).load(stickerPath).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                if (loadState.equals("0")) {
                    loadState = "1";
                    originalBitmap = resource;
                    editedBitmap = StikerEdit.colorize(originalBitmap, Color.parseColor(defaultColor));
                    stickerImage.setImageBitmap(editedBitmap);
                    saveBitmap(originalBitmap);
                }

            }
        });
        imageLoader.loadImage("file://" + stickerPath, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadState.equals("0")) {
                    loadState = "1";
                    originalBitmap = loadedImage;
                    editedBitmap = StikerEdit.colorize(originalBitmap, Color.parseColor(defaultColor));
                    stickerImage.setImageBitmap(editedBitmap);
                    saveBitmap(originalBitmap);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });

        // The hue bar gets its own listener, so its moves never reach onProgressChanged below,
        // which serves only the opacity bar.
        adjustSeekBar = (SeekBar) findViewById(R.id.seekbar_adjust_color);
        adjustSeekBar.setOnSeekBarChangeListener(hueSeekListener);
    }

    /**
     * Opacity bar: each move rebuilds from editedBitmap at the new alpha, so going to 128 and then
     * to 200 shows 200, not a compounded value. Before a sticker loads, applyAlpha returns null
     * and the preview is cleared.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        adjustMode = "1";
        adjustedBitmap = applyAlpha(editedBitmap, progress);
        stickerImage.setImageBitmap(applyAlpha(editedBitmap, progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Saves the preview off the main thread. onPreExecute shows the loading indicator,
     * doInBackground renders and writes the view, and onPostExecute hides the indicator and acts
     * on the path. closeOnSave is checked before broadcast, so it wins when both are set.
     */
    private class SaveFilesTask extends AsyncTask {
        final boolean broadcast;
        final boolean closeOnSave;

        public SaveFilesTask(boolean broadcast, boolean closeOnSave) {
            this.broadcast = broadcast;
            this.closeOnSave = closeOnSave;
        }

        /**
         * Runs on the background thread. Returns the saved file's path, or null when the view
         * yields no bitmap or any step throws; errors are logged and not passed on.
         */
        protected String saveImage(ImageView... params) {
            String path = null;
            try {
                // Reads the picture through the preview view itself rather than from the stored
                // bitmaps.
                Bitmap bitmap = AppUtils.getBitmapFromView(params[0]);
                if (bitmap != null) {
                    path = AppUtils.saveBitmapToFile(getHostActivity(), bitmap, "temp", quality, format);
                }
            } catch (Exception e) {
                LogUtils.logException(getHostActivity(), "SaveFilesTask", e);
            }
            return path;
        }

        /**
         * Runs on the main thread via onPostExecute. A null or empty path only hides the indicator
         * and keeps the screen open with no message; an exception while finishing or broadcasting
         * shows the failed-to-save toast.
         */
        protected void handleResult(String resultPath) {
            super.onPostExecute(resultPath);
            try {
                toggleLoadingIndicator(false);
                if (resultPath != null && resultPath.length() != 0) {
                    if (closeOnSave) {
                        getHostActivity().finish();
                    } else if (broadcast) {
                        // Sends ACTION_LIST with FINISHLIST set to FINISH first, then ACTION_DASH
                        // carrying the saved path under sticker_path, then closes this screen.
                        Intent intent = new Intent();
                        intent.setAction("ACTION_LIST");
                        Bundle bundle = new Bundle();
                        bundle.putString("FINISHLIST", "FINISH");
                        intent.putExtras(bundle);
                        sendBroadcast(intent);

                        intent = new Intent();
                        intent.setAction("ACTION_DASH");
                        bundle = new Bundle();
                        bundle.putString("sticker_path", resultPath);
                        intent.putExtras(bundle);
                        sendBroadcast(intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                Toast.makeText(getHostActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                LogUtils.logException(e);
            }

        }

        @Override
        protected Object doInBackground(Object[] params) {
            return saveImage((ImageView[]) params);
        }

        @Override
        protected void onPostExecute(Object resultPath) {
            handleResult((String) resultPath);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before the background save starts; handleResult hides it
            // again.
            toggleLoadingIndicator(true);
        }

    }
}
