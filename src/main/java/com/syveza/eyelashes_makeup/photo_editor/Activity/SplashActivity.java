/*
 * Runs the app's home screen. It sizes and places image buttons as fractions of the screen,
 * fetches a list of idea items into a horizontal list, and loads Facebook native and interstitial
 * ads as soon as it opens. Taps lead to a camera-or-gallery picker, the saved-works screen, an
 * idea category dialog or an overflow menu. Each storage-gated action asks for permission under
 * its own request code, and onRequestPermissionsResult calls that same action again. Camera and
 * gallery results meet in the shared photoFile, which editCapturedPhoto passes to the editor.
 * photoFile is saved across recreation through onSaveInstanceState and restored in onCreate.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AdUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppConstants;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.BackPressTimer;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.FileUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.NetworkUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;
import com.syveza.eyelashes_makeup.photo_editor.Idea.IdeaItem;
import com.syveza.eyelashes_makeup.photo_editor.Idea.ideaGrid;
import com.syveza.eyelashes_makeup.photo_editor.adapter.IdeaAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main Splash/Home Screen
 * Contains App Logo and a Menu Button with items for:
 * - Share App
 * - Rate App
 * - More Apps
 */
public class SplashActivity
        extends BaseAdActivity
        implements View.OnClickListener {

    /**
     * Replaced by a new instance on every loadAdMobInterstitial call, and shown from its own
     * listener as soon as it loads.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Shared by showInterstitialSafely and the ideas branch of onClick. Each of them destroys the
     * previous instance before creating a new one, and onDestroy releases the last one.
     */
    public InterstitialAd facebookInterstitialAd;
    /**
     * Asks for up to five ads in loadNativeAds. nativeAdView is only created once they arrive.
     */
    private NativeAdsManager nativeAdsManager;
    private NativeAdScrollView nativeAdView;

    /**
     * Assigned in bindViews. Of these, only the ones given this activity as listener there reach
     * the switch in onClick.
     */
    ImageView menuButton;
    ImageView startButton;
    ImageView whatsDpButton;
    ImageView savedPhotoButton;

    /**
     * Found in bindViews, then sized and positioned by layoutViews, so bindViews must run first.
     */
    ImageView letsStartButton;
    ImageView ideasButton;
    ImageView savePhotoButton;
    ImageView moreAppButton;
    ImageView rateUsButton;
    ImageView menuLogo;
    /**
     * Pixel size of the default display, written by layoutViews and used for every size and offset
     * there.
     */
    int screenWidth, screenHeight;

    /**
     * File that the camera writes to, or the path that a gallery pick resolves to. It is read by
     * editCapturedPhoto and saved under "photo_file" so it survives recreation.
     */
    File photoFile;
    ImageLoader imageLoader;
    /**
     * Set to true when startEditPhoto launches the editor.
     */
    boolean isCropping = false;


    /**
     * Same object as this, assigned at the start of onCreate. loadIdeaList, showIdeaList and
     * loadNativeAds use it, so they must run after that assignment.
     */
    private Activity activity;
    /**
     * A fresh list is created on each loadIdeaList call. The adapter's click handler looks items
     * up in it by position.
     */
    private ArrayList<IdeaItem> ideaList;
    RecyclerView ideasRecycler;
    private TextView advertisingText;


    /**
     * Stores in preferences whether the launching intent came from a notification, as 1 or 0 under
     * "notification_open".
     */
    private void handleNotificationIntent() {
        if (getIntent() == null) {
            return;
        }

        // An intent with no extras returns here, so the preference keeps whatever value it had
        // before.
        if (getIntent().getExtras() == null) {
            return;
        }

        // Checked if opened by user, clicking on a notification
        if (getIntent().hasExtra("notify_open")) {
            // Only the presence of the "notify_open" key is checked, not its value.
            AppUtils.setPrefInt(getHostActivity(), "notification_open", 1);
        } else {
            AppUtils.setPrefInt(getHostActivity(), "notification_open", 0);
        }

    }

    /**
     * Looks up the home screen's image views. The first six listed send their taps to onClick. The
     * last three are only found so that layoutViews can size and place them.
     */
    private void bindViews() {
        // ImageButtons & others
        menuButton = (ImageView) findViewById(R.id.imgMenu);
        menuButton.setOnClickListener(this);

        letsStartButton = (ImageView) findViewById(R.id.img_lets_start);
        letsStartButton.setOnClickListener(this);
        startButton = (ImageView) findViewById(R.id.imgStart);
        startButton.setOnClickListener(this);
        whatsDpButton = (ImageView) findViewById(R.id.imgWhatsDp);
        whatsDpButton.setOnClickListener(this);
        savedPhotoButton = (ImageView) findViewById(R.id.imgSavedPhoto);
        savedPhotoButton.setOnClickListener(this);
        ideasButton = (ImageView) findViewById(R.id.img_ideas);
        ideasButton.setOnClickListener(this);
        savePhotoButton = (ImageView) findViewById(R.id.img_save_photo);
        savePhotoButton.setOnClickListener(this);
        moreAppButton = (ImageView) findViewById(R.id.img_more_app);
        rateUsButton = (ImageView) findViewById(R.id.img_rate_us);
        menuLogo = (ImageView) findViewById(R.id.menu_logo);


    }

    /**
     * Sizes and places views as integer percentages of the screen. Each product is taken before
     * dividing by 100, because 20 / 100 alone would truncate to zero. On a 1080 x 1920 screen the
     * logo is 216 x 384, and the lets-start button lands at x = 1080*45/100 = 486, y = 1080*57/100
     * = 615 (615.6 truncated).
     */
    private void layoutViews() {

        RelativeLayout.LayoutParams parms_logo;
        RelativeLayout.LayoutParams parms_slash;
        RelativeLayout.LayoutParams parms_logo3;
        RelativeLayout.LayoutParams parms_logo4;
        RelativeLayout.LayoutParams parms_logo5;
        RelativeLayout.LayoutParams parms_logo6;
        //
        Display display = getWindowManager().getDefaultDisplay();
        // Fills the screenWidth and screenHeight fields that every calculation below uses.
        screenWidth = display.getWidth();  // deprecated
        screenHeight = display.getHeight();  // deprecated
        //
        parms_logo = new RelativeLayout.LayoutParams(screenWidth * 20 / 100,
                screenHeight * 20 / 100);
        menuLogo.setLayoutParams(parms_logo);
        // Both the x and y offsets here come from screenWidth, so the logo sits on the diagonal at
        // 30% of the width.
        menuLogo.setX(screenWidth * 30 / 100);
        menuLogo.setY(screenWidth * 30 / 100);

        parms_slash = new RelativeLayout.LayoutParams(screenWidth * 20 / 100,
                screenHeight * 20 / 100);

        // The lets-start and ideas buttons share this one LayoutParams object, so both are 10% of
        // the width by 7% of the height.
        parms_logo3 = new RelativeLayout.LayoutParams(screenWidth * 10 / 100,
                screenHeight * 7 / 100);
        parms_logo4 = new RelativeLayout.LayoutParams(screenWidth * 12 / 100,
                screenHeight * 6 / 100);
        parms_logo5 = new RelativeLayout.LayoutParams(screenWidth * 12 / 100,
                screenHeight * 8 / 100);
        parms_logo6 = new RelativeLayout.LayoutParams(screenWidth * 12 / 100,
                screenHeight * 7 / 100);

        letsStartButton.setLayoutParams(parms_logo3);
        ideasButton.setLayoutParams(parms_logo3);
        savePhotoButton.setLayoutParams(parms_logo4);
        moreAppButton.setLayoutParams(parms_logo6);
        rateUsButton.setLayoutParams(parms_logo5);

        // Every vertical offset below is also a fraction of screenWidth, not screenHeight. On a
        // 1080-wide screen the rate button's y is 1080*107/100 = 1155.
        rateUsButton.setX(screenWidth * 28 / 100);
        rateUsButton.setY(screenWidth * 107 / 100);
        savePhotoButton.setX(screenWidth * 18 / 100);
        savePhotoButton.setY(screenWidth * 78 / 100);
        ideasButton.setX(screenWidth * 71 / 100);
        ideasButton.setY(screenWidth * 77 / 100);
        letsStartButton.setX(screenWidth * 45 / 100);
        letsStartButton.setY(screenWidth * 57 / 100);
        moreAppButton.setX(screenWidth * 60 / 100);
        moreAppButton.setY(screenWidth * 108 / 100);


    }

    /**
     * Sends a plain-text share with the app name as subject and a store link built from the
     * package name. Wrapping it in a chooser makes the system ask the user every time.
     */
    private void shareApp() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.app_name));
        // The link is built at run time from the package name, so it follows whatever package the
        // app is installed under.
        share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());

        startActivity(Intent.createChooser(share, "Share via"));
    }

    /**
     * Opens the store listing through a market: URI for this package.
     */
    private void openMarket() {

        System.out.println("launchMarket........................." + getPackageName());
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a store app, startActivity throws ActivityNotFoundException. The catch turns
            // that into a toast instead of a crash.
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Init Image Loader
     * */
    private void initImageLoader() {
        // On failure imageLoader stays null and the exception is only logged.
        try {
            imageLoader = ImageLoader.getInstance();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Shows a full-screen dialog with four category rows. Each row closes the dialog and, if
     * storage permission is held, opens ideaGrid with the category as the "url_path" extra under
     * IDEA_REQ_CODE. Without permission it asks for it under that same code.
     * onRequestPermissionsResult then reopens this dialog through openIdeaDialog, so the user
     * picks the category again.
     */
    private void showIdeaDialog() {

        final Dialog dialog = new Dialog(AppUtils.getDialogContext(getHostActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // If the dialog has no window, nothing is inflated or shown.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // -1 is MATCH_PARENT for both width and height, so the dialog fills the screen over a
            // transparent background.
            dialog.getWindow().setLayout(-1, -1);


            LayoutInflater inflater = getLayoutInflater();
            View subView = inflater.inflate(R.layout.dialog_idea, null);

            ImageView closedialog = (ImageView) subView.findViewById(R.id.iv_close_dialog);
            LinearLayout love = (LinearLayout) subView.findViewById(R.id.ll_love);
            LinearLayout english = (LinearLayout) subView.findViewById(R.id.ll_english);
            LinearLayout hug = (LinearLayout) subView.findViewById(R.id.ll_hug);
            LinearLayout hindi = (LinearLayout) subView.findViewById(R.id.ll_hindi);

            dialog.setContentView(subView);
            dialog.show();

            closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            love.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Only the love and English rows start an AdMob interstitial. Because it shows
                    // itself when it loads, it can appear on top of the grid screen.
                    loadAdMobInterstitial();
                    dialog.dismiss();
                    if (!hasStoragePermission()) {
                        requestStoragePermission(AppConstants.IDEA_REQ_CODE);
                    } else {
                        try {
                            Intent gridActivity = new Intent(getHostActivity(), ideaGrid.class);
                            // The category string is passed exactly as written; the rows differ in
                            // letter case ("love" and "hug" versus "English" and "Hindi").
                            gridActivity.putExtra("url_path", "love");
                            startActivityForResult(gridActivity, AppConstants.IDEA_REQ_CODE);

                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }


                }
            });

            english.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    loadAdMobInterstitial();
                    dialog.dismiss();
                    if (!hasStoragePermission()) {
                        requestStoragePermission(AppConstants.IDEA_REQ_CODE);
                    } else {
                        try {
                            Intent gridActivity = new Intent(getHostActivity(), ideaGrid.class);
                            gridActivity.putExtra("url_path", "English");
                            startActivityForResult(gridActivity, AppConstants.IDEA_REQ_CODE);

                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }


                }
            });

            hug.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (!hasStoragePermission()) {
                        requestStoragePermission(AppConstants.IDEA_REQ_CODE);
                    } else {
                        try {
                            Intent gridActivity = new Intent(getHostActivity(), ideaGrid.class);
                            gridActivity.putExtra("url_path", "hug");
                            startActivityForResult(gridActivity, AppConstants.IDEA_REQ_CODE);

                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }


                }
            });

            hindi.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (!hasStoragePermission()) {
                        requestStoragePermission(AppConstants.IDEA_REQ_CODE);
                    } else {
                        try {
                            Intent gridActivity = new Intent(getHostActivity(), ideaGrid.class);
                            gridActivity.putExtra("url_path", "Hindi");
                            startActivityForResult(gridActivity, AppConstants.IDEA_REQ_CODE);

                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                    }


                }
            });


        }

    }


    /**
     * Sends a POST with no parameters and expects a JSON object holding a "FontView" array. Each
     * entry's name, logo, package and image strings become an IdeaItem, and the list is shown once
     * the loop ends. Non-JSON input, or a missing array (whose length() call then throws), ends in
     * the catch: the error is printed and the list is never shown.
     */
    private void loadIdeaList() {
        ideaList = new ArrayList<>();

        StringRequest request = new StringRequest(Request.Method.POST, "https://apps.example/moreapps/list.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    System.out.println("response -->  " + response);
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray jsonArray = jsonObject.optJSONArray("FontView");
                    System.out.println("jsonArray -->  " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject ideaJson = jsonArray.getJSONObject(i);
                        // optString turns a missing key into an empty string, so an entry without
                        // "package" still gets added.
                        ideaList.add(new IdeaItem(ideaJson.optString("name"), ideaJson.optString("logo"), ideaJson.optString("package"), ideaJson.optString("image")));

                    }
                    // Volley delivers responses on the main thread, so the adapter can be set here
                    // directly.
                    showIdeaList();
                } catch (Exception e) {
                    System.out.println("response --> " + e.getMessage());

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("response --> " + error.getMessage());
            }
        }) {
        };

        // 60 000 ms timeout with one retry. With a multiplier of 1.0, Volley adds the current
        // timeout to itself for the retry, which then waits 120 000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

        // A new request queue is created on every call, using the activity as its context.
        Volley.newRequestQueue(activity).add(request);

    }

    /**
     * Runs delayedTask two seconds after the user comes back from the editor without saving.
     */
    private void onReturnFromEditor() {
        // Removing any pending copy first keeps only one delayedTask queued, even if results
        // arrive in quick succession.
        handler.removeCallbacks(delayedTask);
        handler.postDelayed(delayedTask, 2000L);
    }

    /**
     * Makes the advertising label visible and binds ideaList to the horizontal list. A tap on an
     * item opens the store page of that item's package.
     */
    private void showIdeaList() {
        advertisingText.setVisibility(View.VISIBLE);
        IdeaAdapter adapter = new IdeaAdapter(activity, ideaList);
        ideasRecycler.setAdapter(adapter);
        adapter.setClickListener(new IdeaAdapter.IdeaClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                String gk_name = ideaList.get(position).getAppPackage();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uses an https store URL, so a web browser can handle it when no store app is
                // installed.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + gk_name));
                startActivity(intent);
            }
        });
    }

    /**
     * Posted through the base class's handler. It only tries to preload an interstitial while the
     * network is up.
     */
    Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
            if (AppUtils.isNetworkAvailable(getHostActivity())) {
                preloadInterstitialIfNeeded();
            }
        }
    };

    /*
    * Show More Menu
    * Creates a Popup menu with these items:
    * - Share App
    * - Rate Us
    * - More Apps
    * */
    private void showOverflowMenu(View v) {
        // The popup is always anchored to menuButton, whatever view v was passed in.
        PopupMenu popup = new PopupMenu(this, menuButton);
        popup.getMenuInflater().inflate(R.menu.menu_more, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.m_share:
                        shareApp();
                        break;
                    case R.id.m_rate:
                        openMarket();
                        break;
                    case R.id.m_more:
                        try {
                            // The loading indicator turned on here is turned off again in
                            // onActivityResult or onBackPressed.
                            toggleLoadingIndicator(true);
                            ShareUtils.showMoreApps(getHostActivity());
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        }
                        break;
                }
                // Returning true consumes the click for every item, including ids the switch does
                // not list.
                return true;
            }
        });

        popup.show();
    }

    /**
     * Opens the editor with a plain file path under the "image_uri" extra and request code 9824. A
     * null or empty path shows a "not in memory" message instead.
     */
    private void startEditPhoto(String cropp_path) {
        if (cropp_path == null || cropp_path.length() == 0) {
            permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
            return;
        }

        LogUtils.log(logTag, "cropp_path::" + cropp_path);
        // Marks that the editor has been launched. If the editor returns RESULT_OK,
        // onActivityResult finishes this screen.
        isCropping = true;

        Intent intent = new Intent(getHostActivity(), Edit_photo.class);
        intent.putExtra("image_uri", cropp_path);
        startActivityForResult(intent, 9824);
    }

    /**
     * Called from the Facebook ad callbacks in onClick and again after the permission is granted.
     * It shows the idea dialog only when storage permission is held.
     */
    public void openIdeaDialog() {


        if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.IDEA_REQ_CODE);
        } else {
            try {
                showIdeaDialog();

            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }

    }

    /**
     * Builds a new AdMob interstitial on every call and shows it from onAdLoaded as soon as it
     * loads.
     */
    public void loadAdMobInterstitial() {
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdRequest adRequest = new AdRequest.Builder().build();
        adMobInterstitial.loadAd(adRequest);

        // The listener is set after loadAd is called. The show() call only happens if the load has
        // not already finished before this line.
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                adMobInterstitial.show();
            }
        });
    }

    /**
     * Creates the target file first, points the camera intent at it, and starts the camera under
     * code 191. The camera writes the full-size image into photoFile, and onActivityResult reads
     * it from there.
     */
    public void captureFromCamera() {
        try {
            toggleLoadingIndicator(true);

            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            cameraIntent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);

            // Assigned before the intent starts, so that onSaveInstanceState can keep the path if
            // the system destroys this activity while the camera is open.
            photoFile = AppUtils.createImageFile();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LogUtils.log(logTag, "SDK >= N " + Build.VERSION_CODES.N);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(
                                getApplicationContext(),
                                getApplicationContext().getPackageName() + ".provider",
                                photoFile));
            } else {
                LogUtils.log(logTag, "SDK: " + Build.VERSION.SDK_INT);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            }

            startActivityForResult(cameraIntent, 191);

        } catch (Exception e) {
            LogUtils.logException(e);
            // Any failure, including the file creation or a missing camera app, hides the
            // indicator and reports that no camera was found.
            toggleLoadingIndicator(false);
            permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.camera_not_found));
        }
    }

    /**
     * Opens a content picker for any image type under code 292. onActivityResult resolves the
     * returned URI to a path.
     */
    public void pickFromGallery() {
        try {
            toggleLoadingIndicator(true);

            Intent intent = new Intent();
            intent.setType("image/*");
            // ACTION_GET_CONTENT returns a URI that is only read once, which is why the result
            // handler turns it into a file path straight away.
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            startActivityForResult(intent, 292);

        } catch (Exception e) {
            LogUtils.logException(e);
            toggleLoadingIndicator(false);
            permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Fail_to_load_image));
        }
    }

    /**
     * When storage permission is missing, the request is tagged CAMERA_REQ_CODE, so a grant calls
     * this method again.
     */
    public void openCamera() {
        if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.CAMERA_REQ_CODE);
        } else {
            try {
                captureFromCamera();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Same gating as openCamera, using GALLERY_REQ_CODE, so a grant calls openGallery again.
     */
    public void openGallery() {
        if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.GALLERY_REQ_CODE);
        } else {
            try {
                pickFromGallery();
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Opens the saved-works screen under MY_WORKS_REQ_CODE. onActivityResult only hides the
     * loading indicator for that code.
     */
    public void openMyWorks() {
        if (!hasStoragePermission()) {
            requestStoragePermission(AppConstants.MY_WORKS_REQ_CODE);
        } else {
            try {
                Intent intent = new Intent(getHostActivity(), MyWorksActivity.class);
                startActivityForResult(intent, AppConstants.MY_WORKS_REQ_CODE);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }

    /**
     * Used for both camera and gallery results. A missing file, or a null photoFile after an
     * unresolved gallery pick, shows the "not in memory" message and does not open the editor.
     */
    public void editCapturedPhoto() {
        if (photoFile == null || !photoFile.exists()) {
            permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.Picture_not_exist_in_memory_card));
        } else {
            String file_path = photoFile.getAbsolutePath();
            LogUtils.log(logTag, "file_path::" + file_path);

            startEditPhoto(file_path);
        }
    }

    /**
     * Asks Facebook for up to five native ads. When they arrive, a scrolling view of
     * 120-pixel-high ads replaces whatever the native_ad container held.
     */
    public void loadNativeAds() {

        nativeAdsManager = new NativeAdsManager(activity, "", 5);
        nativeAdsManager.setListener(new NativeAdsManager.Listener() {

            @Override
            public void onAdsLoaded() {

                // Create native UI using the ad metadata.
                nativeAdView = new NativeAdScrollView(activity, nativeAdsManager, NativeAdView.Type.HEIGHT_120);

                // Add the Native Ad View to your ad container.
                LinearLayout nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad);
                // Clearing the container first stops repeated loads from stacking several ad
                // views.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            // Errors are ignored, so on failure the container keeps its previous content.
            @Override
            public void onAdError(com.facebook.ads.AdError adError) {
            }
        });
        nativeAdsManager.loadAds(com.facebook.ads.NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Shows a full-screen dialog offering camera or gallery, with the app's title and text fonts.
     * Each choice closes the dialog before going through its permission-gated method.
     */
    public void showPickPhotoDialog() {

        final Dialog dialog = new Dialog(AppUtils.getDialogContext(getHostActivity()));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(-1, -1);


            LayoutInflater inflater = getLayoutInflater();
            View subView = inflater.inflate(R.layout.dialog_pick_photo, null);

            TextView textTitle = (TextView) subView.findViewById(R.id.tvTitleText);
            textTitle.setTypeface(AppUtils.getTitleTypeface(getHostActivity()));

            ImageView closedialog = (ImageView) subView.findViewById(R.id.iv_close_dialog);
            LinearLayout cameraLayout = (LinearLayout) subView.findViewById(R.id.ll_select_from_camera);
            LinearLayout galleryLayout = (LinearLayout) subView.findViewById(R.id.ll_select_from_gallery);


            TextView cameratext = (TextView) subView.findViewById(R.id.tvcamera);
            cameratext.setTypeface(AppUtils.getTextTypeface(getHostActivity()));
            TextView gallerytext = (TextView) subView.findViewById(R.id.tvgallery);
            gallerytext.setTypeface(AppUtils.getTextTypeface(getHostActivity()));

            dialog.setContentView(subView);
            dialog.show();

            closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                }
            });

            galleryLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    openGallery();

                }
            });

            cameraLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // The camera row checks for camera hardware before asking for storage
                    // permission. A device without one only gets a message.
                    if (!AppUtils.hasCamera(getHostActivity())) {
                        permissionDialogHelper.showMessage(getHostActivity(), getString(R.string.camera_not_found));
                    } else {
                        openCamera();
                    }

                }
            });


        }

    }

    /**
     * Order matters here. photoFile is restored before anything can read it. bindViews must run
     * before layoutViews, and activity is assigned before the ad and list code that uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spalsh);
        activity = this;
        // The camera's target survives this activity being recreated while the camera app is open.
        if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
            // Ad loading starts before the views are bound; the native ad callback looks up its
            // container only when the ads arrive.
            photoFile = new File(savedInstanceState.getString("photo_file"));
        }
        loadNativeAds();
        showInterstitialSafely();

        handleNotificationIntent();

        try {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Stores a summary such as " (1080 X 1920 Dpi-480)" for a 1080 x 1920 screen at 480
            // dpi.
            String dpi = " (" + dm.widthPixels + " X " + dm.heightPixels + " Dpi-" + dm.densityDpi + ")";
            AppUtils.setPrefString(getHostActivity(), "screen_information", dpi);

            // Set First Update Date
            String last_update_date = AppUtils.getString(getHostActivity(), "last_user_ad_update_date", "");
            // Only written when the key is empty, so it keeps the date of the first launch.
            if (last_update_date.length() == 0) {
                AppUtils.setPrefString(getApplicationContext(), "last_user_ad_update_date",
                        AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }

        initImageLoader();
        bindViews();
        layoutViews();

        // The flag is cleared only when permission is already held; otherwise it keeps its stored
        // value.
        if (hasStoragePermission()) {
            AppUtils.setPermissionFlag(getHostActivity(), false);
        }

        // Runs after initImageLoader, and may clear the image caches that loader uses.
        checkContentUpdate();

        AppUtils.putBoolean(getHostActivity(), "show_progress", true);
        AppUtils.setPrefInt(getHostActivity(), "direct_position", 5);
        ideasRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        advertisingText = (TextView) findViewById(R.id.tvAdvertising);
        advertisingText.setOnClickListener(this);

        // A horizontal LinearLayoutManager makes the idea items scroll sideways in a single row.
        LinearLayoutManager horizontalLayoutmanager
                = new LinearLayoutManager(SplashActivity.this);
        horizontalLayoutmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ideasRecycler.setLayoutManager(horizontalLayoutmanager);


        ideasRecycler.setItemAnimator(new DefaultItemAnimator());


        // With no network the list is never requested and its label stays hidden.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            loadIdeaList();

            // The label is shown right away, before any response arrives. showIdeaList sets it
            // visible again once the list loads.
            advertisingText.setVisibility(View.VISIBLE);
        } else {

            Toast.makeText(activity, "Please cheked your internet connection!!", Toast.LENGTH_SHORT).show();
            advertisingText.setVisibility(View.GONE);
        }


    }


    /**
     * Clears the image loader's disk and memory caches when more than seven days have passed since
     * the stored "last_user_update" date, then records today's date. With nothing stored, the
     * default date in the call is used, so the first launch clears the caches.
     */
    public void checkContentUpdate() {

        // Checking 7 days update
        String last_update_date = AppUtils.getString(getApplicationContext(), "last_user_update",
                "01-01-2016");

        // Both dates are kept as dd-MM-yyyy strings and converted to yyyy-MM-dd before
        // getDayDifference compares them.
        String my_current_Date = AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy");

        int day_different = AppUtils.getDayDifference(
                AppUtils.convertDateFormat(last_update_date, "dd-MM-yyyy", "yyyy-MM-dd"),
                AppUtils.convertDateFormat(my_current_Date, "dd-MM-yyyy", "yyyy-MM-dd"));

        LogUtils.log(logTag, "last_update:" + last_update_date);
        LogUtils.log(logTag, "current_update:" + my_current_Date);
        LogUtils.log(logTag, "day_different:" + day_different);
        // The test is strict: an update 8 days ago clears the caches, while one exactly 7 days ago
        // does not.
        if (day_different > 7) {

            // Check for Updates
            try {
                ImageLoader imageLoader = ImageLoader.getInstance();
                if (imageLoader != null) {
                    // Pending loads are stopped before both caches are cleared, then the date is
                    // written so the next clear comes more than seven days later.
                    imageLoader.stop();
                    imageLoader.clearDiskCache();
                    imageLoader.clearMemoryCache();

                    // Update Last update Date
                    AppUtils.setPrefString(getApplicationContext(), "last_user_update",
                            AppUtils.formatDate(new Date().getTime(), "dd-MM-yyyy"));
                }

            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    }


    /**
     * Hides the loading indicator for every returning activity first, then routes by request code.
     * Any exception in the routing is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        toggleLoadingIndicator(false);
        try {
            // 9824 is the editor. RESULT_OK finishes this screen; any other result schedules
            // delayedTask instead.
            if (requestCode == 9824) {
                if (resultCode == Activity.RESULT_OK) {
                    getHostActivity().finish();
                } else {
                    onReturnFromEditor();
                }
            } else if (requestCode == 111) {
                // Same remove-then-post as onReturnFromEditor, so only one delayedTask is ever
                // queued.
                handler.removeCallbacks(delayedTask);
                handler.postDelayed(delayedTask, 2000L);
            } else if (requestCode == 191) {
                // 191 is the camera. Cancelling leaves photoFile as it is and does not open the
                // editor.
                if (resultCode == Activity.RESULT_OK) {
                    // Image captured and saved to fileUri specified in the Intent
                    if (photoFile == null || !photoFile.exists()) {
                        // Some camera apps ignore EXTRA_OUTPUT and return a URI instead. That URI
                        // is only used when the expected file does not exist.
                        if (data != null && data.getData() != null) {
                            Uri tmp_fileUri = data.getData();
                            LogUtils.log(logTag, "fileUri Temp : " + tmp_fileUri.getPath());

                            // FileUtils.getPath turns a content URI into a file path. A null or
                            // empty result leaves photoFile unchanged.
                            String selectedImagePath = FileUtils.getPath(getHostActivity(), tmp_fileUri);
                            if (selectedImagePath != null && selectedImagePath.length() != 0) {
                                photoFile = new File(selectedImagePath);
                                LogUtils.log(logTag, "fileUri : " + photoFile.getAbsolutePath());
                            }
                        }
                    }

                    // Opens the editor, or shows the "not in memory" message if no usable file was
                    // found.
                    editCapturedPhoto();
                }
            } else if (requestCode == 292) {

                if (resultCode == Activity.RESULT_OK) {
                    // If the URI is missing or resolves to an empty path, photoFile stays null and
                    // editCapturedPhoto reports the picture as not found.
                    photoFile = null;
                    if (data != null && data.getData() != null) {
                        Uri tmp_fileUri = data.getData();
                        LogUtils.log(logTag, "tmp_fileUri : " + tmp_fileUri.getPath());

                        String selectedImagePath = FileUtils.getPath(getHostActivity(), tmp_fileUri);
                        if (selectedImagePath != null && selectedImagePath.length() != 0) {
                            LogUtils.log(logTag, "selectedImagePath : " + selectedImagePath);
                            photoFile = new File(selectedImagePath);
                            LogUtils.log(logTag, "fileUri : " + photoFile.getAbsolutePath());
                        }
                    }

                    // 292 is the gallery. It goes through the same check and launch as a camera
                    // result.
                    editCapturedPhoto();
                }

            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Both branches do the same thing, except that the first press starts a 3000 ms timer. With
     * network, the exit screen opens and this activity finishes; without it, the default back
     * behaviour runs, with the same slide animation either way.
     */
    @Override
    public void onBackPressed() {
        toggleLoadingIndicator(false);
        // The timer changes only whether it is restarted here; it does not change which screen
        // appears.
        if (BackPressTimer.isActive()) {
            if (NetworkUtils.isNetworkAvailable(this)) {
                startActivity(new Intent(SplashActivity.this, ExitMoreApp.class));
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        } else {
            // Starts the 3000 ms timer that isActive checks on the next back press.
            BackPressTimer.start(3000L);
            if (NetworkUtils.isNetworkAvailable(this)) {
                startActivity(new Intent(SplashActivity.this, ExitMoreApp.class));
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            } else {
                super.onBackPressed();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Every tap first resets "Common_Counter" and runs the shared click handling, then dispatches
     * on the view id. The advertising label has no case, so tapping it does only that first step.
     */
    @Override
    public void onClick(View v) {

        try {
            // Runs before the switch for every view, including ids the switch does not handle.
            AppUtils.setPrefInt(getHostActivity(), "Common_Counter", 0);
            AppUtils.handleCommonClick(getHostActivity());
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // Ideas and WhatsDp share a branch, as do lets-start and start, and the two save-photo
        // buttons.
        int id = v.getId();
        switch (id) {


            case R.id.img_ideas:
            case R.id.imgWhatsDp:
                // A new instance replaces the one created in showInterstitialSafely, which is
                // released first.
                if (facebookInterstitialAd != null) {
                    facebookInterstitialAd.destroy();
                }
                facebookInterstitialAd = new InterstitialAd(SplashActivity.this, "");
                facebookInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // The idea dialog waits for the ad. It opens only after the ad is
                        // dismissed or fails to load.
                        facebookInterstitialAd.show();
                    }

                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // openIdeaDialog runs from onError and from onInterstitialDismissed. If
                        // neither fires, no dialog appears.
                        openIdeaDialog();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                        openIdeaDialog();
                    }
                });
                // Loading is asynchronous; nothing in the ideas branch runs until a callback
                // fires.
                facebookInterstitialAd.loadAd();
                break;

            // The photo source dialog is shown without a permission check. That check happens once
            // the user picks camera or gallery.
            case R.id.img_lets_start:
            case R.id.imgStart:
                showPickPhotoDialog();
                break;

            case R.id.img_save_photo:
            case R.id.imgSavedPhoto:
                openMyWorks();
                break;

            case R.id.imgMenu:
                showOverflowMenu(v);
                break;

        }
    }

    /**
     * Needs a network connection. It turns the loading indicator on before the more-apps screen
     * opens, and onActivityResult or onBackPressed turns it off.
     */
    public void onClickMoreApps(View view) {
        try {
            // Check Connection
            if (AppUtils.isNetworkAvailable(getHostActivity())) {
                toggleLoadingIndicator(true);
                ShareUtils.showMoreApps(getHostActivity());
            } else {
                AppUtils.showToast(getHostActivity(), getString(R.string.connection_not_available));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }


    /**
     * Needs a network connection. It sets "app_open_count" to -1 before opening the rating flow.
     */
    public void onClickRateUs(View view) {
        try {
            // Check Connection
            if (AppUtils.isNetworkAvailable(getHostActivity())) {
                // Written before the rating screen opens, so the value is stored even if the user
                // backs out of it.
                AppUtils.setPrefInt(getHostActivity(), "app_open_count", -1);
                toggleLoadingIndicator(true);
                ShareUtils.rateApp(getHostActivity());
            } else {
                AppUtils.showToast(getHostActivity(), getString(R.string.connection_not_available));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Needs a network connection, and shows the loading indicator while the share flow opens.
     */
    public void onClickShareApp(View view) {
        try {
            // Check Connection
            if (AppUtils.isNetworkAvailable(getHostActivity())) {
                toggleLoadingIndicator(true);
                ShareUtils.shareApp(getHostActivity());
            } else {
                AppUtils.showToast(getHostActivity(), getString(R.string.connection_not_available));
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Saves the photo path under "photo_file", the key onCreate reads to restore it after
     * recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photoFile != null) {
            // Nothing is saved when photoFile is null, and onCreate then leaves it null.
            outState.putString("photo_file", photoFile.getAbsolutePath());
        }
    }

    /**
     * Releases ad resources and removes any pending delayedTask, so it cannot run after the
     * activity is gone. Failures in that part are only logged and do not stop the remaining
     * cleanup.
     */
    @Override
    public void onDestroy() {
        try {
            AdUtils.cleanUp(getHostActivity());
            // Without this, a delayedTask posted within the last two seconds could still run after
            // the activity is destroyed.
            handler.removeCallbacks(delayedTask);
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        // Destroys whichever interstitial was created last, whether from showInterstitialSafely or
        // from the ideas branch.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        // super.onDestroy runs last, after this class's cleanup.
        super.onDestroy();
    }



    /**
     * grantResults is not read. The code checks hasStoragePermission again and, if it is now held,
     * calls the method that asked for it. A denial does nothing, so the user has to tap again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == AppConstants.MY_WORKS_REQ_CODE) {
            // MY_WORKS_REQ_CODE came from openMyWorks, so a grant reopens the saved-works screen.
            if (hasStoragePermission()) {
                openMyWorks();
            }
        } else if (requestCode == AppConstants.GALLERY_REQ_CODE) {
            if (hasStoragePermission()) {
                openGallery();
            }
        } else if (requestCode == AppConstants.CAMERA_REQ_CODE) {
            if (hasStoragePermission()) {
                openCamera();
            }
        } else if (requestCode == AppConstants.IDEA_REQ_CODE) {
            if (hasStoragePermission()) {
                openIdeaDialog();
            }
        }
    }

    /**
     * Creates a fresh Facebook interstitial, replacing any existing one, and shows it as soon as
     * it loads. Every other callback is empty, so a failed load passes silently. onCreate calls it
     * once at start-up.
     */
    @Override
    public void showInterstitialSafely() {

        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        // Destroying the old instance just above keeps only one live interstitial referenced by
        // the field.
        facebookInterstitialAd = new InterstitialAd(SplashActivity.this, "");
        facebookInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Shows the ad directly from the load callback, so it appears as soon as it is
                // ready.
                facebookInterstitialAd.show();
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

            }
        });
        facebookInterstitialAd.loadAd();
    }


}
