/*
 * Wraps a StartApp banner and interstitial behind BAdHelper. The constructor initialises the SDK
 * only when ads are enabled globally and an id is configured, then creates the interstitial object
 * without loading it. LoadFullAd passes a per-load listener that clears IsLoading and reports to
 * the subclass. ShowFullAd attaches a display listener whose hide event calls OnFullAdClose, which
 * starts the next load. Resume and Pause forward the Activity lifecycle to the interstitial.
 */
package com.belsavel.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.belsavel.utils.Utils;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

public abstract class Startapp extends BAdHelper {
    Banner Banner = null;
    StartAppAd FullAd = null;

    public Startapp(Activity AppActivity) {
        super(AppActivity, "## STARTAPP");
        // Both checks must pass; with an empty BannerId the SDK is not initialised, but InitFullAd
        // still runs.
        if (Utils.AdEnable && Utils.Startapp.BannerId.length() > 0) {
            StartAppSDK.init(AppActivity, Utils.Startapp.BannerId, false);
            // Turns off the SDK's splash ad so only ads requested through this class appear.
            StartAppAd.disableSplash();
        }
        InitFullAd();
    }

    //    Banner
    @Override
    public void ShowBanner(ViewGroup AdsLayout, ViewGroup.LayoutParams LayoutParams) {
        Log("ShowBanner");
        this.AdsLayout = AdsLayout;
        Banner = new Banner(AppActivity.getApplicationContext());
        Banner.showBanner();
        Banner.setBannerListener(new BannerListener() {
            @Override
            public void onReceiveAd(View arg0) {
                OnBannerSuccess();
            }
            @Override
            public void onFailedToReceiveAd(View arg0) {
                OnBannerError();
            }
            @Override
            public void onClick(View arg0) {
            }
        });
        // With LayoutParams null the banner is added using the layout's default parameters.
        if (LayoutParams != null) AdsLayout.addView(Banner, LayoutParams);
        else AdsLayout.addView(Banner);
    }
    @Override
    public void RemoveBanner() {
    }

    @Override
    public void InitFullAd() {
        Log("InitFullAd");
        FullAd = new StartAppAd(AppActivity);
    }
    @Override
    public void OnFullAdClose() {
        Log("OnFullAdClose=>Load Ad");
        LoadFullAd();
    }
    @Override
    public boolean IsAdLoaded() {
        return FullAd.isReady();
    }
    @Override
    public void LoadFullAd() {
        if (FullAd == null) Log("LoadFullAd error", true);
        else if (IsLoading) Log("Ad is loading => cancel load", true);
        else {
            IsLoading = true; // Cannot load another while loading
            // The listener is supplied with each load call rather than set once in InitFullAd.
            // Both outcomes clear IsLoading before notifying the subclass so it can reload from
            // its handler.
            FullAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad arg0) {
                    IsLoading =false;
                    OnFullAdSuccess();
                }
                @Override
                public void onFailedToReceiveAd(Ad arg0) {
                    IsLoading =false;
                    OnFullAdError();
                }
            });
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
            // Result reports readiness only; the display listener does nothing for adNotDisplayed,
            // so a refused display still returns true.
            if (Result) FullAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    OnFullAdClose();
                }
                @Override
                public void adDisplayed(Ad ad) {
                }
                @Override
                public void adClicked(Ad ad) {
                }
                @Override
                public void adNotDisplayed(Ad ad) {
                }
            });
            Log("ShowFullAd Result: " + Result);
        }
        return Result;
    }

//    Override
    @Override
    public void Resume() {
        // The null checks let these run after Destroy without touching the SDK.
        if (FullAd != null) FullAd.onResume();
    }
    @Override
    public void Pause() {
        if (FullAd != null) FullAd.onPause();
    }
    @Override
    public void Destroy() {
        super.Destroy();
        FullAd = null;
    }
}
