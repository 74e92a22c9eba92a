/*
 * Callbacks through which AirShipBanner reports the image value once loading succeeds or fails.
 */
package com.alrivik.feature.airship.widget;

public interface BannerListener {
    void onBannerResourceReady(String url);
    void onBannerLoadFailed(String url,String status);
}
