/*
 * Runs the photo editing screen for the picture passed in as "image_uri". It shows that picture,
 * lets the user drag it once unlocked, and opens sticker pickers for each category. At startup,
 * each file in the "sticker" asset folder is copied into ShareUtils.basePath on a background task.
 * Then the archive basePath + "sticker.zip" is extracted there and deleted, with the loading
 * indicator shown for the whole chain. Sticker paths come back through a broadcast with action
 * "ACTION_DASH", are loaded with Universal Image Loader, and are added to canvasLayout as
 * StickerViews, one of which is in edit mode at a time. The next button renders mainFrame to a PNG
 * and opens CropActivity with the saved path.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.GridSpacingDecoration;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.sticker.StickerView;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.touch.MultiTouchListener;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.touch.TouchCallback;
import com.syveza.eyelashes_makeup.photo_editor.adapter.EmojiAdapter;
import com.syveza.eyelashes_makeup.photo_editor.model.Option;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Serves as the click listener for the photo and the category buttons, so onClick below dispatches
 * on the view id.
 */
public class Edit_photo extends BaseAdActivity implements View.OnClickListener {


    /**
     * Root layout that gets multi-touch gestures, and the view that SaveImageTask renders to a
     * bitmap.
     */
    RelativeLayout mainFrame;
    /**
     * Both are set in onCreate: baseDir is the extraction target and zipPath is the archive inside
     * it, basePath + "sticker.zip".
     */
    String baseDir, zipPath;
    /**
     * Set from the picked emoji in the sticker dialog.
     */
    Uri stickerUri;
    String stickerDirName = "sticker";
    ImageView lockButton;
    /**
     * The sticker currently in edit mode; it stays null until the first sticker is added through
     * addStickerFromBitmap.
     */
    private StickerView activeSticker;

