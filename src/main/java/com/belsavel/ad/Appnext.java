/*
 * Wraps one Appnext interstitial behind the BAdHelper contract, and the banner calls are accepted
 * but do nothing. The constructor builds the interstitial and wires its callbacks but does not
 * load it, so a caller must call LoadFullAd before ShowFullAd can return true. The shared
 * IsLoading flag is set when a load starts and cleared by either the loaded or the error callback.
 * By default, closing a shown ad starts the next load.
 */
package com.belsavel.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.belsavel.utils.Utils;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public abstract class Appnext extends BAdHelper {
    /**
     * Null until InitFullAd runs and again after Destroy; LoadFullAd and ShowFullAd check for
     * null, while IsAdLoaded needs it non-null.
     */
    Interstitial FullAd = null;

    public Appnext(Activity AppActivity) {
        super(AppActivity, "## APPNEXT");
        InitFullAd();
    }

//    Banner
    @Override
    public void ShowBanner(ViewGroup AdsLayout, ViewGroup.LayoutParams LayoutParams) {
    }
    @Override
    public void RemoveBanner() {
    }
    @Override
    public void OnBannerError() {
    }
    @Override
    public void OnBannerSuccess() {
    }

    //    FullAd
    @Override
    public void InitFullAd() {
        Log("InitFullAd");
        FullAd = new Interstitial(AppActivity, Utils.Appnext.InterstitialId);
        // Lets the back button dismiss the displayed interstitial.
        FullAd.setBackButtonCanClose(true);

        FullAd.setOnAdLoadedCallback(new OnAdLoaded() {
            @Override
            public void adLoaded() {
                // Cleared before the subclass callback so that a reload started from
                // OnFullAdSuccess is not rejected as already loading.
                IsLoading = false;
                OnFullAdSuccess();
            }
        });
        FullAd.setOnAdErrorCallback(new OnAdError() {
            @Override
            public void adError(String s) {
                IsLoading = false;
                OnFullAdError();
            }
        });
        FullAd.setOnAdClosedCallback(new OnAdClosed() {
            @Override
            public void onAdClosed() {
                OnFullAdClose();
            }
        });
    }
    @Override
    public abstract void OnFullAdSuccess();
    @Override
    public abstract void OnFullAdError();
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
        if (FullAd == null) Log("LoadFullAd error", true);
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
            // Result is the ready state checked before showAd, so false means nothing was shown
            // and true means showAd was called.
            Result = IsAdLoaded();
            if (Result) FullAd.showAd();
            Log("ShowFullAd Result: " + Result);
        }
        return Result;
    }

    //    Override
    @Override
    public void Destroy() {
        super.Destroy();
        FullAd = null;
    }
}
