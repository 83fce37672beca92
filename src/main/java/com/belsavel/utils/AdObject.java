/*
 * Plain mutable holder pairing a banner id and an interstitial id with an integer index for each,
 * all set by the constructor.
 */
package com.belsavel.utils;

public class AdObject {
    public String BannerId;
    public String InterstitialId;
    public int BannerIndex;
    public int InterstitialIndex;

    public AdObject(int BannerIndex, int InterstitialIndex, String BannerId, String InterstitialId) {
        this.BannerId = BannerId;
        this.InterstitialId = InterstitialId;
        this.BannerIndex = BannerIndex;
        this.InterstitialIndex = InterstitialIndex;
    }
}
