// Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt here): no network traffic.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);
    void onAdLoaded(Ad ad);
    void onAdClicked(Ad ad);
}
