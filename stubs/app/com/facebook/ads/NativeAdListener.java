/*
 * Stand-in for the ad service's SDK, which can't reach its service from here: only what the app
 * calls, serving one plain stand-in ad.
 */
package com.facebook.ads;

public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
