/*
 * Shows a battery status screen that updates live from the system battery broadcast and lets the
 * user toggle two stored settings, "SETTING_BAOTROM" and "BAOPINDAY". onCreate binds the views,
 * loads the ad banner, registers BatteryBroadcastReceiver and starts the BatteryUse service if it
 * is not running. It also attaches click handlers and paints both toggles from Pref. Each battery
 * broadcast runs onReceive, which computes the charge percentage, fills the level and time views,
 * then calls charginMethod and setStatus in that order. On API 23 and later, a toggle changes only
 * when checkPermission reports all five runtime permissions granted; otherwise the user is sent to
 * PermissionAPp. onDestroy unregisters the receiver that onCreate registered.
 */
package com.galneto.smartcoolercpu;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.DecimalFormat;

import me.itangqi.waveloadingview.WaveLoadingView;

public class SacPin extends AppCompatActivity {

    @BindView(R.id.pb_battery)
    ProgressBar pb_battery;

    @BindView(R.id.tv_BatteryLv)
    TextView tv_BatteryLv;

    @BindView(R.id.btn_Optimize)
    Button btn_Optimize;

    @BindView(R.id.tv_TimeH)
    TextView tv_TimeH;

    @BindView(R.id.tv_TimeM)
    TextView tv_TimeM;

    @BindView(R.id.img_status)
    ImageView img_status;

    @BindView(R.id.tv_Status)
    TextView tv_Status;

    @BindView(R.id.ln_Status)
    LinearLayout ln_Status;

    @BindView(R.id.wave_fastchager)
    WaveLoadingView wave_fastchager;


    @BindView(R.id.wave_fullchager)
    WaveLoadingView wave_fullchager;

    @BindView(R.id.wave_Trickle)
    WaveLoadingView wave_Trickle;

    @BindView(R.id.tv_waiting)
    TextView tv_waiting;

    @BindView(R.id.tv_full)
    TextView tv_full;

    @BindView(R.id.tv_tricke)
    TextView tv_tricke;

    @BindView(R.id.img_share)
    ImageView img_share;

    @BindView(R.id.tv_Charger)
    TextView tv_Charger;

    @BindView(R.id.img_option)
    ImageView img_option;

    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Loaded once from the assets folder in onCreate and applied only to tv_Charger.
     */
    Typeface type;
    @BindView(R.id.img_Antitheft)
    ImageView img_Antitheft;


    @BindView(R.id.img_BatteryFullAlarm)
    ImageView img_BatteryFullAlarm;
    @BindView(R.id.ln_Antitheft)
    LinearLayout ln_Antitheft;
    @BindView(R.id.ln_FullAlarm)
    LinearLayout ln_FullAlarm;

