// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): no network traffic.
// The banner is an empty view; a load is reported later on the main thread, and fails without a
// placement id.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private final String PlacementId;
    private AdListener Listener;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        PlacementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        Listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Listener == null) return;
                if (PlacementId.length() > 0) Listener.onAdLoaded(AdView.this);
                else Listener.onError(AdView.this, new AdError("No placement id"));
            }
        });
    }

    public void destroy() {
        Listener = null;
    }
}
