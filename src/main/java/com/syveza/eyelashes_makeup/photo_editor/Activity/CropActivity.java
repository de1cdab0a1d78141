/*
 * Lets the user choose a crop frame over an image whose file path arrives in the "image_uri"
 * extra, then saves the crop and passes it to MagicActivity. onCreate reads the path, wires the
 * views and starts the load: the file is media-scanned for a content uri, which is posted to the
 * UI thread and handed to the crop view. One click listener serves the ratio buttons and the done
 * button. Done runs an AsyncTask that writes a private PNG, copies it to the public Pictures
 * folder and stores in croppedUri the path sent on.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.isseiaoki.simplecropview.CropImageView;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class CropActivity extends BaseAdActivity {
    String tag = getClass().getSimpleName();
    /**
     * Holds a file path, not a uri string: the public copy's path, or the private file's path when
     * the copy fails. saveCroppedBitmap sets it and saveCroppedImage reads it right after, as the
     * extra for MagicActivity.
     */
    String croppedUri;
    Button doneButton;
    /**
     * Created anew for each save inside the app's private files directory, so every save gets its
     * own File object.
     */
    File croppedFile;
    /**
     * Set by readImagePath and read by loadImageForCrop, so readImagePath must run first.
     */
    private String imagePath;
    private CropImageView cropImageView;
    private TextView freeCropButton;
    private TextView crop11Button;
    private TextView crop43Button;
    private TextView crop169Button;
    private TextView crop34Button;
    private TextView crop916Button;
    /**
     * Shared by the done button and the six ratio buttons. It tells them apart by comparing the
     * clicked view with the fields, so initViews must assign those fields before any click can
     * arrive.
     */
    View.OnClickListener cropModeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            boolean permissionDenied = false;
            // Without storage permission a click only starts the request and is otherwise dropped,
            // for ratio buttons as well as done. The user has to tap again after granting.
            if (!hasStoragePermission()) {
                permissionDenied = true;
                requestStoragePermission(AppConstants.STORAGE_PERMISSION_REQUEST_CODE);
            }
            if (!permissionDenied) {

                if (v == doneButton) {
                    try {

                        // doInBackground and onPostExecute only delegate to saveCroppedImage and
                        // onSaved. The save therefore runs on a worker thread and the result
                        // handling runs on the UI thread.
                        new AsyncTask<Void, Void, Void>() {
                            // Set when the save throws, so the screen stays open and says so.
                            boolean saveFailed = false;

                            protected Void saveCroppedImage(Void... params) {
                                try {
                                    // The name uses seconds since the epoch. For example, 12345678
                                    // ms gives cropped_12345.png, so two saves within the same
                                    // second write to the same name.
                                    croppedFile = new File(getFilesDir(), "cropped_" + System.currentTimeMillis() / 1000 + ".png");
                                    saveCroppedBitmap();
                                    // croppedUri was set by saveCroppedBitmap on the line above.
                                    // The next screen is started and this one finished here,
                                    // before onSaved runs.
                                    Intent intent = new Intent(getApplicationContext(), MagicActivity.class);
                                    intent.putExtra("image_uri", croppedUri);
                                    startActivity(intent);
                                    finish();
                                } catch (Exception ex) {
                                    // Any exception from the save or the launch is logged and
                                    // flagged, so onSaved shows the failure message instead of
                                    // closing the screen.
                                    LogUtils.logException(getHostActivity(), "cropped_", ex);
                                    saveFailed = true;
                                }
                                return null;
                            }

                            // Runs on the UI thread after the save; it hides the indicator and
                            // closes the screen, or after a failed save keeps it open with a
                            // message.
                            protected void onSaved(Void result) {
                                super.onPostExecute(result);
                                toggleLoadingIndicator(false);
                                if (saveFailed) {
                                    permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.failed_to_save));
                                } else {
                                    finish();
                                }

                            }

                            @Override
                            protected Void doInBackground(Void... params) {
                                return saveCroppedImage(params);
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                onSaved(result);
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                toggleLoadingIndicator(true);
                            }

                        }.execute();
                    } catch (Exception ex) {
                        LogUtils.logException(getHostActivity(), "cropped_", ex);
                    }

                } else if (v == freeCropButton) {
                    try {
                        // The ratio buttons only change the crop view's frame mode. Nothing is
                        // written until done is tapped.
                        cropImageView.setCropMode(CropImageView.CropMode.FREE);
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                } else if (v == crop11Button) {
                    try {
                        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                } else if (v == crop43Button) {
                    try {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3);
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                } else if (v == crop169Button) {
                    try {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9);
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                } else if (v == crop34Button) {
                    try {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4);
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                } else if (v == crop916Button) {
                    try {
                        cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16);
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                }
            }
        }
    };

    /**
     * Copies src into dst, first creating dst's parent folders and an empty dst when they are
     * missing. FileOutputStream truncates any existing dst. The whole source, from position 0 up
     * to its size, moves in one transferFrom call. Both channels are closed in finally even when
     * the copy throws, and the IOException reaches the caller.
     */
    public static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        if (!dst.getParentFile().exists()) {
            dst.getParentFile().mkdirs();
        }
        if (!dst.exists()) {
            dst.createNewFile();
        }
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0,
                    inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }

    }

    /**
     * Reads the path from the "image_uri" extra. With no extras, no key or an empty value, the
     * activity is finished. finish only schedules the close, so onCreate still goes on to
     * initViews and loadImageForCrop.
     */
    private void readImagePath() {
        Bundle b = getIntent().getExtras();
        if (b != null) {

            if (b.containsKey("image_uri")) {
                imagePath = b.getString("image_uri");
                LogUtils.log(tag, "file_path:" + imagePath);
            }
        }

        if (imagePath == null || imagePath.length() == 0) {
            LogUtils.log(tag, "finish!!!");
            finish();
        }

    }

    /**
     * Binds the views and sets the crop view's default look: a square frame, handles always
     * visible, guides only while touched, and colors from resources. The image load starts last
     * because its callbacks use the crop view and the indicator.
     */
    private void initViews() {

        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(cropModeClickListener);
        cropImageView = (CropImageView) findViewById(R.id.cropimageview);
        cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImageView.setFrameColor(ContextCompat.getColor(getHostActivity(),
                R.color.frame));
        cropImageView.setHandleColor(ContextCompat.getColor(getHostActivity(),
                R.color.handle));
        cropImageView.setGuideColor(ContextCompat.getColor(getHostActivity(),
                R.color.guide));


        freeCropButton = (TextView) findViewById(R.id.free_crop_btn);
        crop11Button = (TextView) findViewById(R.id.crop_11_btn);
        crop43Button = (TextView) findViewById(R.id.crop_43_btn);
        crop169Button = (TextView) findViewById(R.id.crop_169_btn);
        crop34Button = (TextView) findViewById(R.id.crop_34_btn);
        crop916Button = (TextView) findViewById(R.id.crop_916_btn);

        freeCropButton.setOnClickListener(cropModeClickListener);
        crop11Button.setOnClickListener(cropModeClickListener);
        crop43Button.setOnClickListener(cropModeClickListener);
        crop169Button.setOnClickListener(cropModeClickListener);
        crop34Button.setOnClickListener(cropModeClickListener);
        crop916Button.setOnClickListener(cropModeClickListener);

        loadImageForCrop();
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. A failed write is only printed, and
     * the media refresh and public copy still run. The stream is closed, so the file is complete
     * before the copy reads it.
     */
    private String saveCroppedBitmap() {
        // Runs on the save task's worker thread. The frame mode chosen with the ratio buttons
        // decides the shape of the bitmap returned here.
        Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
        try (FileOutputStream out = new FileOutputStream(croppedFile)) {
            croppedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }

        AppUtils.refreshMediaStore(getHostActivity(), croppedFile);

        LogUtils.log(tag, "crop_path:" + croppedFile.getAbsolutePath());

        // Public copy path: Pictures/Eyelashes Photo Editor/cropped_<seconds>.png. If the copy
        // fails, croppedUri falls back to the private file, so the next screen gets a written file.
        croppedUri = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES)+"/Eyelashes Photo Editor/cropped_" + System.currentTimeMillis() / 1000 + ".png";
        File publicCopy=new File(croppedUri);
        try {
            copyFile(croppedFile,publicCopy);
        } catch (IOException e) {
            e.printStackTrace();
            croppedUri = croppedFile.getAbsolutePath();
        }

        // Returns the private file's path, but saveCroppedImage ignores the value and uses
        // croppedUri.
        return croppedFile.getAbsolutePath();

    }

    /**
     * Shows the loading indicator, then loads only when the path names an existing regular file;
     * otherwise, or when the scan gives no uri, it hides the indicator and says the image failed.
     */
    private void loadImageForCrop() {
        LogUtils.log(tag, "file_path:" + imagePath);
        try {
            // Turned on before the file check so that each branch below can turn it off again.
            toggleLoadingIndicator(true);

            // When imagePath is null, new File throws NullPointerException, which the outer catch
            // turns into the failure message.
            final File file = new File(imagePath);
            // isFile is false both for missing paths and for directories, and both go to the else
            // branch.
            if (file.isFile()) {
                // Scan the file first to get a content Uri that the crop view can load
                MediaScannerConnection.scanFile(getHostActivity(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String s, final Uri uri) {

                        // The scan callback arrives off the UI thread, so the load is posted back
                        // to it. A null uri means the scan failed.
                        if (uri == null) {
                            getHostActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    toggleLoadingIndicator(false);
                                    permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Fail_to_load_image));
                                }
                            });
                        } else {
                            try {
                                getHostActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtils.log(tag, "picUri : " + uri);
                                        try {
                                            // startLoad reads the content uri from the scan.
                                            // onSuccess and onError both hide the indicator, and
                                            // only onError also shows a message.
                                            cropImageView.startLoad(uri, new com.isseiaoki.simplecropview.callback.LoadCallback() {
                                                @Override
                                                public void onError() {
                                                    toggleLoadingIndicator(false);
                                                    permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Fail_to_load_image));
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    toggleLoadingIndicator(false);
                                                }
                                            });
                                        } catch (Exception ex) {
                                            LogUtils.logException(getHostActivity(), tag, ex);
                                        }
                                    }
                                });
                            } catch (Exception ex) {
                                // Catches failures in posting the load to the UI thread; it hides
                                // the indicator and shows the failure message from the scan
                                // callback's thread.
                                LogUtils.logException(getHostActivity(), tag, ex);
                                toggleLoadingIndicator(false);
                                permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Fail_to_load_image));
                            }
                        }

                    }
                });

            } else {
                toggleLoadingIndicator(false);
                permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Fail_to_load_image));
            }
        } catch (Exception ex) {
            LogUtils.logException(getHostActivity(), tag, ex);
            toggleLoadingIndicator(false);
            permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Fail_to_load_image));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result, whatever its request code, hides the loading indicator.
        toggleLoadingIndicator(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN, android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        // Must come before initViews, because initViews ends by loading imagePath.
        readImagePath();

        initViews();

        // The banner in R.id.adLayout and the interstitial attempt both run only when
        // shouldShowAds allows them.
        if (AppUtils.shouldShowAds(getHostActivity())) {
            setupAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        try {

            // Wrapped so that an error while removing the ad view cannot keep super.onDestroy from
            // running.
            hideAdView(true);

        } catch (Exception ex) {
            LogUtils.logException(ex);
        }
        super.onDestroy();
    }
}
