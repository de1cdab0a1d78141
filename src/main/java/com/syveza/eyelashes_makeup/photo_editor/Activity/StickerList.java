package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the stickers unpacked by Edit_photo under ShareUtils.basePath. The folders come as
 * "c1" to "c20" ("NO/NO/NO" for none); the kids group sends only "sticker_type" and has the one
 * folder sticker/kids/. A tap opens StikerEdit; the screen closes when StikerEdit saves (ACTION_LIST).
 */
public class StickerList extends BaseAdActivity {
    private static final int COLUMNS = 3;

    private ArrayList<String> stickerPaths = new ArrayList<>();
    private int thumbSize;

    private BroadcastReceiver listReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("FINISH".equals(intent.getStringExtra("FINISHLIST"))) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_list);
        if (AppUtils.isAdEnabled(getHostActivity())) {
            setupAdView(R.id.adLayout);
        }

        // StikerEdit sends ACTION_LIST from this app only, so the receiver need not be exported.
        IntentFilter filter = new IntentFilter("ACTION_LIST");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(listReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(listReceiver, filter);
        }

        Intent intent = getIntent();
        if (intent.hasExtra("sticker_type")) {
            collectStickers(new File(ShareUtils.basePath + "sticker/kids/"));
        } else {
            for (int i = 1; i <= 20; i++) {
                String folder = intent.getStringExtra("c" + i);
                if (folder != null && !folder.equals("NO/NO/NO")) {
                    collectStickers(new File(ShareUtils.basePath + folder));
                }
            }
        }
        LogUtils.log(logTag, "stickers found: " + stickerPaths.size());

        thumbSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;
        GridView grid = (GridView) findViewById(R.id.grid_stickers);
        grid.setNumColumns(COLUMNS);
        grid.setAdapter(new ThumbAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent edit = new Intent(getApplicationContext(), StikerEdit.class);
                edit.putExtra("sticker_path", stickerPaths.get(position));
                startActivity(edit);
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(listReceiver);
        super.onDestroy();
    }

    /**
     * Adds the image files of the folder in name order; a missing folder adds nothing.
     */
    private void collectStickers(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".webp")) {
                stickerPaths.add(file.getAbsolutePath());
            }
        }
    }

    private class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return stickerPaths.size();
        }

        @Override
        public Object getItem(int position) {
            return stickerPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView thumb = (ImageView) convertView;
            if (thumb == null) {
                thumb = new ImageView(StickerList.this);
                thumb.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
                thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            thumb.setImageBitmap(decodeThumb(stickerPaths.get(position)));
            return thumb;
        }

        /**
         * Decodes the file at the largest power-of-two reduction that still covers the cell.
         */
        private Bitmap decodeThumb(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= thumbSize && options.outHeight / (sampleSize * 2) >= thumbSize) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
