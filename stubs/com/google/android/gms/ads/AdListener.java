package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener: the calls the app overrides, never made here because the
 * stand-in InterstitialAd never loads an ad.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