    View view;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private BatteryBroadcastReceiver battery;
    /**
     * Charge percentage from the latest broadcast, from 0 to 100 when the level is within the
     * scale.
     */
    int mCurrentPower = 0;
    Intent intent = null;
    /**
     * Last plug label shown; it keeps its old value when the plug type is neither AC nor USB.
     */
    String BatteryStatus = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sac_pin);
        // Must run before any bound field is used, since every view field stays null until
        // binding.
        ButterKnife.bind(this);
        type = Typeface.createFromAsset(getAssets(), "fonts/Tabitha.ttf");

        tv_Charger.setTypeface(type);
        // Initialised before the Pref reads below and before the receiver reads Pref.
        Pref.init(this);
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        battery = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and the views fill without waiting for a change.
        this.registerReceiver(battery, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
        btn_Optimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), FastChagerActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the next
                // activity does not return here.
                finish();
            }
        });


        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.galneto.smartcoolercpu";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        // Performs the same share action as img_share.
        img_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "https://play.google.com/store/apps/details?id=com.galneto.smartcoolercpu";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getApplication().getResources().getString(R.string.app_name));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });

        Intent intent = new Intent(this, BatteryUse.class);
        // The check avoids a second start request while BatteryUse already appears in the
        // running-services list.
        if (!isMyServiceRunning(BatteryUse.class)) {
            startService(intent);
        }
        // Paints each toggle from its stored flag; an absent flag counts as false and shows the
        // unchecked image.
        if (Pref.getBoolean("SETTING_BAOTROM", false)) {
           img_Antitheft.setImageResource(R.drawable.checked1);
        } else {
            img_Antitheft.setImageResource(R.drawable.uncheck);
        }

        if (Pref.getBoolean("BAOPINDAY", false)) {
           img_BatteryFullAlarm.setImageResource(R.drawable.checked1);
        } else {
          img_BatteryFullAlarm.setImageResource(R.drawable.uncheck);
        }


        ln_FullAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runtime permissions apply above LOLLIPOP_MR1, that is API 23 and later; on older
                // devices the flag flips directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkPermission()) {
                        Intent intent = new Intent(getApplicationContext(), PermissionAPp.class);
                        startActivity(intent);
                    } else {
                        if (Pref.getBoolean("BAOPINDAY", false)) {
                            Pref.putBoolean("BAOPINDAY", false);
                            img_BatteryFullAlarm.setImageResource(R.drawable.uncheck);
                        } else {
                            Pref.putBoolean("BAOPINDAY", true);
                            img_BatteryFullAlarm.setImageResource(R.drawable.checked1);
                        }

                    }
                } else {
                    if (Pref.getBoolean("BAOPINDAY", false)) {
                        Pref.putBoolean("BAOPINDAY", false);
                        img_BatteryFullAlarm.setImageResource(R.drawable.uncheck);
                    } else {
                        Pref.putBoolean("BAOPINDAY", true);
                        img_BatteryFullAlarm.setImageResource(R.drawable.checked1);
                    }

                }

            }
        });

        ln_Antitheft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkPermission()) {
                        Intent intent = new Intent(getApplicationContext(), PermissionAPp.class);
                        startActivity(intent);
                    } else {
                        // With no stored password, the tap opens PasswordActivity and the flag
                        // stays unchanged, so it can only be switched on once a non-empty password
                        // exists.
                        if (Pref.getString("PASSWORD_BAOTROM", "").equals("")) {
                            Intent intent = new Intent(SacPin.this, PasswordActivity.class);
                            startActivity(intent);
                        } else if (Pref.getBoolean("SETTING_BAOTROM", false)) {
                            Pref.putBoolean("SETTING_BAOTROM", false);
                            img_Antitheft.setImageResource(R.drawable.uncheck);
                        } else {
                            Pref.putBoolean("SETTING_BAOTROM", true);
                            img_Antitheft.setImageResource(R.drawable.checked1);
                        }
                    }
                } else {

                    if (Pref.getString("PASSWORD_BAOTROM", "").equals("")) {
                        Intent intent = new Intent(SacPin.this, PasswordActivity.class);
                        startActivity(intent);
                    } else if (Pref.getBoolean("SETTING_BAOTROM", false)) {
                        Pref.putBoolean("SETTING_BAOTROM", false);
                        img_Antitheft.setImageResource(R.drawable.uncheck);
                    } else {
                        Pref.putBoolean("SETTING_BAOTROM", true);
                        img_Antitheft.setImageResource(R.drawable.checked1);
                    }


                }
            }
        });

        // Same behaviour as the ln_FullAlarm handler, so tapping the icon or its row gives the
        // same result.
        img_BatteryFullAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkPermission()) {
                        Intent intent = new Intent(getApplicationContext(), PermissionAPp.class);
                        startActivity(intent);
                    } else {
                        if (Pref.getBoolean("BAOPINDAY", false)) {
                            Pref.putBoolean("BAOPINDAY", false);
                            img_BatteryFullAlarm.setImageResource(R.drawable.uncheck);
                        } else {
                            Pref.putBoolean("BAOPINDAY", true);
                            img_BatteryFullAlarm.setImageResource(R.drawable.checked1);
                        }

                    }
                } else {
                    if (Pref.getBoolean("BAOPINDAY", false)) {
                        Pref.putBoolean("BAOPINDAY", false);
                        img_BatteryFullAlarm.setImageResource(R.drawable.uncheck);
                    } else {
                        Pref.putBoolean("BAOPINDAY", true);
                        img_BatteryFullAlarm.setImageResource(R.drawable.checked1);
                    }

                }
            }
        });

        // Same behaviour as the ln_Antitheft handler, including the password check before
        // toggling.
        img_Antitheft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!checkPermission()) {
                        Intent intent = new Intent(getApplicationContext(), PermissionAPp.class);
                        startActivity(intent);
                    } else {
                        if (Pref.getString("PASSWORD_BAOTROM", "").equals("")) {
                            Intent intent = new Intent(SacPin.this, PasswordActivity.class);
                            startActivity(intent);
                        } else if (Pref.getBoolean("SETTING_BAOTROM", false)) {
                            Pref.putBoolean("SETTING_BAOTROM", false);
                            img_Antitheft.setImageResource(R.drawable.uncheck);
                        } else {
                            Pref.putBoolean("SETTING_BAOTROM", true);
                            img_Antitheft.setImageResource(R.drawable.checked1);
                        }
                    }
                } else {

                    if (Pref.getString("PASSWORD_BAOTROM", "").equals("")) {
                        Intent intent = new Intent(SacPin.this, PasswordActivity.class);
                        startActivity(intent);
                    } else if (Pref.getBoolean("SETTING_BAOTROM", false)) {
                        Pref.putBoolean("SETTING_BAOTROM", false);
                        img_Antitheft.setImageResource(R.drawable.uncheck);
                    } else {
                        Pref.putBoolean("SETTING_BAOTROM", true);
                        img_Antitheft.setImageResource(R.drawable.checked1);
                    }


                }
            }
        });


    }

    /**
     * Returns true only when every one of the five permissions below is granted; a single denial
     * sends the toggle handlers to PermissionAPp.
     */
    private boolean checkPermission() {
        int fineLocationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION);
        int cameraPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);
        int contactsPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS);
        int smsPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_SMS);
        int phonePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);


        return fineLocationPermission == PackageManager.PERMISSION_GRANTED &&
                cameraPermission == PackageManager.PERMISSION_GRANTED &&
                contactsPermission == PackageManager.PERMISSION_GRANTED &&
                smsPermission == PackageManager.PERMISSION_GRANTED &&
                phonePermission == PackageManager.PERMISSION_GRANTED;
    }

    public class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Guards against any other action reaching this receiver.
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                int scal = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                DecimalFormat df = new DecimalFormat("0.0");
                int plugged = intent.getIntExtra("plugged", 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // Integer division truncates: level 57 with scale 100 gives 57, level 150 with
                // scale 200 gives 75, and level 199 with scale 200 gives 99. A missing scale extra
                // defaults to 100.
                mCurrentPower = level * 100 / scal;
                pb_battery.setProgress(mCurrentPower);
                tv_BatteryLv.setText(mCurrentPower + "%");
                // Shows the stored values, or 2 and 3 when nothing is stored.
                tv_TimeM.setText(Pref.getInt("PHUTSAC", 2) + "");
                // A literal "0" is prefixed, so a stored value of 3 displays as "03".
                tv_TimeH.setText("0" + Pref.getInt("GIOSAC", 3));

                // Order matters: setStatus runs last and overwrites tv_full, so at 100 % while
                // discharging tv_full ends as waiting rather than ongoing.
                charginMethod(plugged);
                // Only exactly 100 shows the two later-stage waves; 99 hides them.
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
                setStatus(status, mCurrentPower);
            }
        }
    }


    // Updates the charging stage views for a BatteryManager status code.
    public void setStatus(int value, int batteryLv) {
        // Status codes not listed, such as 0 when the extra is missing, match no case and leave
        // these views as they were.
        switch (value) {
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
                ln_Status.setVisibility(View.GONE);
                tv_waiting.setText(getString(R.string.waiting));
                tv_full.setText(getString(R.string.ongoing));
                // The same -5 progress value is used in every non-charging case.
                wave_fastchager.setProgressValue(-5);
                break;
            case BatteryManager.BATTERY_STATUS_CHARGING:
                ln_Status.setVisibility(View.VISIBLE);
                // While charging, the first wave tracks the percentage; tv_full keeps whatever
                // onReceive set.
                wave_fastchager.setProgressValue(batteryLv);
                tv_waiting.setText(getString(R.string.ongoing));
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                ln_Status.setVisibility(View.GONE);
                tv_waiting.setText(getString(R.string.waiting));
                wave_fastchager.setProgressValue(-5);
                // Hides the trickle wave even when onReceive has just shown it at 100 %.
                wave_Trickle.setVisibility(View.GONE);
                tv_full.setText(getString(R.string.waiting));
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                tv_waiting.setText(getString(R.string.waiting));
                ln_Status.setVisibility(View.GONE);
                wave_fastchager.setProgressValue(-5);
                tv_full.setText(getString(R.string.waiting));
                break;
            // Visibility is not changed here; the waves show only when onReceive has seen exactly
            // 100 %.
            case BatteryManager.BATTERY_STATUS_FULL:
                wave_fastchager.setProgressValue(-5);
                wave_fullchager.setProgressValue(batteryLv);
                wave_Trickle.setProgressValue(batteryLv);
                ln_Status.setVisibility(View.GONE);
                tv_waiting.setText(getString(R.string.waiting));
                tv_full.setText(getString(R.string.ongoing));
                wave_fullchager.setProgressValue(batteryLv);
                wave_Trickle.setProgressValue(batteryLv);
                break;
        }
    }

    /**
     * Maps the plug extra to the connector icon and label; AC and USB both use the usb_connector
     * image.
     */
    public void charginMethod(int value) {
        // Other values, including 0 for unplugged and wireless charging, match no case and leave
        // the icon and label unchanged.
        switch (value) {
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

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy releases the receiver registered in onCreate;
        // calling it without a matching registration would throw.
        unregisterReceiver(battery);
        super.onDestroy();

    }

    @Override
    public void onBackPressed() {

        finish();
        super.onBackPressed();

    }

    /**
     * Scans running services and returns true on the first entry whose component class name equals
     * serviceClass's fully qualified name.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
