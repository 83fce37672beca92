// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): no network traffic.
// A load is reported later on the main thread and fails without a placement id; the ad is ready
// from then until it is shown; showing displays nothing, so the ad is dismissed later on the main thread.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String PlacementId;
    private InterstitialAdListener Listener;
    private boolean Loaded;

    public InterstitialAd(Context context, String placementId) {
        PlacementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        Listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Listener == null) return;
                Loaded = PlacementId.length() > 0;
                if (Loaded) Listener.onAdLoaded(InterstitialAd.this);
                else Listener.onError(InterstitialAd.this, new AdError("No placement id"));
            }
        });
    }

    public boolean isAdLoaded() {
        return Loaded;
    }

    public boolean show() {
        if (!Loaded) return false;
        Loaded = false;
        if (Listener != null) Listener.onInterstitialDisplayed(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Listener != null) Listener.onInterstitialDismissed(InterstitialAd.this);
            }
        });
        return true;
    }

    public void destroy() {
        Loaded = false;
        Listener = null;
    }
}
