// Stands in for the Google Mobile Ads AdRequest (play-services-ads, not served by the registry):
// a request that carries nothing, since the stand-in ad service never goes to the network.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