    ImageView celebrityButton, menButton, womenButton, kidsButton, otherButton, nextButton, photoView;
    /**
     * imagePath holds the "image_uri" extra; assetDirName is the asset folder that copyAssetFiles
     * lists.
     */
    String imagePath, assetDirName = "sticker";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_photo);
        // Starts the asynchronous emoji listing first, so the lists may fill before the user opens
        // the sticker dialog.
        loadEmojiAssets();

        // The picture path must arrive as a String extra under "image_uri"; any other start closes
        // the screen.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            imagePath = getIntent().getExtras().getString("image_uri");
            LogUtils.log(logTag, "file_path:" + imagePath);
        } else {
            // finish() only schedules the close, so the rest of onCreate still runs, with
            // imagePath left null.
            finish();
        }

        // Registered early so a sticker broadcast can be received at any point while the activity
        // lives; onDestroy removes it.
        registerStickerReceiver();

        // Container that receives every StickerView added by addStickerFromBitmap.
        canvasLayout = (RelativeLayout) findViewById(R.id.canvasView);

        lockButton = (ImageView) findViewById(R.id.img_lock);
        lockButton.setOnClickListener(lockListener);

        // Creates basePath + "sticker" when missing, so that folder exists before the archive is
        // unpacked into basePath.
        baseDir = ShareUtils.basePath;
        zipPath = ShareUtils.basePath + stickerDirName + ".zip";
        File dir = new File(ShareUtils.basePath + stickerDirName);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }

        mainFrame = (RelativeLayout) findViewById(R.id.layout_main_frame);
        // The callback only clears the active sticker's edit mode, so touching the frame deselects
        // stickers.
        mainFrame.setOnTouchListener(new MultiTouchListener(touchListener));

        celebrityButton = (ImageView) findViewById(R.id.img_celebrity);
        photoView = (ImageView) findViewById(R.id.img_main);
        photoView.setOnClickListener(this);

        menButton = (ImageView) findViewById(R.id.img_men);
        womenButton = (ImageView) findViewById(R.id.img_women);
        kidsButton = (ImageView) findViewById(R.id.img_kids);
        otherButton = (ImageView) findViewById(R.id.img_other);

        nextButton = (ImageView) findViewById(R.id.img_next);

        // Glide loads the path string asynchronously into the main image view.
        Glide.with(getHostActivity()).load(imagePath).into(photoView);

        celebrityButton.setOnClickListener(this);
        menButton.setOnClickListener(this);
        womenButton.setOnClickListener(this);
        kidsButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Ad setup runs here and again in onResume, so a fresh start performs it twice.
        if (AppUtils.isAdEnabled(getHostActivity())) {
            setupAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
        // The copy runs in the background and shows the loading indicator.
        // unpackStickerArchive hides it again once the archive is unpacked.
        startAssetCopy();
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerStickerReceiver in onCreate, so no broadcasts arrive after the
        // activity is gone.
        super.onDestroy();
        unregisterStickerReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the ad setup each time the screen returns to the foreground, for example after
        // StickerList or CropActivity closes.
        if (AppUtils.isAdEnabled(getHostActivity())) {
            setupAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }

    /**
     * Register receiver for sticker paths
     */
    private void registerStickerReceiver() {
        try {
            // Only intents whose action equals "ACTION_DASH" reach stickerReceiver.
            IntentFilter filter = new IntentFilter("ACTION_DASH");
            // Any failure here is printed and ignored, which leaves the screen without sticker
            // delivery.
            registerReceiver(stickerReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregister receiver
     */
    private void unregisterStickerReceiver() {
        try {
            // unregisterReceiver throws if the receiver is not registered; the catch keeps
            // onDestroy from failing in that case.
            unregisterReceiver(stickerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********************************* Save changes dialog ********************************/
    private android.support.v7.app.AlertDialog alertDialog;

    /**
     * Closes and forgets the current save dialog so that showSaveDialog can build a new one; it
     * does nothing when none exists.
     */
    private void dismissSaveDialog() {
        try {
            if (alertDialog != null) {
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
                alertDialog.cancel();
                // Clearing the reference makes a second call a no-op.
                alertDialog = null;
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Lists the emoji folders on a background thread, then fills emojiItems and emojiPreviews on
     * the UI thread, where the grid reads them. Only the listing of "emoji1" taken last reaches
     * the lists.
     */
    private void loadEmojiAssets() {
        // The listing runs off the UI thread; only onPostExecute, on the UI thread, touches the
        // lists.
        new AsyncTask<Void, String, Void>() {
            String[] emojiList = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... args) {
                try {
                    emojiList = getAssets().list("emoji1");
                    emojiList = getAssets().list("emoji2");
                    emojiList = getAssets().list("emoji3");
                    emojiList = getAssets().list("emoji4");
                    emojiList = getAssets().list("emoji5");


                    emojiList = getAssets().list("emoji1");

                } catch (IOException e) {
                    e.printStackTrace();
                    // On an I/O error the listing is dropped, so onPostExecute leaves both lists
                    // as they were.
                    emojiList = null;
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                if (emojiList != null) {
                    // Clearing first keeps a repeated load from appending duplicates.
                    emojiItems.clear();

                    for (String string : emojiList) {

                        Option temp = new Option();
                        // Each label is an asset-relative path; for a listed name "a.png" the
                        // label is "emoji1/a.png".
                        temp.label = "emoji1" + "/" + string;
                        emojiItems.add(temp);
                    }

                    // The two lists get identical entries in identical order, so the grid position
                    // from emojiPreviews indexes the same emoji in emojiItems.
                    emojiPreviews.clear();

                    for (String string : emojiList) {

                        Option temp = new Option();
                        temp.label = "emoji1" + "/" + string;
                        emojiPreviews.add(temp);
                    }
                }
            }
        }.execute();
    }

    /**
     * Read by the sticker dialog's click handler to resolve a tapped position to its asset path.
     */
    ArrayList<Option> emojiItems = new ArrayList<Option>();
    /**
     * Backing list handed to EmojiAdapter in showStickerDialog.
     */
    ArrayList<Option> emojiPreviews = new ArrayList<Option>();

    /**
     * Takes the current sticker out of edit mode but keeps the reference, so a later onEdit can
     * switch from it.
     */
    public void clearActiveEdit() {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
    }

    /**
     * Moves edit mode from the previous sticker to the given one; exceptions are logged rather
     * than thrown.
     */
    private void setActiveSticker(StickerView sticker) {
        try {
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
            activeSticker = sticker;
            activeSticker.setInEdit(true);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /********************************* Photo editing ********************************/
    RelativeLayout canvasLayout;
    /**
     * Starts true, so the photo ignores touches until the lock button is pressed.
     */
    boolean isLocked = true;
    /**
     * Toggles between a locked photo with no touch handling and an unlocked photo that can be
     * moved with gestures.
     */
    View.OnClickListener lockListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clearActiveEdit();
            if (v == lockButton) {
                if (isLocked) {
                    isLocked = false;
                    lockButton.setImageResource(R.drawable.btn_unlock);
                    // A new MultiTouchListener is attached on each unlock, so gesture state starts
                    // fresh.
                    photoView.setOnTouchListener(new MultiTouchListener(touchListener));
                } else {
                    isLocked = true;
                    lockButton.setImageResource(R.drawable.btn_lock);
                    // Removing the listener freezes the photo where it was last placed.
                    photoView.setOnTouchListener(null);
                }
            }
        }
    };

    /**
     * Shared by mainFrame and the unlocked photo; its only effect is clearing the active sticker,
     * because the action branches are empty.
     */
    TouchCallback touchListener = new TouchCallback() {
        @Override
        public void onTouch(View v, MotionEvent event) {
            clearActiveEdit();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
            }
        }
    };
    /**
     * Decides whether back shows the save dialog; onClick sets it before its switch, so any button
     * tap counts as a change.
     */
    boolean hasChanges = false;

    @Override
    public void onBackPressed() {
        clearActiveEdit();
        // With changes pending, back is consumed and the dialog decides whether to leave.
        if (hasChanges) {
            showSaveDialog();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        // Set on every click, including a plain tap on the main image.
        hasChanges = true;
        clearActiveEdit();
        // Ad display runs on each click before the button-specific action.
        showInterstitialAd();
        rotateAd();

        switch (view.getId()) {
            case R.id.img_main:
                clearActiveEdit();
                break;
            case R.id.img_celebrity:
                clearActiveEdit();
                showStickerDialog(getHostActivity());
                break;
            // StickerList receives a group key under "c" and up to twenty asset folder paths under
            // "c1" to "c20".
            case R.id.img_men:

                Intent men = new Intent(getApplicationContext(), StickerList.class);

                men.putExtra("c", "one");
                men.putExtra("c1", "sticker/men/hair_style/");
                men.putExtra("c2", "sticker/men/mustache/");
                men.putExtra("c3", "sticker/men/beard/");
                men.putExtra("c4", "sticker/men/goggles/");
                men.putExtra("c5", "sticker/men/caps/");
                men.putExtra("c6", "sticker/men/turben/");
                men.putExtra("c7", "sticker/men/tie/");
                men.putExtra("c8", "sticker/men/eye_lence/");
                men.putExtra("c9", "sticker/men/suit/");
                men.putExtra("c10", "sticker/men/jacket/");
                men.putExtra("c11", "sticker/men/kurta/");
                men.putExtra("c12", "sticker/men/shirt/");
                men.putExtra("c13", "sticker/men/sherwani/");
                men.putExtra("c14", "sticker/men/tshirt/");
                men.putExtra("c15", "sticker/men/police_suit/");
                men.putExtra("c16", "sticker/men/six_pack/");
                // Slots beyond the men's sixteen folders carry "NO/NO/NO" instead of a folder
                // path.
                men.putExtra("c17", "NO/NO/NO");
                men.putExtra("c18", "NO/NO/NO");
                men.putExtra("c19", "NO/NO/NO");
                men.putExtra("c20", "NO/NO/NO");
                startActivity(men);

                break;
            case R.id.img_women:
                Intent women = new Intent(getApplicationContext(), StickerList.class);

                women.putExtra("c", "two");
                women.putExtra("c1", "sticker/women/hairstyle/");
                women.putExtra("c2", "sticker/women/flower_crown/");
                women.putExtra("c3", "sticker/women/gold_crown/");
                women.putExtra("c4", "sticker/women/chain/");
                women.putExtra("c5", "sticker/women/neckless/");
                women.putExtra("c6", "sticker/women/bindi/");
                women.putExtra("c7", "sticker/women/eyebrow/");
                women.putExtra("c8", "sticker/women/eyelashes/");
                women.putExtra("c9", "sticker/women/earing/");
                women.putExtra("c10", "sticker/women/piercing/");
                women.putExtra("c11", "sticker/women/lips/");
                women.putExtra("c12", "sticker/women/caps/");
                women.putExtra("c13", "sticker/women/goggles/");
                women.putExtra("c14", "sticker/women/short_dress/");
                women.putExtra("c15", "sticker/women/long_dress/");
                women.putExtra("c16", "sticker/women/shari/");
                women.putExtra("c17", "sticker/women/sweatshirt/");
                women.putExtra("c18", "sticker/women/tshirt/");
                // Here eighteen folders are filled, so only c19 and c20 carry "NO/NO/NO".
                women.putExtra("c19", "NO/NO/NO");
                women.putExtra("c20", "NO/NO/NO");
                startActivity(women);
                break;
            case R.id.img_kids:
                Intent kids = new Intent(getApplicationContext(), StickerList.class);
                // This entry passes "sticker_type" instead of the "c" keys that the other
                // categories use.
                kids.putExtra("sticker_type", "kid");
                startActivity(kids);
                break;
            case R.id.img_other:
                Intent other = new Intent(getApplicationContext(), StickerList.class);
                other.putExtra("c", "three");

                other.putExtra("c1", "sticker/other/birthday/");
                other.putExtra("c2", "sticker/other/love/");
                other.putExtra("c3", "sticker/other/monstar/");
                other.putExtra("c4", "sticker/other/text/");
                other.putExtra("c5", "sticker/other/dogy_face/");
                other.putExtra("c6", "sticker/other/emoji/");
                other.putExtra("c7", "sticker/other/flower/");
                other.putExtra("c8", "sticker/other/creackers/");
                other.putExtra("c9", "sticker/other/animal/");
                other.putExtra("c10", "sticker/other/girl/");
                // Ten folders are filled for this group, so slots c11 to c20 carry "NO/NO/NO".
                other.putExtra("c11", "NO/NO/NO");
                other.putExtra("c12", "NO/NO/NO");
                other.putExtra("c13", "NO/NO/NO");
                other.putExtra("c14", "NO/NO/NO");
                other.putExtra("c15", "NO/NO/NO");
                other.putExtra("c16", "NO/NO/NO");
                other.putExtra("c17", "NO/NO/NO");
                other.putExtra("c18", "NO/NO/NO");
                other.putExtra("c19", "NO/NO/NO");
                other.putExtra("c20", "NO/NO/NO");
                startActivity(other);
                break;


            case R.id.img_next:
                try {
                    // Renders mainFrame, photo and stickers included, to a file and then hands its
                    // path to CropActivity.
                    new SaveImageTask(true, false).execute(mainFrame);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Flow: onPreExecute shows the indicator, doInBackground renders and saves, and onPostExecute
     * hides the indicator and navigates when a path came back.
     */
    private class SaveImageTask extends AsyncTask<RelativeLayout, Void, String> {
        final boolean useCache;
        final boolean keepOriginal;

        public SaveImageTask(boolean _useCache, boolean _keepOriginal) {
            useCache = _useCache;
            keepOriginal = _keepOriginal;
        }

        @Override
        protected String doInBackground(RelativeLayout... layouts) {
            String filePath = null;
            try {
                // get bitmap from view
                Bitmap out = AppUtils.getBitmapFromView(layouts[0]);

                // verify bitmap
                if (out != null) {
                    // Writes the file with the fields below, named "temp" at quality 100 in "png"
                    // format, and returns its path.
                    filePath = AppUtils.saveBitmapToFile(getHostActivity(), out, tempFileName, imageQuality, imageFormat);
                }

            } catch (Exception e) {
                LogUtils.logException(getHostActivity(), "SaveFilesTask", e);
            }

            // Null when the bitmap could not be produced or saving threw an exception.
            return filePath;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                /**
                 * Open the saved image in the crop screen
                 */
                toggleLoadingIndicator(false);
                // For a null or empty path the screen stays put, with the indicator already
                // hidden.
                if (result != null && result.length() != 0) {
                    Intent editor1 = new Intent(getApplicationContext(), CropActivity.class);
                    editor1.putExtra("image_uri", result);
                    startActivity(editor1);


                }

            } catch (Exception e) {
                // Only errors raised while starting CropActivity reach this toast; save failures
                // end as a null result above.
                Toast.makeText(getHostActivity(), R.string.failed_to_save, Toast.LENGTH_SHORT).show();
                LogUtils.logException(e);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so the indicator is visible during
            // rendering.
            toggleLoadingIndicator(true);
        }
    }

    /**
     * Passed to saveBitmapToFile together with the two fields after it.
     */
    private int imageQuality = 100;
    private String imageFormat = "png";
    private String tempFileName = "temp";

    /********************************* Save changes dialog ********************************/
    public void showSaveDialog() {
        try {

            // Clears any earlier dialog first, so at most one save dialog is open.
            dismissSaveDialog();

            // dialog builder
            final android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(AppUtils.getDialogContext(getHostActivity()));

            dialogBuilder.setTitle(R.string.save_changes);
            dialogBuilder.setMessage(R.string.save_changes_msg);
            // Back or an outside tap closes the dialog with no action, and hasChanges stays true.
            dialogBuilder.setCancelable(true);

            dialogBuilder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // This button only closes the dialog, keeps hasChanges true and shows a
                        // toast; the user stays on the screen.
                        hasChanges = true;
                        Toast.makeText(getApplicationContext(), "GO Ahed", Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });


            dialogBuilder.setNegativeButton(R.string.discard, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    try {

                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        // Discard leaves the screen without rendering anything.
                        getHostActivity().finish();

                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });

            alertDialog = dialogBuilder.create();
            // The buttons can be recoloured only after show, because AlertDialog creates them when
            // it is shown.
            alertDialog.show();

            // update dialog theme
            final int themeColor = Color.parseColor(AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", "#424242"));
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_light_gray));
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private Dialog stickerDialog;

    public void showStickerDialog(Context context) {

        // Replaces any earlier instance so repeated taps do not stack dialogs.
        if (stickerDialog != null) {
            stickerDialog.dismiss();
            stickerDialog = null;
        }
        // Fullscreen dialog that holds the emoji grid and a back button.
        stickerDialog = new Dialog(this, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        stickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        stickerDialog.setContentView(R.layout.dialog_sticker);
        stickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside taps are ignored; the dialog closes only through the back button or a pick.
        stickerDialog.setCanceledOnTouchOutside(false);

        RecyclerView recyclerView = (RecyclerView) stickerDialog.findViewById(R.id.recyclerViewEmojie);
        // Two columns; the decoration adds spacing between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.addItemDecoration(new GridSpacingDecoration(getResources().getDimensionPixelSize(R.dimen.inline_padding)));

        // Half the inline padding on each side, combined with the decoration's spacing at the
        // edges.
        recyclerView.setPadding(getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0, getResources().getDimensionPixelSize(R.dimen.inline_padding) / 2, 0);

        EmojiAdapter emojiAdapter = new EmojiAdapter(this, emojiPreviews);
        recyclerView.setAdapter(emojiAdapter);
        emojiAdapter.setClickListener(new EmojiAdapter.EmojiClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter over emojiPreviews; for label "emoji1/a.png"
                // the path becomes "/android_asset/emoji1/a.png".
                stickerUri = Uri.parse("/android_asset/" + emojiItems.get(position).label);
                String stiker_path = "/android_asset/" + emojiItems.get(position).label;

                System.out.println("stiker_path--------1" + stickerUri.toString());
                try {
                    // StikerEdit receives the asset path under "sticker_path".
                    Intent intent = new Intent(getApplicationContext(), StikerEdit.class);
                    intent.putExtra("sticker_path", stiker_path.toString());
                    startActivity(intent);
                    // The dialog is closed only after the activity start succeeds; on failure it
                    // stays open and the error is logged.
                    stickerDialog.dismiss();

                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });

        ImageView imgBack = (ImageView) stickerDialog.findViewById(R.id.imgBack);
        imgBack.setImageResource(R.drawable.ic_back);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerDialog.dismiss();
            }
        });
        stickerDialog.show();
    }

    /********************************* Asset copy ********************************/
    private void startAssetCopy() {
        // First step of the startup chain, which copies the assets and then unpacks the archive.
        new AsyncTask<Void, String, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                LogUtils.log(logTag, "##COPYAZIP");
                // Shown here and hidden by unpackStickerArchive's onPostExecute, so the indicator
                // covers both steps.
                toggleLoadingIndicator(true);
            }

            @Override
            protected void onProgressUpdate(String... progress) {

            }

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    copyAssetFiles();
                } catch (Exception e) {
                    // A copy failure is logged and the chain still moves on to extraction, which
                    // then works on whatever files exist.
                    LogUtils.logException(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                LogUtils.log(logTag, "##extractZIP START");
                // Started from onPostExecute, so extraction begins only after every copy attempt
                // has finished.
                unpackStickerArchive();
            }
        }.execute();
    }

    /**
     * Copies each entry of the asset folder into basePath under its bare name; for example
     * "sticker/x.zip" becomes basePath + "x.zip".
     */
    private void copyAssetFiles() {
        AssetManager assetManager = getAssets();

        String[] files = null;
        try {
            // Lists only the direct entries of the folder, not nested files.
            files = assetManager.list(assetDirName);
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
        }
        for (String filename : files) {
            System.out.println("File name => " + filename);
            InputStream in = null;
            OutputStream out = null;
            // Each file gets its own try, so a failed entry is logged and the loop goes on to the
            // next one.
            try {
                in = assetManager.open(assetDirName + "/" + filename);
                Log.e(logTag, "assets Path : " + assetDirName + "/" + filename);
                // FileOutputStream truncates an existing file, so each startup overwrites the
                // earlier copies.
                out = new FileOutputStream(ShareUtils.basePath + filename);
                copyStream(in, out);
                in.close();
                out.flush();
                out.close();
            } catch (Exception e) {
                Log.e(logTag, e.getMessage());
            }
        }


    }

    /**
     * Copies in 1024-byte chunks until read returns -1; it closes neither stream, which the caller
     * does.
     */
    private void copyStream(InputStream in, OutputStream out)
            throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
    /********************************* Image loader ********************************/
    ImageLoader imageLoader;

    /**
     * Fetches the library's shared loader instance; loadStickerImage uses it for its cache calls
     * and loading.
     */
    private void initImageLoader() {
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /********************************* Add a sticker to layout ********************************/
    public void addStickerFromBitmap(Bitmap bitmap) {
        // A null bitmap is ignored. Otherwise the new sticker is wired for delete and edit, added
        // centred to canvasLayout, recorded, and made active.
        if (bitmap != null) {
            try {
                final StickerView sticker = new StickerView(this);
                sticker.setBitmap(bitmap);

                sticker.setOperationListener(new StickerView.OperationListener() {
                    @Override
                    public void onDeleteClick() {
                        // Delete removes the view from both the tracking list and the canvas.
                        stickerViews.remove(sticker);
                        canvasLayout.removeView(sticker);
                    }

                    @Override
                    public void onEdit(StickerView sticker) {
                        // Edit mode moves to the tapped sticker; activeSticker is already set at
                        // this point, because each sticker is made active when it is added.
                        activeSticker.setInEdit(false);
                        activeSticker = sticker;
                        activeSticker.setInEdit(true);
                    }
                });
                // Full-size parameters give the sticker the whole canvas area, centred.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                canvasLayout.addView(sticker, params);
                stickerViews.add(sticker);

                // The newest sticker becomes the one in edit mode, and the previous one leaves it.
                setActiveSticker(sticker);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Load sticker image from stored path (ACTION_DASH)
     */
    public void loadStickerImage(String imagePath) {
        LogUtils.log(logTag, "sticker_path OLD:" + imagePath);

        // drop cached copies so the edited file is reloaded
        MemoryCacheUtils.removeFromCache("file://" + imagePath, imageLoader.getMemoryCache());
        // Both cache entries are removed, so a file rewritten at the same path is decoded again
        // instead of served from cache.
        DiskCacheUtils.removeFromCache("file://" + imagePath, imageLoader.getDiskCache());

        // Loads asynchronously; every completion callback hides the indicator, and only a
        // successful non-null bitmap is added as a sticker.
        imageLoader.loadImage("file://" + imagePath, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                toggleLoadingIndicator(true);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                toggleLoadingIndicator(false);
                if (loadedImage != null) {
                    LogUtils.log(logTag, " photoImg.getHeight():" + loadedImage.getHeight());
                    LogUtils.log(logTag, "photoImg.getWidth():" + loadedImage.getWidth());

                    addStickerFromBitmap(loadedImage);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                toggleLoadingIndicator(false);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                toggleLoadingIndicator(false);
            }
        });
    }

    /**
     * Turns a sticker path broadcast with action "ACTION_DASH" into a sticker on the canvas.
     */
    BroadcastReceiver stickerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against other actions, although the filter passes only "ACTION_DASH".
            if (intent.getAction().equals("ACTION_DASH")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {

                    if (bundle.containsKey("sticker_path")) {
                        // Fetches the loader instance before each load, so imageLoader is set when
                        // loadStickerImage uses it.
                        initImageLoader();
                        String sticker_path = bundle.getString("sticker_path");
                        LogUtils.log(logTag, "sticker_path:--NEW " + sticker_path);
                        loadStickerImage(sticker_path);
                    }
                }
            }
        }
    };

    /********************************* Stickers on canvas ********************************/
    private ArrayList<View> stickerViews = new ArrayList<View>();

    /********************************* Zip extractor ********************************/
    public void extractZip(String zipPath, String baseDir) {
        // Extracts every entry of the archive into baseDir and keeps the folder structure from the
        // entry names.
        try {
            File file = new File(zipPath);
            ZipFile zipFile = new ZipFile(file);

            File unzipionFolder = new File(baseDir);
            // mkdir creates only the last folder level; baseDir normally exists already as
            // basePath.
            unzipionFolder.mkdir();
            // The trailing separator keeps a sibling such as "/base2/" from matching the prefix
            // "/base/".
            String targetRoot = unzipionFolder.getCanonicalPath() + File.separator;

            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();

                // Entry "men/a.png" resolves to baseDir + "men/a.png" and passes; "../x.png"
                // resolves to a path outside baseDir, so the check below skips it.
                File file1 = new File(baseDir, entryName);
                // skip entries that would land outside the target folder
                if (!file1.getCanonicalPath().startsWith(targetRoot)) {
                    continue;
                }
                File parent = file1.getParentFile();
                // Creates the parent folders before writing, because entry order does not
                // guarantee that folder entries come first.
                parent.mkdirs();

                if (entry.isDirectory()) {
                    // Folder entries produce no file; their folders come from the mkdirs calls on
                    // later files.
                    continue;
                }

                BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                byte buffer[] = new byte[2048];
                FileOutputStream fileOutputStream = new FileOutputStream(file1);
                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream, 2048);
                int count;
                // Copies in 2048-byte chunks through a buffered writer until the entry's stream
                // ends.
                while ((count = bufferedInputStream.read(buffer, 0, 2048)) != -1) {
                    bufferedOutputStream.write(buffer, 0, count);
                }
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                bufferedInputStream.close();
            }
            // An exception aborts the remaining entries and is only logged, so the archive may be
            // partly extracted.
            zipFile.close();
        } catch (Exception e) {
            LogUtils.log(logTag, "ERROR: " + e.getMessage());
        }
    }

    /**
     * Unpacks the sticker archive in the background and afterwards deletes it and hides the loading
     * indicator.
     */
    public void unpackStickerArchive() {
        // Second step of the startup chain: extract, delete the archive, then hide the indicator.
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    // Extracts into baseDir, which is ShareUtils.basePath, the same folder the
                    // assets were copied into.
                    extractZip(zipPath, baseDir);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Removes the archive after extraction, so it is unpacked once per copy.
                File file = new File(zipPath);
                file.delete();

                // If the plain delete failed, tries the app's private-file delete by name and then
                // the canonical path.
                if (file.exists()) {
                    try {
                        getApplicationContext().deleteFile(file.getName());
                        file.getCanonicalFile().delete();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Ends the loading state that startAssetCopy's onPreExecute began.
                toggleLoadingIndicator(false);
                LogUtils.log(logTag, "##extractZIP DONE");
            }
        }.execute();
    }
}
