package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's request: built and handed to InterstitialAd.loadAd, nothing more.
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
