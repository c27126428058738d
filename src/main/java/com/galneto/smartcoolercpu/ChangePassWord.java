/*
 * Screen for replacing the stored password. It loads a banner ad and an interstitial ad. On OK it
 * checks that both fields are filled, compares the old entry with the PASSWORD_BAOTROM preference,
 * and stores the new text there when they match. Pref.init runs in onCreate because the click
 * handler reads and writes preferences through it.
 */
package com.galneto.smartcoolercpu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ChangePassWord extends AppCompatActivity {

    @BindView(R.id.btn_ok)
    Button btn_ok;

    @BindView(R.id.edt_old_pass)
    EditText edt_old_pass;

    @BindView(R.id.edt_newpass)
    EditText edt_newpass;

    @BindView(R.id.adView)
    AdView mAdView;

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pass_word);
        ButterKnife.bind(this);
        Pref.init(this);
        // One request object serves both ads.
        AdRequest adRequest = new AdRequest.Builder().build();
        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.inter_moi));
        mInterstitialAd.loadAd(adRequest);
        mAdView.loadAd(adRequest);
        // Called right after loadAd, so the interstitial appears only if isLoaded is already true
        // at this moment.
        showInterstitial();
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If either box is empty, a prompt is shown and nothing is changed.
                if (edt_newpass.getText().toString().equalsIgnoreCase("") || edt_old_pass.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Enter_password), Toast.LENGTH_SHORT).show();
                } else if (edt_old_pass.getText().toString().equalsIgnoreCase(Pref.getString("PASSWORD_BAOTROM", ""))) {
                    Pref.putString("PASSWORD_BAOTROM", edt_newpass.getText().toString());
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.luumatkhauthanhcong), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.wrong_password), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows the interstitial only when it has finished loading; otherwise it does nothing.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
