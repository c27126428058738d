package com.galneto.smartcoolercpu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.utils.Pref;
import com.galneto.smartcoolercpu.utils.StorageUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Shows the bytes the junk clean freed and records the clean, so the junk tool opens JunkfileNull
 * until BatteryUse allows a new scan.
 */
public class JunkCleanResult extends AppCompatActivity {

    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvCleanedSize)
    TextView tvCleanedSize;
    @BindView(R.id.adView)
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_clean_result);
        ButterKnife.bind(this);
        Pref.init(this);
        mAdView.loadAd(new AdRequest.Builder().build());
        Pref.putBoolean("CHECKCLEANJUNK", true);
        Pref.putBoolean("LAN_DAU_XOA_JUNKFILE", false);
        // The extra is null when the clean had not finished; it then reads as 0.
        tvCleanedSize.setText(StorageUtil.convertStorage(getIntent().getLongExtra("junkClear", 0)));
        imgBack.setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
