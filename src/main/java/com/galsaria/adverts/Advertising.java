package com.galsaria.adverts;

/**
 * Advert hooks that a platform build hands in as ArcadeCanvas.myAds; null where there are none.
 */
public interface Advertising {
    void showBanner();

    void hideBanner();

    void showInterstitial();
}
