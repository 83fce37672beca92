/*
 * Base contract shared by the Appnext, Facebook and Startapp wrappers: each gets the hosting
 * Activity and a log tag, tracks one in-flight interstitial load through IsLoading, and implements
 * the banner and interstitial hooks. Resume, Pause and Destroy are optional lifecycle hooks with
 * default bodies.
 */
package com.belsavel.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.belsavel.utils.Functions;

public abstract class BAdHelper {
    public boolean LogEnable = true;
    String ClassName;
    Activity AppActivity;
    ViewGroup AdsLayout;
    public boolean IsLoading;

    public BAdHelper(Activity AppActivity, String ClassName) {
        // Overrides the true initializer, so every helper starts silent until a caller sets
        // LogEnable; output also needs Utils.LogEnable inside Functions.Log.
        LogEnable = false;
        this.ClassName = ClassName;
        this.AppActivity = AppActivity;
        Log("Init");
    }

//    Banner
    public abstract void ShowBanner(ViewGroup AdsLayout, ViewGroup.LayoutParams LayoutParams);
    public abstract void RemoveBanner();
    public abstract void OnBannerError();
    public void OnBannerSuccess() {
        Log("OnBannerSuccess");
    };

//    FullAd
    public abstract void InitFullAd();
    public abstract void OnFullAdSuccess();
    public abstract void OnFullAdError();
    public abstract void OnFullAdClose();
    public abstract boolean IsAdLoaded();
    public abstract void LoadFullAd();
    public abstract boolean ShowFullAd();

    public void Resume() {
    };
    public void Pause() {
    };

    //    Default
    public void Destroy() {
        Log("Destroy");
    }
    public void Log(String Message, boolean IsError) {
        if (LogEnable) Functions.Log(ClassName + ": " + Message, IsError);
    }
    public void Log(String Message) {
        Log(Message, false);
    }
}
