package com.galneto.smartcoolercpu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * Shows the cooled battery temperature and records the cool-down: BatteryUse then takes RANDOM
 * tenths of a degree off its readings and holds back the heat warning until it clears the flags.
 */
public class FinishCooler extends AppCompatActivity {

    @BindView(R.id.tv_Temp)
    TextView tv_Temp;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_share)
    ImageView img_share;

    /**
     * Shows each battery reading as BatteryUse does after a cool-down: the tenths of a degree less
     * RANDOM, with one decimal.
     */
    BroadcastReceiver battery = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) - Pref.getInt("RANDOM", 0);
            tv_Temp.setText(new DecimalFormat("0.0").format(temperature * 0.1) + "\u2103");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finish_cooler);
        ButterKnife.bind(this);
        Pref.init(this);
        mAdView.loadAd(new AdRequest.Builder().build());
        Pref.putString("COOL_DOWN", "cooled");
        // 2.0 to 5.0 degrees, in tenths.
        Pref.putInt("RANDOM", new Random().nextInt(31) + 20);
        Pref.putString("NOTI_ENABLE", "cooled");
        // ACTION_BATTERY_CHANGED is sticky, so the current temperature arrives at once.
        registerReceiver(battery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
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
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(battery);
        super.onDestroy();
    }
}
