/*
 * Wraps a Facebook ads SDK banner and interstitial behind BAdHelper. ShowBanner creates a fresh
 * 50-high AdView, attaches it to the given layout and starts loading it, and the banner listener
 * reports through OnBannerSuccess and OnBannerError. The interstitial is built in the constructor,
 * loaded on demand with IsLoading guarding against overlapping loads, and by default reloaded
 * through OnFullAdClose each time it is dismissed. OnFullAdSuccess and OnFullAdError stay abstract
 * for a concrete subclass.
 */
package com.belsavel.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.belsavel.utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public abstract class Facebook extends BAdHelper {
    AdView Banner = null;
    InterstitialAd FullAd;

    public Facebook(Activity AppActivity) {
        super(AppActivity, "## FACEBOOK");
        InitFullAd();
    }

    //    Banner
    @Override
    public void ShowBanner(ViewGroup AdsLayout, ViewGroup.LayoutParams LayoutParams) {
        Log("ShowBanner");
        this.AdsLayout = AdsLayout;
        // Uses the application context rather than the Activity; each call creates a new AdView
        // and overwrites the Banner reference.
        Banner = new AdView(AppActivity.getApplicationContext(), Utils.Facebook.BannerId, AdSize.BANNER_HEIGHT_50);
        // Without LayoutParams the view is added with the layout's default parameters.
        if (LayoutParams != null) AdsLayout.addView(Banner, LayoutParams);
        else AdsLayout.addView(Banner);
        Banner.loadAd(); // Start load
        Banner.setAdListener(new AdListener() {
            @Override
            public void onError(Ad arg0, AdError arg1) {
                Log("Banner Error Message " + arg1.getErrorMessage());
                OnBannerError();
            }
            @Override
            public void onAdLoaded(Ad arg0) {
                OnBannerSuccess();
            }
            @Override
            public void onAdClicked(Ad arg0) {
            }
        });
    }
    @Override
    public void OnBannerError() {
        Log("OnBannerError", true);
    }
    @Override
    public void RemoveBanner() {
    }

    @Override
    public void InitFullAd() {
        Log("InitFullAd");
        FullAd = new InterstitialAd(AppActivity.getApplicationContext(), Utils.Facebook.InterstitialId);
        FullAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad arg0) {
            }
            @Override
            public void onInterstitialDismissed(Ad arg0) {
                OnFullAdClose();
            }
            @Override
            public void onAdLoaded(Ad arg0) {
                // Cleared before notifying the subclass so it may start another load from
                // OnFullAdSuccess.
                IsLoading = false;
                OnFullAdSuccess();
            }
            @Override
            public void onError(Ad arg0, AdError arg1) {
                Log("Full Error Message " + arg1.getErrorMessage());
                IsLoading = false;
                OnFullAdError();
            }
            @Override
            public void onAdClicked(Ad arg0) {
            }
        });
    }
    @Override
    public void OnFullAdClose() {
        Log("OnFullAdClose=>Load Ad");
        LoadFullAd();
    }
    @Override
    public boolean IsAdLoaded() {
        return FullAd.isAdLoaded();
    }
    @Override
    public void LoadFullAd() {
        if (FullAd == null) Log(" LoadFullAd error", true);
        else if (IsLoading) Log("Ad is loading => cancel load", true);
        else {
            IsLoading = true; // Cannot load another while loading
            FullAd.loadAd();
        }
    }
    @Override
    public boolean ShowFullAd() {
        boolean Result;

        if (FullAd == null) {
            Log("ShowFullAd error", true);
            Result = false;
        } else {
            Result = IsAdLoaded();
            // Result becomes the SDK's own answer from show(), so it is true only when the ad was
            // ready and the display call reported success.
            if (Result) Result = FullAd.show();
            Log("ShowFullAd Result: " + Result);
        }
        return Result;
    }

    //    Override
    @Override
    public void Destroy() {
        Log("Destroy");
        // Releases the SDK objects; this override does not call super.Destroy, so it writes its
        // own log line.
        if (Banner != null) Banner.destroy();
        if (FullAd != null) FullAd.destroy();
        FullAd = null;
    }
}
