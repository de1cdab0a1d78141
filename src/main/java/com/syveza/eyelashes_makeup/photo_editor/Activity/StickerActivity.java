/*
 * Shows the emoji stickers bundled in the app's assets as a grid of twelve thumbnails per page,
 * split into five categories that the user switches with tab buttons and pages through with next
 * and previous arrows. Tab and arrow clicks all lead into changePage, which clears the grid and
 * moves currentPage. It then fills stickerNames from the active category's cached asset listing,
 * starting a background listing the first time, and calls showPage to load one page of thumbnails
 * through the shared ImageLoader. Paging past either end of a category wraps into the neighbouring
 * category in a fixed cycle, and tapping a filled thumbnail hands its asset path to the sticker
 * editor and closes this screen. The tab flags, currentPage, itemCount, stickerNames and
 * assetFolder are state shared by every step, so a category must be chosen through its select
 * method, which resets them together.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.helper.FrameStore;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.builder.FrameUrlBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class StickerActivity extends BaseAdActivity {
    /**
     * Log tag for every LogUtils.log call in this activity, taken from the runtime class name.
     */
    private String tag = getClass().getSimpleName();
    private FrameStore stickerState = new FrameStore();
    /**
     * Each category tab and each arrow is a FrameLayout that receives the click, paired with an
     * ImageView inside it that only receives colour filters.
     */
    private ImageView smileyIcon;
    private FrameLayout smileyFrame;
    private ImageView natureIcon;
    private FrameLayout natureFrame;
    private ImageView objectsIcon;
    private FrameLayout objectsFrame;
    private ImageView placesIcon;
    private FrameLayout placesFrame;
    private ImageView symbolsIcon;
    private FrameLayout symbolsFrame;
    private ImageView nextIcon;
    private FrameLayout nextFrame;
    private ImageView previousIcon;
    private FrameLayout previousFrame;
    /**
     * The twelve thumbnail slots of one page: slot N shows the name at currentPage * pageSize + N
     * - 1 and carries that name as its view tag, or a null tag while it is empty.
     */
    private ImageView stickerThumb01;
    private ImageView stickerThumb02;
    private ImageView stickerThumb03;
    private ImageView stickerThumb04;
    private ImageView stickerThumb05;
    private ImageView stickerThumb06;
    private ImageView stickerThumb07;
    private ImageView stickerThumb08;
    private ImageView stickerThumb09;
    private ImageView stickerThumb10;
    private ImageView stickerThumb11;
    private ImageView stickerThumb12;

    /**
     * Shared by all twelve thumbnails. The tag is the sticker file name that showPage stored, and
     * clearThumbnails resets it to null, so an empty slot or a slot past the end of the list only
     * logs and opens nothing.
     */
    View.OnClickListener thumbClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The cast holds because showPage only ever stores String names as tags.
            String stickerName = (String) view.getTag();
            if (stickerName != null) {
                openSticker(stickerName);
                return;
            }
            LogUtils.log(tag, "No photo");
        }
    };

    /**
     * Every tab click shows an interstitial first and then selects the matching category with -2,
     * which changePage treats as no page move. The new category therefore opens on the page 0 that
     * resetAndLoad has just set, and tapping the tab that is already active reloads it the same
     * way.
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showInterstitialAd();
            if (view == smileyFrame) {
                selectSmileyTab(-2);
            } else if (view == natureFrame) {
                selectNatureTab(-2);
            } else if (view == objectsFrame) {
                selectObjectsTab(-2);
            } else if (view == placesFrame) {
                selectPlacesTab(-2);
            } else if (view == symbolsFrame) {
                selectSymbolsTab(-2);
            }
        }
    };

    /**
     * Handles both arrows. Inside a category it moves one page with changePage(1) or
     * changePage(-1). At the last page, next wraps forward to the following category, and at page
     * 0, previous wraps back to the last page of the preceding category.
     */
    View.OnClickListener pageNavListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // itemCount stays 0 until the active category's names are in stickerNames, for example
            // while the background asset listing is still running. changePage(0) returns to page 0
            // and retries the fill, rather than working out a page bound from an empty list, where
            // (0 - 1) / 12 gives 0 in Java integer division.
            if (itemCount == 0) {
                LogUtils.log(tag, "total page is " + itemCount);
                changePage(0);
                return;
            }
            LogUtils.log(tag, "page number:" + ((itemCount - 1) / pageSize));
            if (view == nextFrame) {
                // (itemCount - 1) / pageSize is the last page index. With 30 names and 12 per page
                // that is page 2, and with 24 names page 1.
                if (currentPage == (itemCount - 1) / pageSize) {
                    // At the last page the next arrow keeps its untinted filter and
                    // reloadActiveTab moves on to the next category, starting at its page 0.
                    enableNextArrow();
                    reloadActiveTab();
                    // showInterstitialAd and rotateAd are inherited and run after every arrow
                    // move, including the wraps into another category.
                    showInterstitialAd();
                    rotateAd();
                    return;
                }
                // Both arrows get the white, untinted filter before the move, then changePage(1)
                // raises currentPage by one.
                enablePreviousArrow();
                enableNextArrow();
                changePage(1);
                showInterstitialAd();
                rotateAd();
            } else if (view == previousFrame) {
                // From page 0, previous hands over to goToLastPage, which selects the preceding
                // category with -3 so that showPage lands on that category's last page.
                if (currentPage == 0) {
                    goToLastPage();
                    showInterstitialAd();
                    rotateAd();
                    return;
                }
                // The page-0 check above guarantees that changePage(-1) leaves currentPage at 0 or
                // more.
                enableNextArrow();
                enablePreviousArrow();
                changePage(-1);
                showInterstitialAd();
                rotateAd();
            }
        }
    };
    /**
     * Must equal the number of thumbnail slots, since showPage fills exactly twelve slots from
     * currentPage * pageSize onward and every page bound in this class divides by it.
     */
    private int pageSize = 12;
    /**
     * Zero-based page within the active category. resetAndLoad puts it back to 0 on every tab
     * change, and changePage or showPage move it from there.
     */
    private int currentPage = 0;
    /**
     * Copy of stickerNames.size() taken after changePage fills the list. A value of 0 means the
     * active category is not loaded yet, and pageNavListener uses this value to find the last
     * page.
     */
    private int itemCount = 0;
    /**
     * File names of the active category only, in the order the asset listing returned them; the
     * list is emptied on every tab change and refilled by changePage.
     */
    private ArrayList<String> stickerNames = new ArrayList<>();
    /**
     * Folder of the active category, passed with a sticker name to FrameUrlBuilder.build.
     * changePage always replaces this starting value with the active folder plus a trailing slash
     * before showPage first runs, because stickerNames is empty whenever a tab is selected.
     */
    private String assetFolder = "emoji/smiley";
    /**
     * One spinner per thumbnail slot. Each is shown while ImageLoader loads its slot and hidden on
     * completion, failure or cancel.
     */
    private ProgressBar progressBar01;
    private ProgressBar progressBar02;
    private ProgressBar progressBar03;
    private ProgressBar progressBar04;
    private ProgressBar progressBar05;
    private ProgressBar progressBar06;
    private ProgressBar progressBar07;
    private ProgressBar progressBar08;
    private ProgressBar progressBar09;
    private ProgressBar progressBar10;
    private ProgressBar progressBar11;
    private ProgressBar progressBar12;
    /**
     * Exactly one of these flags is true after initViews or any select method runs. changePage,
     * updateTabColors, reloadActiveTab and goToLastPage test them in a fixed order and act on the
     * first one that is true.
     */
    private boolean smileyTabActive = false;
    private boolean placesTabActive = false;
    private boolean objectsTabActive = false;
    private boolean symbolsTabActive = false;
    private boolean natureTabActive = false;
    /**
     * File listings of the five asset folders, all filled together by loadEmojiAssets. An empty
     * array means the folder is not listed yet, which is the signal for changePage to start the
     * background listing. Once filled, the arrays are reused on later tab changes for the life of
     * the activity.
     */
    private String[] smileyFiles = {};
    private String[] symbolsFiles = {};
    private String[] placesFiles = {};
    private String[] objectsFiles = {};
    private String[] natureFiles = {};
    /**
     * Universal Image Loader instance that loads each thumbnail and cancels loads that are no
     * longer wanted; it is set by initImageLoader.
     */
    ImageLoader imageLoader;

    /**
     * Finds the views and wires the listeners, then opens on the places tab. imageLoader must
     * be set first, because resetAndLoad reaches clearThumbnails, which uses it.
     */
    private void initViews() {
        // Each tab frame and arrow frame is wired to its listener as soon as it is found.
        this.smileyIcon = findViewById(R.id.img_smiley_emoji);
        this.smileyFrame = findViewById(R.id.frm_smiley_emoji);
        this.smileyFrame.setOnClickListener(this.tabClickListener);
        this.natureIcon = findViewById(R.id.img_nature_emoji);
        this.natureFrame = findViewById(R.id.frm_nature_emoji);
        this.natureFrame.setOnClickListener(this.tabClickListener);
        this.objectsIcon = findViewById(R.id.img_objects_emoji);
        this.objectsFrame = findViewById(R.id.frm_objects_emoji);
        this.objectsFrame.setOnClickListener(this.tabClickListener);
        this.placesIcon = findViewById(R.id.img_places_emoji);
        this.placesFrame = findViewById(R.id.frm_places_emoji);
        this.placesFrame.setOnClickListener(this.tabClickListener);
        this.symbolsIcon = findViewById(R.id.img_symbols_emoji);
        this.symbolsFrame = findViewById(R.id.frm_symbols_emoji);
        this.symbolsFrame.setOnClickListener(this.tabClickListener);
        this.nextIcon = findViewById(R.id.img_next);
        this.nextFrame = findViewById(R.id.frm_next);
        this.nextFrame.setOnClickListener(this.pageNavListener);
        this.previousIcon = findViewById(R.id.img_previous);
        this.previousFrame = findViewById(R.id.frm_previous);
        this.previousFrame.setOnClickListener(this.pageNavListener);
        // All twelve slots share thumbClickListener, which tells them apart only by their tags.
        this.stickerThumb01 = findViewById(R.id.image01);
        this.stickerThumb01.setOnClickListener(this.thumbClickListener);
        this.stickerThumb02 = findViewById(R.id.image02);
        this.stickerThumb02.setOnClickListener(this.thumbClickListener);
        this.stickerThumb03 = findViewById(R.id.image03);
        this.stickerThumb03.setOnClickListener(this.thumbClickListener);
        this.stickerThumb04 = findViewById(R.id.image04);
        this.stickerThumb04.setOnClickListener(this.thumbClickListener);
        this.stickerThumb05 = findViewById(R.id.image05);
        this.stickerThumb05.setOnClickListener(this.thumbClickListener);
        this.stickerThumb06 = findViewById(R.id.image06);
        this.stickerThumb06.setOnClickListener(this.thumbClickListener);
        this.stickerThumb07 = findViewById(R.id.image07);
        this.stickerThumb07.setOnClickListener(this.thumbClickListener);
        this.stickerThumb08 = findViewById(R.id.image08);
        this.stickerThumb08.setOnClickListener(this.thumbClickListener);
        this.stickerThumb09 = findViewById(R.id.image09);
        this.stickerThumb09.setOnClickListener(this.thumbClickListener);
        this.stickerThumb10 = findViewById(R.id.image10);
        this.stickerThumb10.setOnClickListener(this.thumbClickListener);
        this.stickerThumb11 = findViewById(R.id.image11);
        this.stickerThumb11.setOnClickListener(this.thumbClickListener);
        this.stickerThumb12 = findViewById(R.id.image12);
        this.stickerThumb12.setOnClickListener(this.thumbClickListener);
        // Spinners start hidden; only an ImageLoader callback in showPage makes one visible.
        this.progressBar01 = findViewById(R.id.progressBar01);
        this.progressBar01.setVisibility(View.GONE);
        this.progressBar02 = findViewById(R.id.progressBar02);
        this.progressBar02.setVisibility(View.GONE);
        this.progressBar03 = findViewById(R.id.progressBar03);
        this.progressBar03.setVisibility(View.GONE);
        this.progressBar04 = findViewById(R.id.progressBar04);
        this.progressBar04.setVisibility(View.GONE);
        this.progressBar05 = findViewById(R.id.progressBar05);
        this.progressBar05.setVisibility(View.GONE);
        this.progressBar06 = findViewById(R.id.progressBar06);
        this.progressBar06.setVisibility(View.GONE);
        this.progressBar07 = findViewById(R.id.progressBar07);
        this.progressBar07.setVisibility(View.GONE);
        this.progressBar08 = findViewById(R.id.progressBar08);
        this.progressBar08.setVisibility(View.GONE);
        this.progressBar09 = findViewById(R.id.progressBar09);
        this.progressBar09.setVisibility(View.GONE);
        this.progressBar10 = findViewById(R.id.progressBar10);
        this.progressBar10.setVisibility(View.GONE);
        this.progressBar11 = findViewById(R.id.progressBar11);
        this.progressBar11.setVisibility(View.GONE);
        this.progressBar12 = findViewById(R.id.progressBar12);
        this.progressBar12.setVisibility(View.GONE);
        // Tints the arrows and spinners before the first page loads, so the first spinners that
        // appear already carry the theme colour.
        applyThemeColors();
        // Places is the opening category. The flags must be set before resetAndLoad, because
        // changePage chooses the folder and updateTabColors chooses the highlighted icon from
        // them.
        this.smileyTabActive = false;
        this.placesTabActive = true;
        this.objectsTabActive = false;
        this.symbolsTabActive = false;
        this.natureTabActive = false;
        // -2 leaves currentPage at the 0 that resetAndLoad sets, so the screen opens on page 0 of
        // places.
        resetAndLoad(-2);
    }

    /**
     * Called by showPage for every page it shows. At the last page or at page 0 it applies the
     * white filter and never the grey one, so both arrows stay fully coloured at the edges, where
     * pageNavListener wraps into another category. With 30 names the two checks compare against
     * page 2 and page 0.
     */
    private void updateNavArrows() {
        if (currentPage == (itemCount - 1) / pageSize) {
            enableNextArrow();
        }
        if (currentPage == 0) {
            enablePreviousArrow();
        }
    }

    /**
     * Multiplying by grey #4D4D4D darkens the icon, while the enable methods multiply by white,
     * which leaves the icon's own colours unchanged. reloadActiveTab is the only caller, and only
     * when no tab flag is set.
     */
    private void disableNextArrow() {
        nextIcon.setColorFilter(Color.parseColor("#4D4D4D"), PorterDuff.Mode.MULTIPLY);
    }

    private void enableNextArrow() {
        nextIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Grey counterpart for the previous arrow. goToLastPage is the only caller, and only when no
     * tab flag is set.
     */
    private void disablePreviousArrow() {
        previousIcon.setColorFilter(Color.parseColor("#4D4D4D"), PorterDuff.Mode.MULTIPLY);
    }

    private void enablePreviousArrow() {
        previousIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * Puts all twelve slots into an empty state before a page is shown and again on destroy. For
     * each slot it drops the bitmap, sets the transparent placeholder and clears the tag. It also
     * cancels any ImageLoader task still bound to that view, so a slow load from the previous page
     * cannot land on the new one.
     */
    private void clearThumbnails() {
        // One try covers every slot and spinner. The first exception, for instance from a null
        // imageLoader, is logged and leaves the remaining slots and spinners as they were.
        try {
            if (stickerThumb01 != null) {
                stickerThumb01.invalidate();
                stickerThumb01.setImageBitmap(null);
                stickerThumb01.setImageResource(R.drawable.transperent_full);
                // The null tag is what makes thumbClickListener ignore this slot until showPage
                // tags it again.
                stickerThumb01.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb01);
            }
            if (stickerThumb02 != null) {
                stickerThumb02.invalidate();
                stickerThumb02.setImageBitmap(null);
                stickerThumb02.setImageResource(R.drawable.transperent_full);
                stickerThumb02.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb02);
            }
            if (stickerThumb03 != null) {
                stickerThumb03.invalidate();
                stickerThumb03.setImageBitmap(null);
                stickerThumb03.setImageResource(R.drawable.transperent_full);
                stickerThumb03.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb03);
            }
            if (stickerThumb04 != null) {
                stickerThumb04.invalidate();
                stickerThumb04.setImageBitmap(null);
                stickerThumb04.setImageResource(R.drawable.transperent_full);
                stickerThumb04.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb04);
            }
            if (stickerThumb05 != null) {
                stickerThumb05.invalidate();
                stickerThumb05.setImageBitmap(null);
                stickerThumb05.setImageResource(R.drawable.transperent_full);
                stickerThumb05.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb05);
            }
            if (stickerThumb06 != null) {
                stickerThumb06.invalidate();
                stickerThumb06.setImageBitmap(null);
                stickerThumb06.setImageResource(R.drawable.transperent_full);
                stickerThumb06.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb06);
            }
            if (stickerThumb07 != null) {
                stickerThumb07.invalidate();
                stickerThumb07.setImageBitmap(null);
                stickerThumb07.setImageResource(R.drawable.transperent_full);
                stickerThumb07.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb07);
            }
            if (stickerThumb08 != null) {
                stickerThumb08.invalidate();
                stickerThumb08.setImageBitmap(null);
                stickerThumb08.setImageResource(R.drawable.transperent_full);
                stickerThumb08.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb08);
            }
            if (stickerThumb09 != null) {
                stickerThumb09.invalidate();
                stickerThumb09.setImageBitmap(null);
                stickerThumb09.setImageResource(R.drawable.transperent_full);
                stickerThumb09.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb09);
            }
            if (stickerThumb10 != null) {
                stickerThumb10.invalidate();
                stickerThumb10.setImageBitmap(null);
                stickerThumb10.setImageResource(R.drawable.transperent_full);
                stickerThumb10.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb10);
            }
            if (stickerThumb11 != null) {
                stickerThumb11.invalidate();
                stickerThumb11.setImageBitmap(null);
                stickerThumb11.setImageResource(R.drawable.transperent_full);
                stickerThumb11.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb11);
            }
            if (stickerThumb12 != null) {
                stickerThumb12.invalidate();
                stickerThumb12.setImageBitmap(null);
                stickerThumb12.setImageResource(R.drawable.transperent_full);
                stickerThumb12.setTag(null);
                imageLoader.cancelDisplayTask(stickerThumb12);
            }
            // Every spinner is hidden as well, so none is left showing for a slot whose load was
            // just cancelled.
            if (progressBar01 != null) {
                setProgressBar01Visible(false);
            }
            if (progressBar02 != null) {
                setProgressBar02Visible(false);
            }
            if (progressBar03 != null) {
                setProgressBar03Visible(false);
            }
            if (progressBar04 != null) {
                setProgressBar04Visible(false);
            }
            if (progressBar05 != null) {
                setProgressBar05Visible(false);
            }
            if (progressBar06 != null) {
                setProgressBar06Visible(false);
            }
            if (progressBar07 != null) {
                setProgressBar07Visible(false);
            }
            if (progressBar08 != null) {
                setProgressBar08Visible(false);
            }
            if (progressBar09 != null) {
                setProgressBar09Visible(false);
            }
            if (progressBar10 != null) {
                setProgressBar10Visible(false);
            }
            if (progressBar11 != null) {
                setProgressBar11Visible(false);
            }
            if (progressBar12 != null) {
                setProgressBar12Visible(false);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Builds the full asset path from the active folder and the tapped name, sends it to
     * StikerEdit as the sticker_path extra and finishes this activity, so going back from the
     * editor does not return to the picker. If building or starting throws, the exception is
     * logged and the picker stays open, because finish is never reached.
     */
    private void openSticker(String stickerName) {
        try {
            Intent intent = new Intent(getApplicationContext(), StikerEdit.class);
            intent.putExtra("sticker_path", FrameUrlBuilder.build(getHostActivity(), this.assetFolder, stickerName));
            startActivity(intent);
            finish();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    /**
     * Each select method sets its own flag, clears the other four and then calls resetAndLoad with
     * the caller's direction. Tab buttons and reloadActiveTab pass -2, and goToLastPage passes -3.
     */
    private void selectSmileyTab(int num) {
        this.smileyTabActive = true;
        this.placesTabActive = false;
        this.objectsTabActive = false;
        this.symbolsTabActive = false;
        this.natureTabActive = false;
        resetAndLoad(num);
    }

    private void selectNatureTab(int num) {
        this.smileyTabActive = false;
        this.placesTabActive = false;
        this.objectsTabActive = false;
        this.symbolsTabActive = false;
        this.natureTabActive = true;
        resetAndLoad(num);
    }

    private void selectObjectsTab(int num) {
        this.smileyTabActive = false;
        this.placesTabActive = false;
        this.objectsTabActive = true;
        this.symbolsTabActive = false;
        this.natureTabActive = false;
        resetAndLoad(num);
    }

    private void selectPlacesTab(int num) {
        this.smileyTabActive = false;
        this.placesTabActive = true;
        this.objectsTabActive = false;
        this.symbolsTabActive = false;
        this.natureTabActive = false;
        resetAndLoad(num);
    }

    private void selectSymbolsTab(int num) {
        this.smileyTabActive = false;
        this.placesTabActive = false;
        this.objectsTabActive = false;
        this.symbolsTabActive = true;
        this.natureTabActive = false;
        resetAndLoad(num);
    }

    /**
     * Zeroes the paging state and empties stickerNames, so changePage cannot take its full-page
     * branch and must refill the list from the newly active category. Both arrows get the untinted
     * filter and the tab icons are recoloured before the page is requested.
     */
    private void resetAndLoad(int num) {
        currentPage = 0;
        itemCount = 0;
        stickerNames.clear();
        enablePreviousArrow();
        enableNextArrow();
        updateTabColors();
        // The direction is passed on untouched: -2 keeps page 0, and -3 makes showPage jump to the
        // last page once the names are in.
        changePage(num);
    }

    /**
     * Lists all five emoji folders on a background thread, then retries changePage with the same
     * direction. onPreExecute and onPostExecute run on the UI thread and show and hide the loading
     * indicator around the listing.
     */
    private void loadEmojiAssets(int i) {
        // Held in a local so that onPostExecute can hand the same direction back to changePage.
        int direction = i;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // All five folders are listed in one pass, so later tab changes find their
                    // arrays filled and skip this task. If one listing throws, the arrays assigned
                    // before it keep their new values and the rest keep their old ones.
                    smileyFiles = getAssets().list("emoji/smiley");
                    symbolsFiles = getAssets().list("emoji/symbols");
                    placesFiles = getAssets().list("emoji/places");
                    objectsFiles = getAssets().list("emoji/objects");
                    natureFiles = getAssets().list("emoji/nature");
                    return null;
                } catch (IOException e) {
                    LogUtils.logException(e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // Hidden before the retry, so the indicator is gone whether or not the retry
                // manages to show a page.
                toggleLoadingIndicator(false);
                // On this second call the active array is filled, so changePage takes the addAll
                // path, sets itemCount and shows the page.
                changePage(direction);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                toggleLoadingIndicator(true);
            }
        }.execute(new Void[0]);
    }

    /**
     * Binds up to twelve consecutive names, starting at currentPage * pageSize, to the slots in
     * order and starts an ImageLoader display for each. It relies on changePage having run
     * clearThumbnails first, so slots past the end of the list keep the placeholder and a null
     * tag. Example: with 30 names on page 2, startIndex is 24, slots 1 to 6 get names 24 to 29,
     * and slots 7 to 12 stay empty.
     */
    private void showPage(int direction) {
        // Nothing is shown until changePage has filled stickerNames.
        if (stickerNames.size() <= 0) {
            return;
        }
        // -3 jumps to the last page of the current category
        if (direction == -3) {
            // The last page index is (itemCount - 1) / pageSize with integer division, so 30 names
            // give page 2 and 24 names page 1.
            currentPage = (itemCount - 1) / pageSize;
            LogUtils.log(tag, "page number:" + currentPage);
        }
        // Final so that the listeners below can read it when they retry a failed load.
        final int startIndex = currentPage * pageSize;
        updateNavArrows();
        // Each slot is filled only while its index is inside the list, which keeps a partial last
        // page from reading past the end.
        if (stickerNames.size() > startIndex) {
            // The tag is set before the load starts, so the slot can be tapped while its image is
            // still loading or even if it never loads.
            stickerThumb01.setTag(stickerNames.get(startIndex));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex)), stickerThumb01, new ImageLoadingListener() {

                // Ties the slot's spinner to its load: shown on start, hidden on complete, fail or
                // cancel.
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar01Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar01Visible(false);
                    // The failed path is requested once more without a listener, so a second
                    // failure cannot start another retry and the spinner stays hidden.
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex)), stickerThumb01);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar01Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar01Visible(false);
                }
            });
        }
        // Slots 2 to 12 repeat the slot 1 pattern, with offsets 1 to 11 and each with its own
        // spinner.
        if (stickerNames.size() > startIndex + 1) {
            stickerThumb02.setTag(stickerNames.get(startIndex + 1));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 1)), stickerThumb02, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar02Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar02Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 1)), stickerThumb02);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar02Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar02Visible(false);
                }
            });
        }
        if (stickerNames.size() > startIndex + 2) {
            stickerThumb03.setTag(stickerNames.get(startIndex + 2));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 2)), stickerThumb03, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar03Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar03Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 2)), stickerThumb03);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar03Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar03Visible(false);
                }
            });
        }

        if (stickerNames.size() > startIndex + 3) {
            stickerThumb04.setTag(stickerNames.get(startIndex + 3));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 3)), stickerThumb04, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar04Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar04Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 3)), stickerThumb04);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar04Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar04Visible(false);
                }
            });
        }

        if (stickerNames.size() > startIndex + 4) {
            stickerThumb05.setTag(stickerNames.get(startIndex + 4));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 4)), stickerThumb05, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar05Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar05Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 4)), stickerThumb05);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar05Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar05Visible(false);
                }
            });
        }
        if (stickerNames.size() > startIndex + 5) {
            stickerThumb06.setTag(stickerNames.get(startIndex + 5));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 5)), stickerThumb06, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar06Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar06Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 5)), stickerThumb06);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar06Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar06Visible(false);
                }
            });
        }
        if (stickerNames.size() > startIndex + 6) {
            stickerThumb07.setTag(stickerNames.get(startIndex + 6));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 6)), stickerThumb07, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar07Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar07Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 6)), stickerThumb07);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar07Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar07Visible(false);
                }
            });
        }

        if (stickerNames.size() > startIndex + 7) {
            stickerThumb08.setTag(stickerNames.get(startIndex + 7));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 7)), stickerThumb08, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar08Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar08Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 7)), stickerThumb08);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar08Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar08Visible(false);
                }
            });
        }

        if (stickerNames.size() > startIndex + 8) {
            stickerThumb09.setTag(stickerNames.get(startIndex + 8));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 8)), stickerThumb09, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar09Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar09Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 8)), stickerThumb09);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar09Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar09Visible(false);
                }
            });
        }

        if (stickerNames.size() > startIndex + 9) {
            stickerThumb10.setTag(stickerNames.get(startIndex + 9));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 9)), stickerThumb10, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar10Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar10Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 9)), stickerThumb10);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar10Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar10Visible(false);
                }
            });
        }

        if (stickerNames.size() > startIndex + 10) {
            stickerThumb11.setTag(stickerNames.get(startIndex + 10));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 10)), stickerThumb11, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar11Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar11Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 10)), stickerThumb11);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar11Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar11Visible(false);
                }
            });
        }
        if (stickerNames.size() > startIndex + 11) {
            stickerThumb12.setTag(stickerNames.get(startIndex + 11));
            imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 11)), stickerThumb12, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    setProgressBar12Visible(true);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    setProgressBar12Visible(false);
                    imageLoader.displayImage(FrameUrlBuilder.build(getHostActivity(), assetFolder, stickerNames.get(startIndex + 11)), stickerThumb12);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    setProgressBar12Visible(false);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    setProgressBar12Visible(false);
                }
            });
        }
    }


    /**
     * Must run before initViews. If the call throws, the catch leaves imageLoader null.
     */
    private void initImageLoader() {
        try {
            // ImageLoader.getInstance returns the library's single process-wide loader rather than
            // a new one per activity.
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Central paging step behind every tab, arrow and load path. Directions 1 and -1 move one page
     * and 0 returns to page 0, while any other value (-2 from tab selection, -3 for a last-page
     * jump) leaves currentPage as it is. A full page already in stickerNames is shown at once;
     * otherwise the method fills stickerNames from the active category, or starts the background
     * listing and returns, and then shows the page.
     */
    public void changePage(int i) {
        int direction = i;
        try {
            // Cleared before the page moves, so stale images and tags never carry over into the
            // new page.
            clearThumbnails();
            if (direction == 1) {
                currentPage++;
            } else if (direction == -1) {
                currentPage--;
            } else if (direction == 0) {
                currentPage = 0;
            }
            // Full-page test. With 30 names, page 1 passes because 30 >= 24, but page 2 fails
            // because 30 < 36 and falls through to the checks below.
            if (stickerNames.size() >= (currentPage * pageSize) + pageSize) {
                showPage(direction);
            } else if (itemCount == 0 || itemCount != stickerNames.size()) {
                if (smileyTabActive) {
                    // The folder is set before the listing check, so it is correct both on the
                    // addAll path and on the retry after loadEmojiAssets.
                    assetFolder = "emoji/smiley/";
                    // An empty array means the folder has not been listed yet. The background
                    // listing calls changePage again when done, and stickerNames stays empty
                    // meanwhile. The other four categories follow the same pattern.
                    if (smileyFiles != null && smileyFiles.length == 0) {
                        loadEmojiAssets(direction);
                    } else {
                        // Appends the cached listing. resetAndLoad emptied stickerNames, so the
                        // list holds this category's names once.
                        Collections.addAll(stickerNames, smileyFiles);
                    }
                } else if (placesTabActive) {
                    assetFolder = "emoji/places/";

                    if (placesFiles != null && placesFiles.length == 0) {
                        loadEmojiAssets(direction);
                    } else {
                        Collections.addAll(stickerNames, placesFiles);
                    }
                } else if (objectsTabActive) {
                    assetFolder = "emoji/objects/";
                    if (objectsFiles != null && objectsFiles.length == 0) {
                        loadEmojiAssets(direction);
                    } else {
                        Collections.addAll(stickerNames, objectsFiles);
                    }
                } else if (symbolsTabActive) {
                    assetFolder = "emoji/symbols/";
                    if (symbolsFiles != null && symbolsFiles.length == 0) {
                        loadEmojiAssets(direction);
                    } else {
                        Collections.addAll(stickerNames, symbolsFiles);
                    }
                } else if (natureTabActive) {
                    assetFolder = "emoji/nature/";
                    if (natureFiles != null && natureFiles.length == 0) {
                        loadEmojiAssets(direction);
                    } else {
                        Collections.addAll(stickerNames, natureFiles);
                    }
                }
                // While the background listing runs this is 0 and nothing is shown; the retry from
                // onPostExecute sets it to the real count.
                itemCount = stickerNames.size();
                // Shows the page only when the category yielded at least one name.
                if (itemCount != 0 && itemCount == stickerNames.size()) {
                    showPage(direction);
                }
            } else {
                // A loaded category whose current page is partial, such as its last page; showPage
                // fills only the slots the list covers.
                showPage(direction);
            }
        } catch (Exception e) {
            // Any exception from clearing, filling or showing is logged, and the grid stays as far
            // as it got.
            LogUtils.logException(e);
        }
    }

    /**
     * Hidden spinners use GONE rather than INVISIBLE. The twelve setters differ only in the
     * spinner they drive, and all of them need initViews to have found that spinner first.
     */
    public void setProgressBar01Visible(boolean visible) {
        if (visible) {
            this.progressBar01.setVisibility(View.VISIBLE);
        } else {
            this.progressBar01.setVisibility(View.GONE);
        }
    }


    public void setProgressBar02Visible(boolean visible) {
        if (visible) {
            this.progressBar02.setVisibility(View.VISIBLE);
        } else {
            this.progressBar02.setVisibility(View.GONE);
        }
    }

    public void setProgressBar03Visible(boolean visible) {
        if (visible) {
            this.progressBar03.setVisibility(View.VISIBLE);
        } else {
            this.progressBar03.setVisibility(View.GONE);
        }
    }

    public void setProgressBar04Visible(boolean visible) {
        if (visible) {
            this.progressBar04.setVisibility(View.VISIBLE);
        } else {
            this.progressBar04.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the untinted white filter on both arrows, then tints every spinner's indeterminate
     * drawable with the theme colour that AppUtils returns for APP_COLOR_THEME, with #424242 as
     * the fallback. If that string cannot be parsed, Color.parseColor throws, the catch logs it,
     * and the spinners keep their default colour.
     */
    public void applyThemeColors() {
        try {
            nextIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            previousIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.MULTIPLY);
            int color = Color.parseColor(AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", "#424242"));
            progressBar01.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar02.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar03.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar04.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar05.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar06.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar07.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar08.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar09.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar10.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar11.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            progressBar12.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    public void setProgressBar05Visible(boolean visible) {
        if (visible) {
            this.progressBar05.setVisibility(View.VISIBLE);
        } else {
            this.progressBar05.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all five tab icons with the white filter, which leaves them in their own colours,
     * then tints only the active tab with the theme colour from the same APP_COLOR_THEME lookup
     * and #424242 fallback. It runs from resetAndLoad, so the highlight follows every tab change,
     * including the wraps made by the arrows.
     */
    public void updateTabColors() {
        int color = Color.parseColor("#FFFFFF");
        this.smileyIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        symbolsIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        objectsIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        placesIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        natureIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        color = Color.parseColor(AppUtils.getString(getHostActivity(), "APP_COLOR_THEME", "#424242"));
        if (smileyTabActive) {
            smileyIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else if (placesTabActive) {
            placesIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else if (objectsTabActive) {
            objectsIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else if (symbolsTabActive) {
            symbolsIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else if (natureTabActive) {
            natureIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        }
    }


    public void setProgressBar06Visible(boolean visible) {
        if (visible) {
            this.progressBar06.setVisibility(View.VISIBLE);
        } else {
            this.progressBar06.setVisibility(View.GONE);
        }
    }

    // Past the last page, moves on to the next category.
    public void reloadActiveTab() {
        // Forward cycle: places, objects, symbols, nature, smiley, then back to places. Passing -2
        // opens each new category on its page 0.
        if (this.placesTabActive) {
            LogUtils.log(this.tag, "places_emojis_loaded:");
            selectObjectsTab(-2);
        } else if (this.objectsTabActive) {
            LogUtils.log(this.tag, "objects_emojis_loaded:");
            selectSymbolsTab(-2);
        } else if (this.symbolsTabActive) {
            LogUtils.log(this.tag, "symbols_emojis_loaded:");
            selectNatureTab(-2);
        } else if (this.natureTabActive) {
            LogUtils.log(this.tag, "nature_emojis_loaded:");
            selectSmileyTab(-2);
        } else if (this.smileyTabActive) {
            LogUtils.log(this.tag, "smiley_emojis_loaded:");
            selectPlacesTab(-2);
        } else {
            // Reached only when no tab flag is set, which the select methods and initViews rule
            // out; in that case the next arrow is greyed.
            disableNextArrow();
        }
    }


    public void setProgressBar07Visible(boolean visible) {
        if (visible) {
            this.progressBar07.setVisibility(View.VISIBLE);
        } else {
            this.progressBar07.setVisibility(View.GONE);
        }
    }

    public void setProgressBar08Visible(boolean visible) {
        if (visible) {
            this.progressBar08.setVisibility(View.VISIBLE);
        } else {
            this.progressBar08.setVisibility(View.GONE);
        }
    }

    public void setProgressBar09Visible(boolean visible) {
        if (visible) {
            this.progressBar09.setVisibility(View.VISIBLE);
        } else {
            this.progressBar09.setVisibility(View.GONE);
        }
    }


    public void setProgressBar10Visible(boolean visible) {
        if (visible) {
            this.progressBar10.setVisibility(View.VISIBLE);
        } else {
            this.progressBar10.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Hides the loading indicator whenever a started activity returns, whatever the request or
        // result code.
        super.onActivityResult(i, i2, intent);
        toggleLoadingIndicator(false);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The layout must be set before initViews looks up its views, and initImageLoader must run
        // before initViews because opening the places tab already reaches imageLoader. Ads are set
        // up only when AppUtils reports them enabled for this host.
        super.onCreate(bundle);
        setContentView(R.layout.activity_sticker);
        initImageLoader();
        initViews();
        if (AppUtils.isAdEnabled(getHostActivity())) {
            setupAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is hidden first. clearThumbnails then cancels any ImageLoader task still
        // bound to the slots before releaseThumbnailImages drops their images, and super.onDestroy
        // runs last.
        hideAdView(true);
        clearThumbnails();
        releaseThumbnailImages();
        super.onDestroy();
    }

    public void setProgressBar11Visible(boolean visible) {
        if (visible) {
            this.progressBar11.setVisibility(View.VISIBLE);
        } else {
            this.progressBar11.setVisibility(View.GONE);
        }
    }

    public void setProgressBar12Visible(boolean visible) {
        if (visible) {
            this.progressBar12.setVisibility(View.VISIBLE);
        } else {
            this.progressBar12.setVisibility(View.GONE);
        }
    }

    // Before the first page, steps back to the previous category and shows its last page.
    public void goToLastPage() {
        // Backward cycle, the reverse of reloadActiveTab: places to smiley, objects to places,
        // symbols to objects, nature to symbols, smiley to nature. Passing -3 makes showPage open
        // the new category on its last page, for example page 2 of a 30-name category.
        if (this.placesTabActive) {
            LogUtils.log(this.tag, "places_emojis_loaded:");
            selectSmileyTab(-3);
        } else if (this.objectsTabActive) {
            LogUtils.log(this.tag, "objects_emojis_loaded:");
            selectPlacesTab(-3);
        } else if (this.symbolsTabActive) {
            LogUtils.log(this.tag, "symbols_emojis_loaded:");
            selectObjectsTab(-3);
        } else if (this.natureTabActive) {
            LogUtils.log(this.tag, "nature_emojis_loaded:");
            selectSymbolsTab(-3);
        } else if (this.smileyTabActive) {
            LogUtils.log(this.tag, "smiley_emojis_loaded:");
            selectNatureTab(-3);
        } else {
            // Reached only when no tab flag is set, which the select methods and initViews rule
            // out; in that case the previous arrow is greyed.
            disablePreviousArrow();
        }
    }

    /**
     * Drops every image held by the twelve slots in three passes: bitmap, resource 0 (no resource)
     * and drawable. Each pass has its own try, so an exception in one pass, such as a slot field
     * still null, is logged without skipping the passes after it.
     */
    public void releaseThumbnailImages() {
        try {
            this.stickerThumb01.setImageBitmap(null);
            this.stickerThumb02.setImageBitmap(null);
            this.stickerThumb03.setImageBitmap(null);
            this.stickerThumb04.setImageBitmap(null);
            this.stickerThumb05.setImageBitmap(null);
            this.stickerThumb06.setImageBitmap(null);
            this.stickerThumb07.setImageBitmap(null);
            this.stickerThumb08.setImageBitmap(null);
            this.stickerThumb09.setImageBitmap(null);
            this.stickerThumb10.setImageBitmap(null);
            this.stickerThumb11.setImageBitmap(null);
            this.stickerThumb12.setImageBitmap(null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        try {
            this.stickerThumb01.setImageResource(0);
            this.stickerThumb02.setImageResource(0);
            this.stickerThumb03.setImageResource(0);
            this.stickerThumb04.setImageResource(0);
            this.stickerThumb05.setImageResource(0);
            this.stickerThumb06.setImageResource(0);
            this.stickerThumb07.setImageResource(0);
            this.stickerThumb08.setImageResource(0);
            this.stickerThumb09.setImageResource(0);
            this.stickerThumb10.setImageResource(0);
            this.stickerThumb11.setImageResource(0);
            this.stickerThumb12.setImageResource(0);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        try {
            this.stickerThumb01.setImageDrawable(null);
            this.stickerThumb02.setImageDrawable(null);
            this.stickerThumb03.setImageDrawable(null);
            this.stickerThumb04.setImageDrawable(null);
            this.stickerThumb05.setImageDrawable(null);
            this.stickerThumb06.setImageDrawable(null);
            this.stickerThumb07.setImageDrawable(null);
            this.stickerThumb08.setImageDrawable(null);
            this.stickerThumb09.setImageDrawable(null);
            this.stickerThumb10.setImageDrawable(null);
            this.stickerThumb11.setImageDrawable(null);
            this.stickerThumb12.setImageDrawable(null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
}
