// Stand-in for the StartApp SDK (ad services are not rebuilt here): no network traffic.
// A load is reported later on the main thread and fails before StartAppSDK.init; the ad is ready
// from then until it is shown; showing displays nothing, so the ad is hidden later on the main thread.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class StartAppAd implements Ad {
    private boolean Ready;

    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public void loadAd(final AdEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Ready = StartAppSDK.AppId != null && StartAppSDK.AppId.length() > 0;
                if (Ready) listener.onReceiveAd(StartAppAd.this);
                else listener.onFailedToReceiveAd(StartAppAd.this);
            }
        });
    }

    public boolean isReady() {
        return Ready;
    }

    public boolean showAd(final AdDisplayListener listener) {
        if (!Ready) return false;
        Ready = false;
        listener.adDisplayed(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.adHidden(StartAppAd.this);
            }
        });
        return true;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
