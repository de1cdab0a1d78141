/*
 * Shows one category of remote images as a paged grid of six tiles, where the category comes from
 * the "url_path" extra and fixes how many images it has. The six index fields always hold six
 * consecutive numbers; next and previous move them by one page, wrapping at either end, and each
 * move calls loadImages. loadImages fetches the six pictures with Glide, showing a spinner on each
 * tile until its request ends, and counts page loads so that every fourth one loads an
 * interstitial. Tapping a tile opens IdeaWall with that tile's index and the category's URL
 * prefix.
 */
package com.syveza.eyelashes_makeup.photo_editor.Idea;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.syveza.eyelashes_makeup.photo_editor.Activity.BaseAdActivity;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;

/**
 * Handles clicks for the two paging buttons and the six tile frames itself, telling them apart by
 * view id in onClick.
 */
public class ideaGrid extends BaseAdActivity implements View.OnClickListener
{

    /**
     * Holds only the bare category name from the extra until onCreate rebuilds it into the URL
     * prefix that every image index is appended to.
     */
    String imageUrlPrefix;
    /**
     * pageSize is the highest image index in the category, and each page holds pageStep images.
     * Paging lines up only while pageSize is a multiple of 6: 60, 90 and 144 give 10, 15 and 24
     * full pages.
     */
    int pageSize=90,initialPage=1,pageStep=6;
    FrameLayout nextButton;
    FrameLayout previousButton;
    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    ImageView imageView5;
    ImageView imageView6;
    ProgressBar progress01,progress02,progress03,progress04,progress05,progress06,progress00;
    FrameLayout frameImage1,frameImage2,frameImage3,frameImage4,frameImage5,frameImage6;
    /**
     * Image numbers for the six tiles in order. After any paging step firstIndex has the form 6k+1
     * and sixthIndex is firstIndex + 5.
     */
    int firstIndex,secondIndex,thirdIndex,fourthIndex,fifthIndex,sixthIndex;

    private TextView noMediaText;

    /**
     * Counts calls to loadImages over the life of the activity. The initial load in onCreate
     * counts as the first.
     */
    int loadCount = 0;

    /**
     * Kept in a field so that showInterstitialSafely and onDestroy can release the ad instance
     * created last.
     */
    public InterstitialAd facebookInterstitialAd;



    /**
     * Starts six independent Glide requests, one per tile. The URL for each is the prefix followed
     * by the index and ").jpg", so index 7 ends in "1%20(7).jpg".
     */
    private void loadImages(int imageIndex01,int imageIndex02,int imageIndex03,int imageIndex04,
                            int imageIndex05,int imageIndex06) {
        // With the initial load counted as 1, the third paging click makes loadCount 4 and loads
        // an ad, and after that every fourth click does.
        loadCount++;
        // An interstitial is shown on every fourth page load.
        if(loadCount % 4 == 0 ) {
            showInterstitialSafely();
        }
        // All six spinners are turned on before the requests start. Each listener below hides only
        // its own spinner, so a slow tile keeps spinning while the others have finished.
        progress01.setVisibility(View.VISIBLE);
        progress02.setVisibility(View.VISIBLE);
        progress03.setVisibility(View.VISIBLE);
        progress04.setVisibility(View.VISIBLE);
        progress05.setVisibility(View.VISIBLE);
        progress06.setVisibility(View.VISIBLE);

        // centerCrop fills the tile and trims the overflow. Using the application context ties the
        // request to the app rather than to this activity's lifecycle.
        Glide.with(getApplicationContext()).load(imageUrlPrefix + imageIndex01 + ").jpg")
                .centerCrop().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean fromCache, boolean firstResource) {
                progress01.setVisibility(View.GONE);
                // Returning false leaves Glide's default handling in place, so the loaded drawable
                // is still set into imageView1.
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean firstResource) {
                // The spinner is also hidden when loading fails, so a failed tile simply stays
                // without a new image and does not spin forever.
                progress01.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView1);

