// Stands in for the Google Mobile Ads MobileAds entry point (play-services-ads, not served by the
// registry): there is no ad service to set up, so initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
