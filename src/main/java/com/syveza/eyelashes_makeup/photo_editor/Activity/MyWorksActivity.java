/*
 * Shows the user's saved frames nine at a time in fixed image slots, with next and previous
 * buttons to page through them. onCreate sets up the image loader and views, then reloadFrames
 * posts a job to the main handler that refills frames from AppUtils.getSavedFrames and calls
 * changePage. changePage blanks every slot and then calls loadPage, which tags each slot with its
 * FrameItem and starts an asynchronous Universal Image Loader request that drives that slot's
 * progress bar. Tapping a filled slot opens ImageViewsActivity with the item as JSON and its
 * absolute index, and returning from it reloads the list. pageIndex, totalItems and frames are
 * shared by the paging, click and reload paths, and every navigation tap also triggers the
 * interstitial and ad rotation calls.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.builder.FrameUrlBuilder;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.model.FrameItem;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.helper.FrameStore;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Permission checks, ad handling, getHostActivity and toggleLoadingIndicator are not declared here
 * and come from the superclass chain through BaseAdActivity.
 */
public class MyWorksActivity extends BaseAdActivity {
    /**
     * The nine frameImage fields form slots 1 to 9 of a page, and loadingBar1 to loadingBar9 pair
     * with them by number; slot N always shows frames[pageIndex * 9 + N - 1].
     */
    private ImageView frameImage9;
    private ImageView previousIcon;
    private ImageView nextIcon;
    private FrameLayout previousButton;
    private FrameLayout nextButton;
    private ProgressBar loadingBar1;
    private ProgressBar loadingBar2;
    private ProgressBar loadingBar3;
    private ProgressBar loadingBar4;
    private ProgressBar loadingBar5;
    private ProgressBar loadingBar6;
    private ProgressBar loadingBar7;
    private ProgressBar loadingBar8;
    private ProgressBar loadingBar9;
    /**
     * Shows the one-based page number, set from pageIndex + 1 in loadPage.
     */
    private TextView pageText;
    /**
     * Made visible by updateEmptyView only when the reloaded list is empty.
     */
    private TextView noMediaText;

    /**
     * Assigned in initImageLoader, which onCreate runs before initViews so the loader exists
     * before any page is drawn.
     */
    ImageLoader imageLoader;
    private ImageView frameImage1;
    private ImageView frameImage2;
    private ImageView frameImage3;
    private ImageView frameImage4;
    private ImageView frameImage5;
    private ImageView frameImage6;
    private ImageView frameImage7;
    private ImageView frameImage8;
    /**
     * The runtime simple class name, used as the log tag for every LogUtils call in this class.
     */
    private String tag = this.getClass().getSimpleName();

    private FrameStore frameStore = new FrameStore();
    /**
     * Created during construction, so it posts onto the thread that built the activity;
     * reloadFrames uses it to run the list refresh after the current UI work finishes.
     */
    private Handler listHandler = new Handler();
    /**
     * The full list of saved frames for all pages; loadPage and the click handler index into it
     * with absolute positions, and reloadFrames clears and refills it in place.
     */
    private ArrayList<FrameItem> frames = new ArrayList<>();

    /**
     * Handles taps on any of the nine slots; the slot's tag carries the FrameItem placed there by
     * loadPage, and its position in the page is found by comparing the view against each slot
     * field.
     */
    View.OnClickListener imageClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            boolean isProceed = true;

