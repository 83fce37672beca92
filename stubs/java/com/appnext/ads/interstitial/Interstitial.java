// Stand-in for the Appnext SDK (ad services are not rebuilt here): no network traffic.
// A load is reported later on the main thread and fails without a placement id; the ad is ready
// from then until it is shown; showing displays nothing, so the ad is closed later on the main thread.
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

public class Interstitial {
    private final String PlacementId;
    private OnAdLoaded Loaded;
    private OnAdError Error;
    private OnAdClosed Closed;
    private boolean Ready;

    public Interstitial(Context context, String placementId) {
        PlacementId = placementId;
    }

    public void setBackButtonCanClose(boolean canClose) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        Loaded = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        Error = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        Closed = callback;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Ready = PlacementId.length() > 0;
                if (Ready) Loaded.adLoaded();
                else Error.adError("No placement id");
            }
        });
    }

    public boolean isAdLoaded() {
        return Ready;
    }

    public void showAd() {
        if (!Ready) return;
        Ready = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Closed != null) Closed.onAdClosed();
            }
        });
    }
}
