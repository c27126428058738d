/*
 * Final screen of a phone boost. It loads a banner ad, sets CHECK_PHONEBOOST in Pref, prints the
 * freed amount and its unit from the launching intent, and wires the share and back buttons. Both
 * the back button and the system back key go through onBackPressed.
 */
package com.galneto.smartcoolercpu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the size the phone boost freed, from the "process" and "suffix" extras, and records the
 * boost until BatteryUse clears CHECK_PHONEBOOST.
 */
public class BoosterFinishActivty extends AppCompatActivity {

    @BindView(R.id.tv_Process)
    TextView tv_Process;
    @BindView(R.id.tv_sufix)
    TextView tv_sufix;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.adView)
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster_finish);
        // Must follow setContentView, because ButterKnife looks up every @BindView field in the
        // inflated layout; the fields are used only after this call.
        ButterKnife.bind(this);
        // Pref is given a context here, before the putBoolean below writes through it.
        Pref.init(this);
        mAdView.loadAd(new AdRequest.Builder().build());
        Pref.putBoolean("CHECK_PHONEBOOST", true);
        // With no "process" extra this reads 0 and shows "0.0"; a float is joined to "" with
        // Java's default formatting, so 12.5f shows as "12.5".
        tv_Process.setText(getIntent().getFloatExtra("process", 0) + "");
        // getStringExtra gives null when "suffix" is absent, and the TextView then shows no unit.
        tv_sufix.setText(getIntent().getStringExtra("suffix"));
        img_back.setOnClickListener(v -> onBackPressed());
        img_share.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.galneto.smartcoolercpu");
            startActivity(Intent.createChooser(intent, "Share via"));
        });
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity explicitly and then finishes, so back lands on the main tabs
        // whichever screen launched this one.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
