/*
 * Shows a battery screen. Call and browsing times are random base minutes scaled by a stored
 * battery percentage, and a receiver for battery-change broadcasts fills in the live voltage. A
 * radar scan runs for 5 seconds before the results layout is revealed. Back, by button or key,
 * returns to MainActivity; the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.galneto.smartcoolercpu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.utils.Pref;
import com.kongqw.radarscanviewlibrary.RadarScanView;

import java.text.DecimalFormat;
import java.util.Random;

public class FastChagerActivity extends AppCompatActivity {

    @BindView(R.id.radarScanView)
    RadarScanView radarScanView;

    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.ln_show)
    LinearLayout ln_show;

    @BindView(R.id.tv_scan)
    TextView tv_scan;

    @BindView(R.id.tv_gigoi)
    TextView tv_gigoi;

    @BindView(R.id.tv_gioweb)
    TextView tv_gioweb;

    @BindView(R.id.tv_Vol)
    TextView tv_Vol;

    BatteryBroadcastReceiver batteryBroadcastReceiver;

    String TAG = "FastChagerActivity";
    int tongtimegoi = 0;
    int tongtimeduyetweb = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_chager);
        ButterKnife.bind(this);
        Pref.init(this);
        Random random = new Random();

        //tinh cuoc thoi gian goi dien
        tongtimegoi = random.nextInt(45) + 186;
        // Base 186 to 230 minutes times the stored percentage, using 30 as the fallback passed to
        // Pref.getInt. For example, base 200 at 30 gives 60 minutes, shown as "1h0m".
        int timegoihienthai = tongtimegoi * Pref.getInt("MUCPINHIENTAI", 30) / 100;
        Log.i(TAG, "" + timegoihienthai);

        // Splits the minutes into hours and the rest, with no zero padding, so 125 becomes "2h5m".
        int hour = timegoihienthai / 60;
        int min = timegoihienthai % 60;

        tv_gigoi.setText(hour + "h" + min + "m");

        //tinh toan thoi gian duyet web
        tongtimeduyetweb = random.nextInt(96) + 300;
        int timewebhienthai = tongtimeduyetweb * Pref.getInt("MUCPINHIENTAI", 30) / 100;
        int hour_web = timewebhienthai / 60;
        int min_web = timewebhienthai % 60;

        tv_gioweb.setText(hour_web + "h" + min_web + "m");

        /*hien thi vol*/
        batteryBroadcastReceiver = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the last battery state is delivered
        // right after registering and the voltage appears without waiting for a change.
        registerReceiver(batteryBroadcastReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        radarScanView.setRadarScanTime(1000)                 // 扫描时差（毫秒）    Scanning interval (ms)
                .setRadarBackgroundColor(Color.TRANSPARENT)  // 背景颜色           Background color
                .setRadarBackgroundLinesNumber(4)            // 背景线条数量       Number of background lines
                .setRadarBackgroundLinesWidth(2f)          // 背景线条宽度(dp)   Background line width (dp)
                .setRadarBackgroundLinesColor(Color.WHITE)    // 背景线条颜色       Background line color
                .setRadarScanColor(Color.WHITE)               // 扫描区域颜色       Scanning area color
                .setRadarScanAlpha(0xAA);

        radarScanView.startScan();

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FastChagerActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });



        // After 5 seconds the scan stops and the hidden results become visible; until then only
        // the radar is shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "-----");
                radarScanView.stopScan();
                tv_scan.setText(getString(R.string.done));
                ln_show.setVisibility(View.VISIBLE);

            }
        }, 5000);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    /*broadcastReceiver*/

    public class BatteryBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                //获取当前电量
                int level = intent.getIntExtra("level", 0);
                //获取手机总电量
                int scale = intent.getIntExtra("scale", 100);
                int vol = intent.getIntExtra("voltage", 0);
                int temp = intent.getIntExtra("temperature", 0);
                int status = intent.getIntExtra("status", 0);

                DecimalFormat decimalFormat = new DecimalFormat("0.0");
                // Voltage arrives in millivolts and is shown in volts with one decimal: 4123
                // becomes "4.1V".
                tv_Vol.setText(decimalFormat.format(vol * 0.001) + "V");
            }
        }
    }

    /*destroyBatteryBroadcastReceiver*/

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(batteryBroadcastReceiver);
        super.onDestroy();
    }
}
