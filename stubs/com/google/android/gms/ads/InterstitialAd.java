// Stands in for the Google Mobile Ads InterstitialAd (play-services-ads, not served by the
// registry): it never loads, so isLoaded() stays false and callers never reach show().
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