            // Without storage permission the tap only asks for it and is otherwise dropped, so the
            // user must tap again once permission is granted.
            if (!hasStoragePermission()) {
                isProceed = false;
                requestStoragePermission(AppConstants.STORAGE_PERMISSION_REQUEST_CODE);
            }
            if (isProceed) {
                FrameItem gallaryPhoto = null;
                // clearImageViews sets each tag to null, so a slot past the end of the list on a
                // partly filled last page has no FrameItem and falls into the No photo branch.
                gallaryPhoto = (FrameItem) v.getTag();
                if (gallaryPhoto != null) {
                    // Turns the slot into an index in the whole list: on page 2 (pageIndex 2),
                    // slot 5 gives 2 * 9 + 4 = 22.
                    int start = pageIndex * itemsPerPage;
                    if (v == frameImage1) {
                        start = start + 0;
                    } else if (v == frameImage2) {
                        start = start + 1;
                    } else if (v == frameImage3) {
                        start = start + 2;
                    } else if (v == frameImage4) {
                        start = start + 3;
                    } else if (v == frameImage5) {
                        start = start + 4;
                    } else if (v == frameImage6) {
                        start = start + 5;
                    } else if (v == frameImage7) {
                        start = start + 6;
                    } else if (v == frameImage8) {
                        start = start + 7;
                    } else if (v == frameImage9) {
                        start = start + 8;
                    }
                    openImageViews(gallaryPhoto, start);
                } else {
                    LogUtils.log(tag, "No photo");
                }
            }
        }
    };

    /**
     * Handles both navigation buttons; each branch, whether the page moves or not, ends by calling
     * showInterstitialAd and rotateAd.
     */
    View.OnClickListener pageNavListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // totalItems stays 0 until loadPage has seen a non-empty list, so taps before the
            // first load, or with nothing saved, only log.
            if (totalItems != 0) {
                if (v == nextButton) {
                    LogUtils.log(tag, "page number:" + totalItems / itemsPerPage);

                    // Integer division gives the index of the last page when the count is not a
                    // multiple of 9: with 20 items, 20 / 9 = 2, so on pageIndex 2 the page does
                    // not move.
                    if (pageIndex == (totalItems / itemsPerPage)) {
                        dimNextIcon();
                        showInterstitialAd();
                        rotateAd();
                    } else {
                        // Covers counts that are an exact multiple of 9, where the division above
                        // points one page past the end: with 18 items on pageIndex 1, ttlIndex is
                        // 18 and equals frames.size(), so the page stays; with 20 items on
                        // pageIndex 1, ttlIndex 18 differs and the page advances.
                        int ttlIndex = (pageIndex + 1) * itemsPerPage;

                        if (frames.size() == ttlIndex) {
                            dimNextIcon();
                            showInterstitialAd();
                            rotateAd();
                        } else {
                            highlightNextIcon();
                            highlightPreviousIcon();
                            changePage(1);
                            showInterstitialAd();
                            rotateAd();
                        }
                    }
                } else if (v == previousButton) {
                    // The first page has index 0, so previous is refused there; on any other page
                    // changePage(-1) steps back one.
                    if (pageIndex == 0) {
                        dimPreviousIcon();
                        showInterstitialAd();
                        rotateAd();
                    } else {
                        highlightNextIcon();
                        highlightPreviousIcon();
                        changePage(-1);
                        showInterstitialAd();
                        rotateAd();
                    }
                }
            } else {
                LogUtils.log(tag, "total page is " + totalItems);
            }
        }
    };

    /**
     * Must match the number of slots; loadPage, the click handler and all page arithmetic assume
     * nine.
     */
    private int itemsPerPage = 9;
    /**
     * Zero-based index of the page on screen; changePage moves it without bounds checks, so the
     * navigation handler and the action 2 path do the range checking.
     */
    private int pageIndex = 0;
    /**
     * Copied from frames.size() in loadPage only when the list is non-empty, so after the list
     * becomes empty it keeps its last non-zero value.
     */
    private int totalItems = 0;

    private void dimNextIcon() {
        Color.parseColor("#4D4D4D");
    }

    private void highlightNextIcon() {
        Color.parseColor("#424242");
    }

    private void dimPreviousIcon() {
        Color.parseColor("#4D4D4D");
    }

    private void highlightPreviousIcon() {
        Color.parseColor("#424242");
    }

    /**
     * Draws the page at pageIndex: for each slot k from 0 to 8 it fills the slot only when
     * frames.size() > start + k, so on a short last page the remaining slots keep the blank state
     * set by clearImageViews.
     */
    private void loadPage() {
        int size = this.frames.size();
        if (size > 0) {
            totalItems = size;
            LogUtils.log(tag, "total images :" + totalItems);
            pageText.setText((this.pageIndex + 1) + "");
            int page = this.pageIndex;
            // Declared final so the nine anonymous listeners below can capture it for their
            // failure retry.
            final int start = (page * itemsPerPage);
            updateNavButtons();

            if (frames.size() > start)
            {
                frameImage1.setTag(frames.get(start));
                // Each slot gets its image address from FrameUrlBuilder and its FrameItem tag
                // before loading starts, so a tap works even while the image is still loading.
                String frameUrl = FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start));

                // The listener shows the slot's progress bar when loading starts and hides it on
                // completion, failure or cancellation; on failure it requests the same item's
                // address again for the slot, this time with no listener attached.
                imageLoader.displayImage(frameUrl, frameImage1, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoadingBar1Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        setLoadingBar1Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        setLoadingBar1Visible(false);
                        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start)), frameImage1);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoadingBar1Visible(false);
                    }
                });

            }

            // Slots 2 to 9 repeat slot 1 with offsets 1 to 8 and their own progress bars; with 11
            // items on pageIndex 1, start is 9, so only slots 1 and 2 are filled.
            if (frames.size() > start + 1)
            {
                frameImage2.setTag(frames.get(start + 1));
                String frameUrl = FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 1));
                imageLoader.displayImage(frameUrl, frameImage2, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoadingBar2Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        setLoadingBar2Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        setLoadingBar2Visible(false);
                        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 1)), frameImage2);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoadingBar2Visible(false);
                    }
                });

            }

            if (frames.size() > start + 2)
            {
                frameImage3.setTag(frames.get(start + 2));
                String frameUrl = FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 2));
                imageLoader.displayImage(frameUrl, frameImage3, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoadingBar3Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        setLoadingBar3Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        setLoadingBar3Visible(false);
                        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 2)), frameImage3);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoadingBar3Visible(false);
                    }
                });

            }
            if (frames.size() > start + 3)
            {
                frameImage4.setTag(frames.get(start + 3));
                String frameUrl = FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 3));
                imageLoader.displayImage(frameUrl, frameImage4, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoadingBar4Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        setLoadingBar4Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        setLoadingBar4Visible(false);
                        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 3)), frameImage4);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoadingBar4Visible(false);
                    }
                });

            }
            if (frames.size() > start + 4)
            {
                frameImage5.setTag(frames.get(start + 4));
                String frameUrl = FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 4));
                imageLoader.displayImage(frameUrl, frameImage5, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoadingBar5Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        setLoadingBar5Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        setLoadingBar5Visible(false);
                        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 4)), frameImage5);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoadingBar5Visible(false);
                    }
                });

            }
            if (frames.size() > start + 5)
            {
                frameImage6.setTag(frames.get(start + 5));
                String frameUrl = FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 5));
                imageLoader.displayImage(frameUrl, frameImage6, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoadingBar6Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        setLoadingBar6Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        setLoadingBar6Visible(false);
                        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 5)), frameImage6);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoadingBar6Visible(false);
                    }
                });

            }
            if (frames.size() > start + 6)
            {
                frameImage7.setTag(frames.get(start + 6));
                String frameUrl = FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 6));
                imageLoader.displayImage(frameUrl, frameImage7, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoadingBar7Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        setLoadingBar7Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        setLoadingBar7Visible(false);
                        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 6)), frameImage7);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoadingBar7Visible(false);
                    }
                });

            }
            if (frames.size() > start + 7)
            {
                frameImage8.setTag(frames.get(start + 7));
                String frameUrl = FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 7));
                imageLoader.displayImage(frameUrl, frameImage8, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoadingBar8Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        setLoadingBar8Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        setLoadingBar8Visible(false);
                        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 7)), frameImage8);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoadingBar8Visible(false);
                    }
                });
            }
            if (frames.size() > start + 8)
            {
                frameImage9.setTag(frames.get(start + 8));
                String frameUrl = FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 8));
                imageLoader.displayImage(frameUrl, frameImage9, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        setLoadingBar9Visible(true);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                  Bitmap loadedImage) {
                        setLoadingBar9Visible(false);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                  FailReason failReason) {
                        setLoadingBar9Visible(false);
                        imageLoader.displayImage(FrameUrlBuilder.getImageUri(getHostActivity(), frames.get(start + 8)), frameImage9);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        setLoadingBar9Visible(false);
                    }
                });
            }
        }
    }

    /**
     * Puts every slot back to the blank state: transparent drawable, no tag and no pending load
     * task, then hides all nine progress bars; changePage calls it before every redraw so items
     * from the previous page never linger.
     */
    private void clearImageViews() {
        try {
            if (frameImage1 != null) {
                frameImage1.invalidate();
                frameImage1.setImageBitmap(null);
                frameImage1.setImageResource(R.drawable.transperent_full);
                frameImage1.setTag(null);
                // Cancelling the display task stops a load begun for the old page from completing
                // into a slot that now belongs to another item.
                imageLoader.cancelDisplayTask(frameImage1);
            }
            if (frameImage2 != null) {
                frameImage2.invalidate();
                frameImage2.setImageBitmap(null);
                frameImage2.setImageResource(R.drawable.transperent_full);
                frameImage2.setTag(null);
                imageLoader.cancelDisplayTask(frameImage2);
            }
            if (frameImage3 != null) {
                frameImage3.invalidate();
                frameImage3.setImageBitmap(null);
                frameImage3.setImageResource(R.drawable.transperent_full);
                frameImage3.setTag(null);
                imageLoader.cancelDisplayTask(frameImage3);
            }
            if (frameImage4 != null) {
                frameImage4.invalidate();
                frameImage4.setImageBitmap(null);
                frameImage4.setImageResource(R.drawable.transperent_full);
                frameImage4.setTag(null);
                imageLoader.cancelDisplayTask(frameImage4);
            }
            if (frameImage5 != null) {
                frameImage5.invalidate();
                frameImage5.setImageBitmap(null);
                frameImage5.setImageResource(R.drawable.transperent_full);
                frameImage5.setTag(null);
                imageLoader.cancelDisplayTask(frameImage5);
            }
            if (frameImage6 != null) {
                frameImage6.invalidate();
                frameImage6.setImageBitmap(null);
                frameImage6.setImageResource(R.drawable.transperent_full);
                frameImage6.setTag(null);
                imageLoader.cancelDisplayTask(frameImage6);
            }
            if (frameImage7 != null) {
                frameImage7.invalidate();
                frameImage7.setImageBitmap(null);
                frameImage7.setImageResource(R.drawable.transperent_full);
                frameImage7.setTag(null);
                imageLoader.cancelDisplayTask(frameImage7);
            }
            if (frameImage8 != null) {
                frameImage8.invalidate();
                frameImage8.setImageBitmap(null);
                frameImage8.setImageResource(R.drawable.transperent_full);
                frameImage8.setTag(null);
                imageLoader.cancelDisplayTask(frameImage8);
            }
            if (frameImage9 != null) {
                frameImage9.invalidate();
                frameImage9.setImageBitmap(null);
                frameImage9.setImageResource(R.drawable.transperent_full);
                frameImage9.setTag(null);
                imageLoader.cancelDisplayTask(frameImage9);
            }
            // Each bar is null-checked before use so this method does nothing harmful if called
            // before initViews has found the views.
            if (loadingBar1 != null) {
                setLoadingBar1Visible(false);
            }
            if (loadingBar2 != null) {
                setLoadingBar2Visible(false);
            }
            if (loadingBar3 != null) {
                setLoadingBar3Visible(false);
            }
            if (loadingBar4 != null) {
                setLoadingBar4Visible(false);
            }
            if (loadingBar5 != null) {
                setLoadingBar5Visible(false);
            }
            if (loadingBar6 != null) {
                setLoadingBar6Visible(false);
            }
            if (loadingBar7 != null) {
                setLoadingBar7Visible(false);
            }
            if (loadingBar8 != null) {
                setLoadingBar8Visible(false);
            }
            if (loadingBar9 != null) {
                setLoadingBar9Visible(false);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Opens the single-image screen for one item; the item travels as a Gson JSON string and start
     * and total are sent as strings, and the request code 555 is what onActivityResult matches to
     * trigger a reload.
     */
    private void openImageViews(FrameItem photo, int start) {
        try {
            Gson googleJson = new Gson();

            String json = googleJson.toJson(photo); //convert java object to JSON format

            LogUtils.log(tag, "FrameCategory::" + json);

            Intent intent = new Intent(this, ImageViewsActivity.class);
            intent.putExtra("start", "" + start);
            // Sends the count recorded by the last loadPage, not a fresh frames.size().
            intent.putExtra("total", "" + totalItems);

            intent.putExtra("FrameCategory", json);
            startActivityForResult(intent, 555);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void initImageLoader()

    {
        try {
            // Takes the library's shared ImageLoader instance; if this throws, imageLoader stays
            // null and the later displayImage calls fail inside their own try blocks.
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Looks up every view, hides the no-media text, page number and progress bars, wires all nine
     * slots to imageClickListener and both buttons to pageNavListener, tints the bars, and finally
     * queues the first list load.
     */
    private void initViews() {
        noMediaText = (TextView) findViewById(R.id.imgNoMedia);
        noMediaText.setBackgroundResource(R.drawable.bg_white);
        noMediaText.setText(R.string.no_download);
        noMediaText.setVisibility(View.GONE);

        pageText = (TextView) findViewById(R.id.txt_page);
        pageText.setVisibility(View.INVISIBLE);

        nextIcon = (ImageView) findViewById(R.id.img_next);
        nextButton = (FrameLayout) findViewById(R.id.frm_next);
        nextButton.setOnClickListener(this.pageNavListener);

        previousIcon = (ImageView) findViewById(R.id.img_previous);
        previousButton = (FrameLayout) findViewById(R.id.frm_previous);
        previousButton.setOnClickListener(this.pageNavListener);

        frameImage1 = (ImageView) findViewById(R.id.image01);
        frameImage1.setOnClickListener(imageClickListener);

        frameImage2 = (ImageView) findViewById(R.id.image02);
        frameImage2.setOnClickListener(imageClickListener);

        frameImage3 = (ImageView) findViewById(R.id.image03);
        frameImage3.setOnClickListener(imageClickListener);

        frameImage4 = (ImageView) findViewById(R.id.image04);
        frameImage4.setOnClickListener(imageClickListener);

        frameImage5 = (ImageView) findViewById(R.id.image05);
        frameImage5.setOnClickListener(imageClickListener);

        frameImage6 = (ImageView) findViewById(R.id.image06);
        frameImage6.setOnClickListener(imageClickListener);

        frameImage7 = (ImageView) findViewById(R.id.image07);
        frameImage7.setOnClickListener(imageClickListener);

        frameImage8 = (ImageView) findViewById(R.id.image08);
        frameImage8.setOnClickListener(imageClickListener);

        frameImage9 = (ImageView) findViewById(R.id.image09);
        frameImage9.setOnClickListener(imageClickListener);

        loadingBar1 = (ProgressBar) findViewById(R.id.progressBar01);
        loadingBar1.setVisibility(View.GONE);

        loadingBar2 = (ProgressBar) findViewById(R.id.progressBar02);
        loadingBar2.setVisibility(View.GONE);

        loadingBar3 = (ProgressBar) findViewById(R.id.progressBar03);
        loadingBar3.setVisibility(View.GONE);

        loadingBar4 = (ProgressBar) findViewById(R.id.progressBar04);
        loadingBar4.setVisibility(View.GONE);

        loadingBar5 = (ProgressBar) findViewById(R.id.progressBar05);
        loadingBar5.setVisibility(View.GONE);

        loadingBar6 = (ProgressBar) findViewById(R.id.progressBar06);
        loadingBar6.setVisibility(View.GONE);

        loadingBar7 = (ProgressBar) findViewById(R.id.progressBar07);
        loadingBar7.setVisibility(View.GONE);

        loadingBar8 = (ProgressBar) findViewById(R.id.progressBar08);
        loadingBar8.setVisibility(View.GONE);

        loadingBar9 = (ProgressBar) findViewById(R.id.progressBar09);
        loadingBar9.setVisibility(View.GONE);
        applyProgressBarColor();
        // Action -2 matches none of the branches in changePage, so pageIndex keeps its initial 0
        // and the first page is simply drawn.
        reloadFrames(-2);
    }

    /**
     * Shows the no-media text when the list is empty and hides it otherwise; it runs after every
     * reload, including when permission is missing and frames stays empty.
     */
    private void updateEmptyView() {
        if (frames != null && frames.isEmpty()) {
            if (noMediaText.getVisibility() == View.GONE) {
                noMediaText.setVisibility(View.VISIBLE);
            }
            dimPreviousIcon();
            dimNextIcon();
        } else {
            if (noMediaText.getVisibility() == View.VISIBLE) {
                noMediaText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only the edge pages trigger a call here: the last page by integer division (pageIndex equal
     * to totalItems / 9) and the first page (pageIndex 0).
     */
    private void updateNavButtons()

    {
        if (this.pageIndex == (totalItems / itemsPerPage)) {
            dimNextIcon();
        }
        if (this.pageIndex == 0) {
            dimPreviousIcon();
        }
    }

    /**
     * Runs the refresh through listHandler rather than inline, so the list is rebuilt on a later
     * pass of the message loop; when called from initViews that is after onCreate has returned.
     */
    public void reloadFrames(final int action) {
        listHandler.post(new Runnable() {

            @Override
            public void run() {
                // The list is always emptied first, so without storage permission the screen ends
                // up empty and no page is drawn.
                frames.clear();

                if (hasStoragePermission()) {
                    frames.addAll(AppUtils.getSavedFrames());
                    // With permission, the action is handed straight to changePage, which clears
                    // and redraws; updateEmptyView then runs whether or not a page was drawn.
                    changePage(action);
                }
                updateEmptyView();
            }
        });
    }

    // 1: next page, -1: previous page, 0: first page,
    // 2: stay on the current page, stepping back if it no longer has items
    public void changePage(int action) {
        // Clearing before pageIndex changes means that a page drawn afterwards never shows slots
        // left over from the previous page.
        try {
            clearImageViews();

            if (action == 1) {
                pageIndex = pageIndex + 1;
            } else if (action == -1) {
                pageIndex = pageIndex - 1;
            } else if (action == 0) {
                pageIndex = 0;
            } else if (action == 2) {
                // Used when returning from the single-image screen: if the list shrank so the
                // current page now starts past the end, it steps back a page. With 10 items on
                // pageIndex 1 and 9 left, start 9 is not less than 9, so the previous button is
                // clicked.
                if (frames.size() > 0) {
                    int start = pageIndex * itemsPerPage;

                    LogUtils.log(tag, "frameData.size():" + frames.size());
                    LogUtils.log(tag, "start:" + start);

                    if (frames.size() > start) {
                        LogUtils.log(tag, "No Need previous click");
                    } else {
                        LogUtils.log(tag, "Need previous click");
                        // The simulated click goes through pageNavListener, which calls
                        // changePage(-1) and shows an ad; that call already draws the earlier
                        // page, and loadPage below then draws the same page again.
                        previousButton.performClick();
                    }
                }
            }

            // Reached for every action, including -2, so a single changePage call always ends in a
            // redraw at the resulting pageIndex.
            loadPage();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Each of the nine setLoadingBarNVisible methods shows its bar as VISIBLE or removes it from
     * layout as GONE, and is called from the matching slot's load listener and from
     * clearImageViews.
     */
    public void setLoadingBar1Visible(boolean showLoading) {
        if (showLoading) {
            loadingBar1.setVisibility(View.VISIBLE);
        } else {
            loadingBar1.setVisibility(View.GONE);
        }
    }

    public void setLoadingBar2Visible(boolean showLoading) {
        if (showLoading) {
            loadingBar2.setVisibility(View.VISIBLE);
        } else {
            loadingBar2.setVisibility(View.GONE);
        }
    }

    public void setLoadingBar3Visible(boolean showLoading) {
        if (showLoading) {
            loadingBar3.setVisibility(View.VISIBLE);
        } else {
            loadingBar3.setVisibility(View.GONE);
        }
    }

    public void setLoadingBar4Visible(boolean showLoading) {
        if (showLoading) {
            loadingBar4.setVisibility(View.VISIBLE);
        } else {
            loadingBar4.setVisibility(View.GONE);
        }
    }

    /**
     * Tints all nine indeterminate spinners with one colour; the colour string comes from
     * AppUtils.getString for the key APP_COLOR_THEME, called with #424242 as its third argument.
     */
    public void applyProgressBarColor() {
        try {
            String pgColor = "#424242";
            Color.parseColor(pgColor);
            pgColor = AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", pgColor);
            // parseColor throws on a string it cannot read, and since that happens before any bar
            // is touched, the catch block then leaves all nine bars with their default tint.
            int color = Color.parseColor(pgColor);
            // MULTIPLY combines the chosen colour with the spinner drawable's own colours instead
            // of replacing it.
            loadingBar1.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            loadingBar2.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            loadingBar3.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            loadingBar4.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            loadingBar5.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            loadingBar6.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            loadingBar7.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            loadingBar8.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            loadingBar9.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void setLoadingBar5Visible(boolean showLoading) {
        if (showLoading) {
            loadingBar5.setVisibility(View.VISIBLE);
        } else {
            loadingBar5.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the images held by all nine slots in three passes, each in its own try block, so an
     * exception in one pass still lets the later passes run.
     */
    public void releaseImages() {
        try {
            frameImage1.setImageBitmap(null);
            frameImage2.setImageBitmap(null);
            frameImage3.setImageBitmap(null);
            frameImage4.setImageBitmap(null);
            frameImage5.setImageBitmap(null);
            frameImage6.setImageBitmap(null);
            frameImage7.setImageBitmap(null);
            frameImage8.setImageBitmap(null);
            frameImage9.setImageBitmap(null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        try {
            // A resource id of 0 leaves the slot with no drawable, which also removes the
            // transparent placeholder that clearImageViews set.
            frameImage1.setImageResource(0);
            frameImage2.setImageResource(0);
            frameImage3.setImageResource(0);
            frameImage4.setImageResource(0);
            frameImage5.setImageResource(0);
            frameImage6.setImageResource(0);
            frameImage7.setImageResource(0);
            frameImage8.setImageResource(0);
            frameImage9.setImageResource(0);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        try {
            frameImage1.setImageDrawable(null);
            frameImage2.setImageDrawable(null);
            frameImage3.setImageDrawable(null);
            frameImage4.setImageDrawable(null);
            frameImage5.setImageDrawable(null);
            frameImage6.setImageDrawable(null);
            frameImage7.setImageDrawable(null);
            frameImage8.setImageDrawable(null);
            frameImage9.setImageDrawable(null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void setLoadingBar6Visible(boolean showLoading) {
        if (showLoading) {
            loadingBar6.setVisibility(View.VISIBLE);
        } else {
            loadingBar6.setVisibility(View.GONE);
        }
    }

    public void setLoadingBar7Visible(boolean showLoading) {
        if (showLoading) {
            loadingBar7.setVisibility(View.VISIBLE);
        } else {
            loadingBar7.setVisibility(View.GONE);
        }
    }

    public void setLoadingBar8Visible(boolean showLoading) {
        if (showLoading) {
            loadingBar8.setVisibility(View.VISIBLE);
        } else {
            loadingBar8.setVisibility(View.GONE);
        }
    }

    public void setLoadingBar9Visible(boolean showLoading) {
        if (showLoading) {
            loadingBar9.setVisibility(View.VISIBLE);
        } else {
            loadingBar9.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The superclass's loading indicator is switched off on every returning result, before the
        // request code is checked.
        toggleLoadingIndicator(false);
        switch (requestCode) {
            case 555:
                try {
                    // Action 2 refreshes the list from storage and keeps the current page,
                    // stepping back one page only if the current page now starts past the end of
                    // the list.
                    reloadFrames(2);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there needs these
        // views to exist.
        setContentView(R.layout.activity_gallary);

        // Must run before initViews, whose queued reload ends in loadPage calling displayImage on
        // imageLoader.
        initImageLoader();
        initViews();

        // The banner is set up and the interstitial offered only when AppUtils.canShowAds allows
        // it for this activity.
        if (AppUtils.canShowAds(getHostActivity())) {
            this.setupAdView(R.id.adLayout);
            this.maybeShowInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        // Ad teardown happens first, then the slots are blanked with their load tasks cancelled
        // and their images released, all before the superclass finishes destruction.
        this.hideAdView(true);

        clearImageViews();
        releaseImages();
        super.onDestroy();
    }
}
