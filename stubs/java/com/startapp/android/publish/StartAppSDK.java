// Stand-in for the StartApp SDK (ad services are not rebuilt here): no network traffic.
// Keeps the app id that init was given; ads load only after it.
package com.startapp.android.publish;

import android.content.Context;

public class StartAppSDK {
    static String AppId;

    public static void init(Context context, String appId, boolean returnAds) {
        AppId = appId;
    }
}
