// Stand-in for the StartApp SDK (ad services are not rebuilt here): no network traffic.
package com.startapp.android.publish;

public interface AdEventListener {
    void onReceiveAd(Ad ad);
    void onFailedToReceiveAd(Ad ad);
}
