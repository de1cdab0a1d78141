/*
 * Shows a saved image, whose path arrives as the "image_uri" intent extra, and offers ways to
 * share it. onCreate reads the path, wires the back and home buttons, loads a preview with Glide
 * and sets up ads only when AppUtils.shouldShowAds allows them. Five share buttons each pass the
 * path to ShareUtils.shareToApp with a fixed package name and are hidden when that package is not
 * installed. The sixth button opens the general share flow through ShareUtils.shareImage.
 * getHostActivity, setupAdView, maybeShowInterstitial and toggleLoadingIndicator are inherited
 * from BaseAdActivity.
 */
package com.syveza.eyelashes_makeup.photo_editor.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.AppUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.ShareUtils;

public class SharePhoto extends BaseAdActivity {
    ImageView backButton;
    ImageView homeButton;
    /**
     * Filled from the intent extra and passed unchanged to Glide and every share helper; it stays
     * null when the extra is absent.
     */
    private String imagePath;
    ImageView shareImage;

    /**
     * Builds a banner, adds it to banner_container and attaches the listener before loadAd() is called.
     * Every callback reports through a long toast, and the failure callback includes the text from
     * adError.getErrorMessage().
     */
    public void showFacebookBanner() {
        // BANNER_HEIGHT_50 is the audience-network banner with a fixed 50dp height.
        AdView bannerView = new AdView(this, "", AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(bannerView);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Toast.makeText(SharePhoto.this.getHostActivity(), "Ad loaded!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(SharePhoto.this.getHostActivity(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Toast.makeText(SharePhoto.this.getHostActivity(), "Ad clicked!", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Toast.makeText(SharePhoto.this.getHostActivity(), "Impression logged!", Toast.LENGTH_LONG).show();
            }
        });
        // The load is requested only after the listener is attached, so its callbacks receive the
        // result.
        bannerView.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_photo);
        // All three checks must pass to read the path. finish() only schedules the close and does
        // not return, so the rest of onCreate still runs, with imagePath left null.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("image_uri")) {
            this.imagePath = getIntent().getExtras().getString("image_uri");
        } else {
            finish();
        }
        this.backButton = (ImageView) findViewById(R.id.imgBack);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePhoto.this.finish();
            }
        });
        this.homeButton = (ImageView) findViewById(R.id.imgHome);
        this.homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(SharePhoto.this, SplashActivity.class);
                // The back stack is cleared and SplashActivity starts a fresh task.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SharePhoto.this.startActivity(myIntent);
                SharePhoto.this.finish();
            }
        });
        this.shareImage = (ImageView) findViewById(R.id.img_share);
        // Glide loads the image from the path string asynchronously and places it in the preview.
        Glide.with(getHostActivity()).load(this.imagePath).into(this.shareImage);
        // The banners and the interstitial all depend on shouldShowAds.
        if (AppUtils.shouldShowAds(getHostActivity())) {
            // Order: the base-class banner in adLayout, then the interstitial check, then the
            // audience-network banner in banner_container.
            setupAdView(R.id.adLayout);
            maybeShowInterstitial();
            showFacebookBanner();
        }
        ImageView shareFacebook = (ImageView) findViewById(R.id.share_facebook);
        shareFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception from the share call is only logged, so a failed tap shows
                    // nothing to the user.
                    ShareUtils.shareToApp(SharePhoto.this.getHostActivity(), SharePhoto.this.imagePath, SharePhoto.this.getString(R.string.app_name), "com.facebook.katana");
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
        ImageView shareWhatsApp = (ImageView) findViewById(R.id.share_whatup);
        shareWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareUtils.shareToApp(SharePhoto.this.getHostActivity(), SharePhoto.this.imagePath, SharePhoto.this.getString(R.string.app_name), "com.whatsapp");
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
        ImageView shareInstagram = (ImageView) findViewById(R.id.share_instagram);
        shareInstagram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareUtils.shareToApp(SharePhoto.this.getHostActivity(), SharePhoto.this.imagePath, SharePhoto.this.getString(R.string.app_name), "com.instagram.android");
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
        ImageView share_gplus = (ImageView) findViewById(R.id.share_gplus);
        share_gplus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareUtils.shareToApp(SharePhoto.this.getHostActivity(), SharePhoto.this.imagePath, SharePhoto.this.getString(R.string.app_name), "com.google.android.apps.plus");
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
        ImageView sharetwitter = (ImageView) findViewById(R.id.share_twitter);
        sharetwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ShareUtils.shareToApp(SharePhoto.this.getHostActivity(), SharePhoto.this.imagePath, SharePhoto.this.getString(R.string.app_name), "com.twitter.android");
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });
        ImageView share_other = (ImageView) findViewById(R.id.share_other);
        share_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is turned on before the system share flow starts.
                SharePhoto.this.toggleLoadingIndicator(true);
                ShareUtils.shareImage(SharePhoto.this.getHostActivity(), SharePhoto.this.imagePath, SharePhoto.this.getString(R.string.app_name));
            }
        });
        // Visibility is decided once, in onCreate, so installing an app while this screen is open
        // does not reveal its button. GONE removes the button from the layout so the remaining
        // buttons close up.
        if (AppUtils.isAppInstalled(getHostActivity(), "com.facebook.katana")) {
            shareFacebook.setVisibility(View.VISIBLE);
        } else {
            shareFacebook.setVisibility(View.GONE);
        }
        if (AppUtils.isAppInstalled(getHostActivity(), "com.whatsapp")) {
            shareWhatsApp.setVisibility(View.VISIBLE);
        } else {
            shareWhatsApp.setVisibility(View.GONE);
        }
        if (AppUtils.isAppInstalled(getHostActivity(), "com.instagram.android")) {
            shareInstagram.setVisibility(View.VISIBLE);
        } else {
            shareInstagram.setVisibility(View.GONE);
        }
        if (AppUtils.isAppInstalled(getHostActivity(), "com.google.android.apps.plus")) {
            share_gplus.setVisibility(View.VISIBLE);
        } else {
            share_gplus.setVisibility(View.GONE);
        }
        if (AppUtils.isAppInstalled(getHostActivity(), "com.twitter.android")) {
            sharetwitter.setVisibility(View.VISIBLE);
        } else {
            sharetwitter.setVisibility(View.GONE);
        }
    }
}
