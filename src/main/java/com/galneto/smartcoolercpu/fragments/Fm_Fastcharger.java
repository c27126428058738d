/*
 * Shows a live battery screen: charge percentage, a progress bar, saved charge times, the plug
 * type, and wave views and spinning icons for each charging stage. onCreateView binds the views,
 * loads a banner and an interstitial ad, starts three icons rotating forever and registers
 * BatteryBroadcastReceiver for battery changes. Each broadcast flows through onReceive, which
 * computes the percentage and updates the text, then calls charginMethod for the plug type and
 * setStatus for the stage. setStatus runs last, so its view changes win. The Optimize button opens
 * FastChagerActivity and finishes the host.
 */
package com.galneto.smartcoolercpu.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.FastChagerActivity;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

import me.itangqi.waveloadingview.WaveLoadingView;

public class Fm_Fastcharger extends Fragment {
    View view;
    @BindView(R.id.adView)
    AdView mAdView;
    @BindView(R.id.pb_battery)
    ProgressBar pb_battery;
    @BindView(R.id.tv_BatteryLv)
    TextView tv_BatteryLv;
    @BindView(R.id.tv_TimeM)
    TextView tv_TimeM;
    @BindView(R.id.tv_TimeH)
    TextView tv_TimeH;
    @BindView(R.id.tv_Charger)
    TextView tv_Charger;
    @BindView(R.id.tv_Status)
    TextView tv_Status;
    @BindView(R.id.btn_Optimize)
    Button btn_Optimize;
    @BindView(R.id.ln_Status)
    LinearLayout ln_Status;
    @BindView(R.id.img_status)
    ImageView img_status;

    @BindView(R.id.tv_waiting)
    TextView tv_waiting;
    @BindView(R.id.tv_full)
    TextView tv_full;
    @BindView(R.id.tv_tricke)
    TextView tv_tricke;

    @BindView(R.id.img_sacday_quay1)
    ImageView img_sacday_quay1;
    @BindView(R.id.img_sacday_quay2)
    ImageView img_sacday_quay2;
    @BindView(R.id.img_sacday_quay3)
    ImageView img_sacday_quay3;

    @BindView(R.id.wave_fastchager)
    WaveLoadingView wave_fastchager;
    @BindView(R.id.wave_Trickle)
    WaveLoadingView wave_Trickle;

