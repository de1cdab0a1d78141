package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.adapter.ColorAdapter;
import com.syveza.eyelashes_makeup.photo_editor.adapter.FontAdapter;
import com.syveza.eyelashes_makeup.photo_editor.model.Filter;
import com.syveza.eyelashes_makeup.photo_editor.model.Preset;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Text screen started by MagicActivity for result 444. The typed text is drawn in the chosen font
 * and colour into a PNG whose path goes back under "text_path".
 */
public class TextActivity extends BaseAdActivity {
    private static final String[] COLORS = {"#000000", "#FFFFFF", "#FF0000", "#FF9800", "#FFEB3B",
            "#4CAF50", "#2196F3", "#9C27B0", "#E91E63", "#795548"};
    // Pixel size of the rendered text; the sticker view scales it on the canvas.
    private static final float TEXT_SIZE = 120f;

    private EditText textInput;
    private ArrayList<Filter> fonts = new ArrayList<>();
    private ArrayList<Preset> colors = new ArrayList<>();
    private FontAdapter fontAdapter;
    private ColorAdapter colorAdapter;
    private Typeface typeface = Typeface.DEFAULT;
    private int textColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        if (AppUtils.isAdEnabled(getHostActivity())) {
            setupAdView(R.id.adLayout);
        }
        textInput = (EditText) findViewById(R.id.edt_text);

        // Font entries are every file in assets/fonts, labelled with their asset path.
        try {
            for (String name : getAssets().list("fonts")) {
                fonts.add(new Filter("fonts/" + name, false));
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        fontAdapter = new FontAdapter(this);
        fontAdapter.setFonts(fonts);
        GridView fontGrid = (GridView) findViewById(R.id.grid_fonts);
        fontGrid.setAdapter(fontAdapter);
        fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFont(position);
            }
        });

        for (String color : COLORS) {
            colors.add(new Preset(color, false));
        }
        colorAdapter = new ColorAdapter(this);
        colorAdapter.setColors(colors);
        GridView colorGrid = (GridView) findViewById(R.id.grid_colors);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectColor(position);
            }
        });

        if (!fonts.isEmpty()) {
            selectFont(0);
        }
        selectColor(0);

        Button doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveText();
            }
        });
    }

    /**
     * Marks the font as the only selected one and shows it in the text field.
     */
    private void selectFont(int position) {
        for (int i = 0; i < fonts.size(); i++) {
            fonts.get(i).enabled = i == position;
        }
        fontAdapter.notifyDataSetChanged();
        try {
            typeface = Typeface.createFromAsset(getAssets(), fontAdapter.getFont(position).label);
        } catch (Exception e) {
            LogUtils.logException(e);
            typeface = Typeface.DEFAULT;
        }
        textInput.setTypeface(typeface);
    }

    private void selectColor(int position) {
        for (int i = 0; i < colors.size(); i++) {
            colors.get(i).enabled = i == position;
        }
        colorAdapter.notifyDataSetChanged();
        textColor = Color.parseColor(colorAdapter.getColor(position).label);
        textInput.setTextColor(textColor);
    }

    /**
     * Refuses an empty text; otherwise saves the rendered text and returns its path.
     */
    private void saveText() {
        String text = textInput.getText().toString().trim();
        if (text.length() == 0) {
            AppUtils.showToast(getHostActivity(), getString(R.string.text_empty));
            return;
        }
        String path = AppUtils.saveBitmapToFile(getHostActivity(), renderText(text), "text", 100, "png");
        if (path == null) {
            AppUtils.showToast(getHostActivity(), getString(R.string.failed_to_save));
            return;
        }
        LogUtils.log(logTag, "text_path:" + path);
        Intent data = new Intent();
        data.putExtra("text_path", path);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Draws the text on a transparent bitmap as wide as the text and as tall as the font's line.
     */
    private Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        paint.setTextSize(TEXT_SIZE);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = (int) Math.ceil(paint.measureText(text));
        int height = (int) Math.ceil(metrics.bottom - metrics.top);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -metrics.top, paint);
        return bitmap;
    }
}
