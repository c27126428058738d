/*
 * Shows a lock-screen style page with a clock, the date, the battery level and a remaining-time
 * readout, kept current by a battery broadcast receiver. onViewCreated binds the views and calls
 * initData, which registers the receiver and sets the date, background, clock format and banner
 * ad. Each broadcast then updates the level views and calls setStatus to choose which stored time
 * values to show. The activity saved in onAttach serves the overflow popup menu.
 */
package com.galneto.smartcoolercpu.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.customview.ShimmerFrameLayout;
import com.galneto.smartcoolercpu.utils.DateTimeUtils;
import com.galneto.smartcoolercpu.utils.DigitalClock;
import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

public class LockScreenFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.tvTime)
    DigitalClock tvTime;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tv_BatteryLv)
    TextView tv_BatteryLv;
    @BindView(R.id.tv_BatteryTemp)
    TextView tv_BatteryTemp;
    @BindView(R.id.pb_battery)
    ProgressBar pb_battery;
    @BindView(R.id.Rl_home)
    RelativeLayout Rl_home;
    /**
     * A new instance is made each time initData runs, once per view creation.
     */
    BatteryBroadcastReceiver battery;
    @BindView(R.id.adView)
    AdView adView;
    @BindView(R.id.tv_TimeH)
    TextView tv_TimeH;
    @BindView(R.id.tv_TimeM)
    TextView tv_TimeM;
    @BindView(R.id.tv_Timeleft)
    TextView tv_Timeleft;
    @BindView(R.id.shimmer)
    ShimmerFrameLayout shimmer;
    /**
     * Set in onAttach only when the context is an Activity; the popup menu in onClick uses it for
     * its MenuInflater and to start MainActivity.
     */
    Activity activity;
    /**
     * The last battery percentage computed by the receiver; it is 0 until the receiver first runs.
     */
    int mCurrentPower = 0;
    public LockScreenFragment() {
        // Required empty public constructor
    }

    public static LockScreenFragment newInstance() {
        return new LockScreenFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        shimmer.startShimmerAnimation();
    }

    @Override
    public void onPause() {
        shimmer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_lock_screen, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding happens here rather than in onCreateView, so the annotated fields are usable
        // only from this point, and initData must run after it.
        ButterKnife.bind(this, view);
        view.findViewById(R.id.action_settings).setOnClickListener(this);
        initData();
    }

    private void initData() {
        Pref.init(getContext());
        battery = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so the receiver gets the current state at once and
        // fills the battery views right away. It is removed in onDestroyView.
        getActivity().registerReceiver(battery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        shimmer.startShimmerAnimation();
        // The pattern gives an abbreviated weekday, a two-digit day and the full month name, taken
        // from the current time in milliseconds.
        tvDate.setText(DateTimeUtils.convertLongToStringWithFormat(System.currentTimeMillis(), "EEE, dd MMMM"));
        // Uses the same Setting_BackGround key and default true as Fm_Setting; when it is false,
        // the layout's own background stays.
        if (Pref.getBoolean("Setting_BackGround", true)) {
            Rl_home.setBackgroundResource(R.drawable.sky_moon);
        }
        // Any tap on the root layout finishes the host activity.
        Rl_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        String timeformat;
        // PREF_TIME_12HOUR defaults to true; a time of 21:05 shows as 9:05 with "h:mm" and as
        // 21:05 with "H:mm".
        if (Pref.getBoolean("PREF_TIME_12HOUR", true)) {
            timeformat = "h:mm";
        } else {
            timeformat = "H:mm";
        }
        tvTime.setFormat(timeformat);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked button and the menu item share the id R.id.action_settings, one on the view
        // and one inside the popup menu.
        if (v.getId() == R.id.action_settings) {
            PopupMenu popup = new PopupMenu(getActivity(), v, Gravity.RIGHT);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_settings:
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            MenuInflater inflater = activity.getMenuInflater();
            inflater.inflate(R.menu.main, popup.getMenu());
            popup.show();

        }
    }

    /**
     * Chooses the remaining-time values by battery status. CHARGING shows the stored integers
     * GIOSAC and PHUTSAC with the charging label, while UNKNOWN, DISCHARGING, NOT_CHARGING and
     * FULL all show the stored strings GIO and PHUT (defaults 3 and 38) with the time-left label.
     * A status outside these five leaves the three views as they were.
     */
    public void setStatus(int statusCode) {
        switch (statusCode) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                tv_TimeH.setText(Pref.getString("GIO", "3"));
                tv_TimeM.setText(Pref.getString("PHUT", "38"));
                tv_Timeleft.setText(getString(R.string.timeleft));
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                // The hour is padded to two digits, so default 1 shows as 01. Minutes are not
                // padded, so default 2 shows as 2.
                tv_TimeH.setText(String.format("%02d", Pref.getInt("GIOSAC", 1)));
                tv_TimeM.setText(Pref.getInt("PHUTSAC", 2) + "");
                tv_Timeleft.setText(getString(R.string.chargingleft));
                break;

            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                tv_TimeH.setText(Pref.getString("GIO", "3"));
                tv_TimeM.setText(Pref.getString("PHUT", "38"));
                tv_Timeleft.setText(getString(R.string.timeleft));
                break;

            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                tv_TimeH.setText(Pref.getString("GIO", "3"));
                tv_TimeM.setText(Pref.getString("PHUT", "38"));
                tv_Timeleft.setText(getString(R.string.timeleft));
                break;

            case BatteryManager.BATTERY_STATUS_FULL:
                tv_TimeH.setText(Pref.getString("GIO", "3"));
                tv_TimeM.setText(Pref.getString("PHUT", "38"));
                tv_Timeleft.setText(getString(R.string.timeleft));
                break;

        }

    }


    /**
     * Declared as an inner, non-static class so it can write directly to the fragment's bound
     * views and mCurrentPower, and call setStatus.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                int temp = intent.getIntExtra("temperature", 0);

                int level = intent.getIntExtra("level", 0);

                // Scale defaults to 100 and level to 0, so a broadcast missing both extras gives 0
                // percent.
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);

                DecimalFormat precision = new DecimalFormat("0.0");

                int mPlugged = intent.getIntExtra("plugged", 0);

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

                // Integer arithmetic that multiplies before dividing: level 45 on scale 50 gives
                // 4500 / 50 = 90, and level 57 on scale 100 gives 57.
                mCurrentPower = 100 * level / scale;

                pb_battery.setProgress(mCurrentPower);

                tv_BatteryLv.setText(mCurrentPower + "%");

                // The temperature text comes from the stored NhietDo value, not from the
                // temperature extra read above.
                if (Pref.getString("COOL_DOWN", "").equalsIgnoreCase("")) {
                    tv_BatteryTemp.setText(Pref.getString("NhietDo", ""));
                } else {
                    tv_BatteryTemp.setText(Pref.getString("NhietDo", ""));
                }
                // The status extra defaults to 0, which matches none of the cases in setStatus, so
                // the time views keep their previous text.
                setStatus(status);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from initData. The receiver writes to bound views, so it must
        // stop before the view is gone.
        getActivity().unregisterReceiver(battery);
        super.onDestroyView();
    }

}
