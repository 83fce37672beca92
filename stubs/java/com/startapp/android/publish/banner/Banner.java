// Stand-in for the StartApp SDK (ad services are not rebuilt here): no network traffic.
// The banner is an empty view; showBanner reports it later on the main thread.
package com.startapp.android.publish.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {
    private BannerListener Listener;

    public Banner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
        Listener = listener;
    }

    public void showBanner() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (Listener != null) Listener.onReceiveAd(Banner.this);
            }
        });
    }
}
