/*
 * Acts as a timed splash screen: it initialises Mobile Ads, starts loading an interstitial, and
 * after 3500 ms opens SacPin, shows the ad if it has loaded by then, and closes itself.
 */
package com.galneto.smartcoolercpu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class SacDuocCamActivity extends AppCompatActivity {

    InterstitialAd mInterstitialAd;
    /**
     * Created on the main thread, so the posted runnable runs on the UI thread.
     */
    Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sac_duoc_cam);
        MobileAds.initialize(this, getString(R.string.appid));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter_moi));
        mInterstitialAd.loadAd(adRequest);
        // The ad loads during the wait, so it appears only if loading finished within 3500 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SacDuocCamActivity.this,SacPin.class);
                startActivity(intent);
                showInterstitial();
                finish();
            }
        },3500);
    }

    @Override
    protected void onDestroy() {
        // A screen closed before the wait ends opens nothing.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    /**
     * Shows nothing and does not retry when the ad has not loaded.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }
}
