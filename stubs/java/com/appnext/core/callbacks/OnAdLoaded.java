// Stand-in for the Appnext SDK (ad services are not rebuilt here): no network traffic.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded();
}
