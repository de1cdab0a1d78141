/*
 * Unlike the library's dialog, which draws a wheel of colour circles, any pick here has saturation
 * 1, or 0 for white, so only the lightness bar changes a colour beyond the swatches.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

/**
 * Stand-in for the colour picker dialog builder: a plain AlertDialog with a row of colour swatches
 * (density hues plus white) and an optional lightness SeekBar. The border, hex field and alpha bar
 * options are taken and not shown.
 */
public class ColorPickerDialogBuilder {

    private final Context context;
    private final AlertDialog.Builder builder;
    private final float[] hsv = new float[3];
    private int alpha = 255;
    private ColorPickerView.WHEEL_TYPE wheelType = ColorPickerView.WHEEL_TYPE.FLOWER;
    private int density = 10;
    private boolean lightnessSlider;
    private OnColorChangedListener changedListener;
    private OnColorSelectedListener selectedListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        Color.colorToHSV(Color.WHITE, hsv);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder initialColor(int color) {
        Color.colorToHSV(color, hsv);
        alpha = Color.alpha(color);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        return this;
    }

    /** Number of hue swatches. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorChangedListener(OnColorChangedListener listener) {
        changedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListener = listener;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog, color(), new Integer[]{color()}));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    /** Border around the swatches: not shown. */
    public ColorPickerDialogBuilder showBorder(boolean show) {
        return this;
    }

    /** Hex field: not shown. */
    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        return this;
    }

    /** Alpha SeekBar: not shown. */
    public ColorPickerDialogBuilder showAlphaSlider(boolean show) {
        return this;
    }

    /** Lightness SeekBar. */
    public ColorPickerDialogBuilder showLightnessSlider(boolean show) {
        lightnessSlider = show;
        return this;
    }

    /** Text colour of the hex field: not shown. */
    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        return this;
    }

    public AlertDialog build() {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i <= density; i++) {
            // The row holds density + 1 views rather than a wheel: with 10, the hues are 0, 36, …,
            // 324 and white comes last.
            final int swatch = i < density ? Color.HSVToColor(new float[]{360f * i / density, 1f, 1f}) : Color.WHITE;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(wheelType.shape);
            shape.setColor(swatch);
            View view = new View(context);
            view.setBackground(shape);
            view.setOnClickListener(v -> {
                float[] picked = new float[3];
                Color.colorToHSV(swatch, picked);
                // A tap takes only hue and saturation; the bar's lightness and the initial alpha
                // stay.
                hsv[0] = picked[0];
                hsv[1] = picked[1];
                changed();
                if (selectedListener != null)
                    selectedListener.onColorSelected(color());
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 2 * pad, 1f);
            params.setMargins(2, 2, 2, 2);
            row.addView(view, params);
        }
        root.addView(row);
        if (lightnessSlider)
            root.addView(seekBar(100, Math.round(hsv[2] * 100), progress -> hsv[2] = progress / 100f));
        builder.setView(root);
        return builder.create();
    }

    private interface Setter {
        void set(int progress);
    }

    private SeekBar seekBar(int max, int progress, final Setter setter) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(progress);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (fromUser) {
                    setter.set(value);
                    changed();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }

    private int color() {
        return Color.HSVToColor(alpha, hsv);
    }

    private void changed() {
        if (changedListener != null)
            changedListener.onColorChanged(color());
    }
}