    @BindView(R.id.wave_fullchager)
    WaveLoadingView wave_fullchager;
    /**
     * Last battery percentage computed by onReceive; 0 until the first broadcast arrives.
     */
    int mCurrentPower = 0;
    Intent intent = null;
    /**
     * Holds "AC" or "USB" as set by charginMethod; other plug types leave the previous value.
     */
    String BatteryStatus = "";
    /**
     * Kept in a field so onDestroyView can unregister the same receiver object that onCreateView
     * registered.
     */
    private BatteryBroadcastReceiver battery;
    Typeface type;
    InterstitialAd mInterstitialAd;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_fastcharger, container, false);
        ButterKnife.bind(this, view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.inter_moi));
        mInterstitialAd.loadAd(adRequest);
        // The same AdRequest serves both the interstitial and the banner.
        mAdView.loadAd(adRequest);
        img_sacday_quay1 = view.findViewById(R.id.img_sacday_quay1);
        // Each runnable re-queues itself as the end action, so the icon spins endlessly
        final Runnable rotateQuay1 = new Runnable() {
            @Override
            public void run() {
                img_sacday_quay1.animate()
                        .rotationBy(360)
                        .withEndAction(this)
                        .setDuration(3000)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            }
        };
        // The three icons turn once per 3000, 2000 and 1000 ms, so the third spins three times as
        // fast as the first. The linear interpolator keeps the speed even across the joins between
        // turns.
        img_sacday_quay1.animate()
                .rotationBy(360)
                .withEndAction(rotateQuay1)
                .setDuration(3000)
                .setInterpolator(new LinearInterpolator())
                .start();
        img_sacday_quay2 = view.findViewById(R.id.img_sacday_quay2);
        final Runnable rotateQuay2 = new Runnable() {
            @Override
            public void run() {
                img_sacday_quay2.animate()
                        .rotationBy(360)
                        .withEndAction(this)
                        .setDuration(2000)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            }
        };
        img_sacday_quay2.animate()
                .rotationBy(360)
                .withEndAction(rotateQuay2)
                .setDuration(2000)
                .setInterpolator(new LinearInterpolator())
                .start();

        img_sacday_quay3 = view.findViewById(R.id.img_sacday_quay3);
        final Runnable rotateQuay3 = new Runnable() {
            @Override
            public void run() {
                img_sacday_quay3.animate()
                        .rotationBy(360)
                        .withEndAction(this)
                        .setDuration(1000)
                        .setInterpolator(new LinearInterpolator())
                        .start();
            }
        };
        img_sacday_quay3.animate()
                .rotationBy(360)
                .withEndAction(rotateQuay3)
                .setDuration(1000)
                .setInterpolator(new LinearInterpolator())
                .start();
        type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Tabitha.ttf");
        // Only the charger label gets the asset font on this screen.
        tv_Charger.setTypeface(type);


        // Pref must be initialised before the receiver is registered, since onReceive reads the
        // saved charge times from it.
        Pref.init(getContext());
        battery = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so the current state is delivered right after
        // registering and the views fill at once. This must come after bind because onReceive
        // touches the bound views. It is unregistered in onDestroyView.
        getActivity().registerReceiver(battery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        btn_Optimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new activity starts first, then the interstitial is shown if it has loaded,
                // then the host finishes; with no loaded ad the user goes straight to the new
                // screen.
                Intent i = new Intent(getContext(), FastChagerActivity.class);
                startActivity(i);
                showInterstitial();
                getActivity().finish();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * Maps a BatteryManager status to which stage views are shown, with sacdien as the percentage
     * for the wave fills. A status outside the five handled constants leaves every view as it was.
     * Example: FULL at 100 sets the full and trickle waves to 100 and shows the second and third
     * icons while hiding the first.
     */
    public void setStatus(int status, int sacdien) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                ln_Status.setVisibility(View.GONE);
                tv_waiting.setText(getString(R.string.waiting));
                tv_full.setText(getString(R.string.ongoing));
                // Every handled status except CHARGING sets the fast-charge wave to this same -5
                // value.
                wave_fastchager.setProgressValue(-5);
                img_sacday_quay1.setVisibility(View.GONE);
                img_sacday_quay2.setVisibility(View.GONE);
                img_sacday_quay3.setVisibility(View.GONE);
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                ln_Status.setVisibility(View.VISIBLE);
                // Only while charging does the fast-charge wave follow the battery percentage, and
                // only the first icon is shown.
                wave_fastchager.setProgressValue(sacdien);
                tv_waiting.setText(getString(R.string.ongoing));
                img_sacday_quay1.setVisibility(View.VISIBLE);
                img_sacday_quay2.setVisibility(View.GONE);
                img_sacday_quay3.setVisibility(View.GONE);
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                ln_Status.setVisibility(View.GONE);
                tv_waiting.setText(getString(R.string.waiting));
                wave_fastchager.setProgressValue(-5);
                // DISCHARGING is the only case here that hides the trickle wave, overriding
                // onReceive, which shows it at 100 percent.
                wave_Trickle.setVisibility(View.GONE);
                tv_full.setText(getString(R.string.waiting));
                img_sacday_quay1.setVisibility(View.GONE);
                img_sacday_quay2.setVisibility(View.GONE);
                img_sacday_quay3.setVisibility(View.GONE);
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                tv_waiting.setText(getString(R.string.waiting));
                ln_Status.setVisibility(View.GONE);
                wave_fastchager.setProgressValue(-5);
                tv_full.setText(getString(R.string.waiting));
                img_sacday_quay1.setVisibility(View.GONE);
                img_sacday_quay2.setVisibility(View.GONE);
                img_sacday_quay3.setVisibility(View.GONE);
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                wave_fastchager.setProgressValue(-5);
                wave_fullchager.setProgressValue(sacdien);
                wave_Trickle.setProgressValue(sacdien);
                ln_Status.setVisibility(View.GONE);
                tv_waiting.setText(getString(R.string.waiting));
                tv_full.setText(getString(R.string.ongoing));
                wave_fullchager.setProgressValue(sacdien);
                wave_Trickle.setProgressValue(sacdien);
                img_sacday_quay1.setVisibility(View.GONE);
                img_sacday_quay2.setVisibility(View.VISIBLE);
                img_sacday_quay3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * dung is the EXTRA_PLUGGED value. AC and USB both use the usb_connector image and differ only
     * in the label. Any other value, such as 0 when unplugged, leaves the image, the label and
     * BatteryStatus unchanged.
     */
    public void charginMethod(int dung) {
        switch (dung) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                BatteryStatus = "AC";
                img_status.setImageResource(R.drawable.usb_connector);
                tv_Status.setText(BatteryStatus);
                break;
            case BatteryManager.BATTERY_PLUGGED_USB:
                img_status.setImageResource(R.drawable.usb_connector);
                BatteryStatus = "USB";
                tv_Status.setText(BatteryStatus);
                break;
        }
    }

    /**
     * Declared as an inner class so onReceive can reach the fragment's bound views and fields
     * directly.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // Scale defaults to 100, so a missing scale extra makes the percentage equal to
                // the level itself.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                DecimalFormat df = new DecimalFormat("0.0");
                int plugs = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

                // Multiplying before dividing keeps integer precision: level 45 of scale 100 gives
                // 45, and level 3 of scale 4 gives 75, where 3 / 4 * 100 would give 0.
                mCurrentPower = level * 100 / scale;
                pb_battery.setProgress(mCurrentPower);
                tv_BatteryLv.setText(mCurrentPower + "%");
                // Defaults are 2 minutes and 3 hours. Hours are padded to two digits: 3 shows
                // "03", while 12 shows "12".
                tv_TimeM.setText(Pref.getInt("PHUTSAC", 2) + "");
                tv_TimeH.setText(String.format("%02d", Pref.getInt("GIOSAC", 3)));
                charginMethod(plugs);
                // The full and trickle waves appear only at exactly 100; at 99 they are hidden
                // again.
                if (mCurrentPower == 100) {
                    wave_fullchager.setVisibility(View.VISIBLE);
                    wave_Trickle.setVisibility(View.VISIBLE);
                    tv_full.setText(getString(R.string.ongoing));
                    tv_tricke.setText(getString(R.string.ongoing));
                } else {
                    wave_fullchager.setVisibility(View.GONE);
                    wave_Trickle.setVisibility(View.GONE);
                    tv_tricke.setText(getString(R.string.waiting));
                    tv_full.setText(getString(R.string.waiting));
                }
                // Runs after the block above, so its settings win. Discharging at 100 percent
                // first shows both waves and marks tv_full ongoing; setStatus then hides the
                // trickle wave and sets tv_full back to waiting. CHARGING does not touch tv_full,
                // so it keeps the text chosen above.
                setStatus(status, mCurrentPower);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registerReceiver in onCreateView. onDestroyView runs before the fragment
        // detaches, so getActivity is still set here.
        getActivity().unregisterReceiver(battery);
        super.onDestroyView();
    }

    /**
     * Shows the interstitial only once it has loaded; otherwise the call does nothing and nothing
     * retries.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