        Glide.with(getApplicationContext()).load(imageUrlPrefix + imageIndex02 + ").jpg")
                .centerCrop().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean fromCache, boolean firstResource) {
                progress02.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean firstResource) {
                progress02.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView2);

        Glide.with(getApplicationContext()).load(imageUrlPrefix + imageIndex03 + ").jpg")
                .centerCrop().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean fromCache, boolean firstResource) {
                progress03.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean firstResource) {
                progress03.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView3);

        Glide.with(getApplicationContext()).load(imageUrlPrefix + imageIndex04 + ").jpg")
                .centerCrop().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean fromCache, boolean firstResource) {
                progress04.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean firstResource) {
                progress04.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView4);

        Glide.with(getApplicationContext()).load(imageUrlPrefix + imageIndex05 + ").jpg")
                .centerCrop().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean fromCache, boolean firstResource) {
                progress05.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean firstResource) {
                progress05.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView5);

        Glide.with(getApplicationContext()).load(imageUrlPrefix + imageIndex06 + ").jpg")
                .centerCrop().listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                           boolean fromCache, boolean firstResource) {
                progress06.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean firstResource) {
                progress06.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView6);


    }
    /**
     * Reads the category, sets up the views and click handlers, then loads the first page (images
     * 1 to 6) when the network is up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.idea_grid);
        // Each check guards the next: the intent, then its extras bundle, then the key, before the
        // value is read.
        if (getIntent()!=null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("url_path")) {
            imageUrlPrefix = getIntent().getExtras().getString("url_path");
            // Any category not listed here keeps the default pageSize of 90.
            if(imageUrlPrefix.equals("English")){
                pageSize=144;
            }else if(imageUrlPrefix.equals("Hindi")){
                pageSize=60;
            }else if(imageUrlPrefix.equals("hug")){
                pageSize=144;
            }else if(imageUrlPrefix.equals("love")){
                pageSize=90;
            }
            // Images are named "1 (<index>).jpg" inside the category folder.
            imageUrlPrefix = "http://cdn.example/idea/" +imageUrlPrefix+"/1%20(";
        } else {
            finish();
        }
        // Starts on the first page; paging from here relies on firstIndex being 1 more than a
        // multiple of 6.
        firstIndex = 1;
        secondIndex = 2;
        thirdIndex = 3;
        fourthIndex = 4;
        fifthIndex = 5;
        sixthIndex = 6;


        noMediaText = (TextView) findViewById(R.id.imgNoMedia);
        nextButton = (FrameLayout) findViewById(R.id.frm_next);
        previousButton = (FrameLayout) findViewById(R.id.frm_previous);

        frameImage1 = (FrameLayout)findViewById(R.id.frmImage01);
        frameImage2 = (FrameLayout)findViewById(R.id.frmImage02);
        frameImage3 = (FrameLayout)findViewById(R.id.frmImage03);
        frameImage4 = (FrameLayout)findViewById(R.id.frmImage04);
        frameImage5 = (FrameLayout)findViewById(R.id.frmImage05);
        frameImage6 = (FrameLayout)findViewById(R.id.frmImage06);

        progress00 = (ProgressBar)findViewById(R.id.progressBar00);
        progress01 = (ProgressBar)findViewById(R.id.progressBar01);
        progress02 = (ProgressBar)findViewById(R.id.progressBar02);
        progress03 = (ProgressBar)findViewById(R.id.progressBar03);
        progress04 = (ProgressBar)findViewById(R.id.progressBar04);
        progress05 = (ProgressBar)findViewById(R.id.progressBar05);
        progress06 = (ProgressBar)findViewById(R.id.progressBar06);

        imageView1 = (ImageView)findViewById(R.id.image01);
        imageView2 = (ImageView)findViewById(R.id.image02);
        imageView3 = (ImageView)findViewById(R.id.image03);
        imageView4 = (ImageView)findViewById(R.id.image04);
        imageView5 = (ImageView)findViewById(R.id.image05);
        imageView6 = (ImageView)findViewById(R.id.image06);

        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        frameImage1.setOnClickListener(this);
        frameImage2.setOnClickListener(this);
        frameImage3.setOnClickListener(this);
        frameImage4.setOnClickListener(this);
        frameImage5.setOnClickListener(this);
        frameImage6.setOnClickListener(this);


        // Without a connection no images are requested and a dialog is shown instead, so loadCount
        // stays 0 until the first paging click.
        if (AppUtils.isNetworkAvailable(getHostActivity())) {
            loadImages(firstIndex,secondIndex,thirdIndex,fourthIndex,fifthIndex,sixthIndex);
        } else {
            permissionDialogHelper.showDialog(getHostActivity(), getString(R.string.connection_title),
                    getString(R.string.connection_not_available));
        }

        // progress00 is hidden once the first page has been requested, whether or not its images
        // have arrived yet.
        progress00.setVisibility(View.GONE);

        // The banner and the launch interstitial are set up only when a connection is available.
        if (AppUtils.isNetworkAvailable(getHostActivity())) {
            setupAdView(R.id.adLayout);
            maybeShowInterstitial();
        }
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Frees Glide's in-memory image cache, which the requests made with the application
        // context had filled.
        Glide.get(getApplicationContext()).clearMemory();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the last interstitial before the activity is torn down, and does nothing if no
        // ad was ever created.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View view) {
        // Paging cases update all six indices first and then reload, so a tile tapped afterwards
        // sends its new index.
        switch (view.getId()) {
            case R.id.frm_previous:

                LogUtils.log(logTag,"im1ooo-->"+firstIndex);
                // Moves back one page and loads it; the first page (1 to 6) has none before it.
                if (firstIndex > 1) {
                    // Example with pageSize 90: from 13–18 a previous click gives 7–12, and a
                    // second click gives 1–6.
                    firstIndex -= pageStep;
                    secondIndex -= pageStep;
                    thirdIndex -= pageStep;
                    fourthIndex -= pageStep;
                    fifthIndex -= pageStep;
                    sixthIndex -= pageStep;
                    loadImages(firstIndex,secondIndex,thirdIndex,fourthIndex,fifthIndex,sixthIndex);
                    LogUtils.log(logTag,"im1OUT-->"+firstIndex);

                }else{

                    // From the first page it wraps to the last page and loads it. With pageSize 90
                    // this is 85 to 90.
                    firstIndex = pageSize-5;
                    secondIndex = pageSize-4;
                    thirdIndex = pageSize-3;
                    fourthIndex = pageSize-2;
                    fifthIndex = pageSize-1;
                    sixthIndex = pageSize;
                    loadImages(firstIndex,secondIndex,thirdIndex,fourthIndex,fifthIndex,sixthIndex);
                    LogUtils.log(logTag,"im1IN-->"+firstIndex);
                }

                break;
            case R.id.frm_next:
                // sixthIndex equals pageSize only on the last page, so for pageSize 60 the click
                // at 49–54 moves to 55–60, and the next one wraps.
                if (sixthIndex < pageSize) {
                    // All six move by the same step, which keeps them consecutive.
                    firstIndex += pageStep;
                    secondIndex += pageStep;
                    thirdIndex += pageStep;
                    fourthIndex += pageStep;
                    fifthIndex += pageStep;
                    sixthIndex += pageStep;
                    loadImages(firstIndex,secondIndex,thirdIndex,fourthIndex,fifthIndex,sixthIndex);


                }else{
                    // From the last page it wraps to the first page, 1 to 6, and loads it.
                    firstIndex = 1;
                    secondIndex = 2;
                    thirdIndex = 3;
                    fourthIndex = 4;
                    fifthIndex = 5;
                    sixthIndex = 6;
                    loadImages(firstIndex,secondIndex,thirdIndex,fourthIndex,fifthIndex,sixthIndex);
                }
                break;


            // The six tile cases differ only in which index they send.
            case R.id.frmImage01:
                // The extra "imgurl_name" carries the full URL prefix, not the bare category name,
                // so IdeaWall receives the same prefix used here to build the tile URLs.
                Intent i = new Intent(getBaseContext(), IdeaWall.class);
                i.putExtra("imgposition", firstIndex);
                i.putExtra("imgurl_name", imageUrlPrefix);
                startActivity(i);
                break;

            case R.id.frmImage02:
                Intent  i2 = new Intent(getBaseContext(),IdeaWall.class);
                i2.putExtra("imgposition",secondIndex);
                i2.putExtra("imgurl_name",imageUrlPrefix);
                startActivity(i2);
                break;

            case R.id.frmImage03:
                Intent i3 = new Intent(getBaseContext(),IdeaWall.class);
                i3.putExtra("imgposition",thirdIndex);
                i3.putExtra("imgurl_name",imageUrlPrefix);
                startActivity(i3);
                break;
            case R.id.frmImage04:
                Intent i4 = new Intent(getBaseContext(),IdeaWall.class);
                i4.putExtra("imgposition",fourthIndex);
                i4.putExtra("imgurl_name",imageUrlPrefix);
                startActivity(i4);
                break;
            case R.id.frmImage05:
                Intent i5 = new Intent(getBaseContext(),IdeaWall.class);
                i5.putExtra("imgposition",fifthIndex);
                i5.putExtra("imgurl_name",imageUrlPrefix);
                startActivity(i5);
                break;
            case R.id.frmImage06:
                Intent i6 = new Intent(getBaseContext(),IdeaWall.class);
                i6.putExtra("imgposition",sixthIndex);
                i6.putExtra("imgurl_name",imageUrlPrefix);
                startActivity(i6);
                break;


        }
    }

    /**
     * Called from loadImages on every fourth page load. It builds a fresh ad each time instead of
     * reusing one.
     */
    @Override
    public void showInterstitialSafely() {
        // The previous instance is released before it is replaced.
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }
        // The new instance replaces the field at once, so onDestroy and the next call always act
        // on the latest ad.
        facebookInterstitialAd = new InterstitialAd(this,"");
        facebookInterstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
            @Override public void onAdLoaded(Ad ad) {
                // The ad is shown as soon as it finishes loading, so it can appear some time after
                // the page change that triggered it.
                facebookInterstitialAd.show();
            }
            // On a load error the callback does nothing, so no ad is shown and the field keeps the
            // failed instance until the next call or onDestroy destroys it.
            @Override public void onError(Ad ad, AdError adError) {
            }
            @Override public void onAdClicked(Ad ad) {
            }
            @Override public void onLoggingImpression(Ad ad) {
            }
            @Override public void onInterstitialDisplayed(Ad ad) {
            }
            @Override public void onInterstitialDismissed(Ad ad) {
            }
        });
        // The listener is attached before loading starts, so the onAdLoaded callback that shows
        // the ad is already in place.
        facebookInterstitialAd.loadAd();
    }
}
