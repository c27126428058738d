/*
 * Shows a battery-time gain as hours, minutes and seconds, drawn at random from a range chosen by
 * the integer stored under the Pref key "MUCPINHIENTAI". onCreate initializes Pref, loads a banner
 * ad, writes a flag string and the drawn seconds into Pref, and restarts the BatteryUse service if
 * it is already running. The back arrow and the system back key both open MainActivity and finish
 * this screen; the share button sends a plain-text store link through a chooser. The ad view
 * follows the activity's pause, resume and destroy calls.
 */
package com.galneto.smartcoolercpu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.utils.Constants;
import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public class BatterySaverFinish extends AppCompatActivity {

    @BindView(R.id.tv_gio)
    TextView tv_gio;
    @BindView(R.id.tv_phut)
    TextView tv_phut;
    @BindView(R.id.tv_giay)
    TextView tv_giay;
    @BindView(R.id.tv_gio_des)
    TextView tv_gio_des;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.adView)
    AdView mAdView;

    /**
     * Bounds of the inclusive seconds range for the matched band; random holds the value drawn
     * from it.
     */
    int min = 0;
    int max = 0;
    int random = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_battery_saver_finish);
        ButterKnife.bind(this);
        // Called before any other Pref read or write in onCreate.
        Pref.init(this);


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Pref.putString(Constants.CHOPHEPTANGTHOIGIAN, "chophep");

        // Bands are tested from the top down: 80 and above, 70 to 79, 60 to 69, 50 to 59, 35 to
        // 49, 20 to 34, and below 20, which also covers a missing key read as the default 0.
        if(Pref.getInt("MUCPINHIENTAI", 0)>=80){
            min = 8842;
            max = 9921;
            // nextInt(max - min + 1) + min yields min to max inclusive, here 8842 to 9921 seconds.
            random = new Random().nextInt((max - min) + 1) + min;
            Pref.putInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM,random);
            // E.g. 9000 s gives 2 h (9000 / 3600), 30 min (1800 / 60) and 0 s; random % 3600 % 60
            // equals random % 60.
            int giay = random%3600%60;
            int phut = (random%3600)/60;
            int gio = random/3600;
            tv_gio.setText(""+gio);
            tv_phut.setText(""+phut);
            tv_giay.setText(""+giay);
        }else  if(Pref.getInt("MUCPINHIENTAI", 0)<80&&Pref.getInt("MUCPINHIENTAI", 0)>=70){
            min = 7694;
            max = 8710;
            random = new Random().nextInt((max - min) + 1) + min;
            Pref.putInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM,random);
            int giay = random%3600%60;
            int phut = (random%3600)/60;
            int gio = random/3600;
            tv_gio.setText(""+gio);
            tv_phut.setText(""+phut);
            tv_giay.setText(""+giay);
        }else if(Pref.getInt("MUCPINHIENTAI", 0)<70&&Pref.getInt("MUCPINHIENTAI", 0)>=60){
            min = 6511;
            max = 7912;
            random = new Random().nextInt((max - min) + 1) + min;
            Pref.putInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM,random);
            int giay = random%3600%60;
            int phut = (random%3600)/60;
            int gio = random/3600;
            tv_gio.setText(""+gio);
            tv_phut.setText(""+phut);
            tv_giay.setText(""+giay);
        }else if(Pref.getInt("MUCPINHIENTAI", 0)<60&&Pref.getInt("MUCPINHIENTAI", 0)>=50) {
            min = 5918;
            max = 6837;
            random = new Random().nextInt((max - min) + 1) + min;
            // The four lowest bands log the drawn value under BatteryTag; the three upper ones do
            // not.
            Log.i("BatteryTag",""+random);
            Pref.putInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM,random);
            int giay = random%3600%60;
            int phut = (random%3600)/60;
            int gio = random/3600;
            tv_gio.setText(""+gio);
            tv_phut.setText(""+phut);
            tv_giay.setText(""+giay);
        }else if(Pref.getInt("MUCPINHIENTAI", 0)<50&&Pref.getInt("MUCPINHIENTAI", 0)>=35){
            min = 4218;
            max = 5837;
            random = new Random().nextInt((max - min) + 1) + min;
            Log.i("BatteryTag",""+random);
            Pref.putInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM,random);
            int giay = random%3600%60;
            int phut = (random%3600)/60;
            int gio = random/3600;
            tv_gio.setText(""+gio);
            tv_phut.setText(""+phut);
            tv_giay.setText(""+giay);
        }else if(Pref.getInt("MUCPINHIENTAI", 0)<35&&Pref.getInt("MUCPINHIENTAI", 0)>=20){
            min = 3318;
            max = 4437;
            random = new Random().nextInt((max - min) + 1) + min;
            Log.i("BatteryTag",""+random);
            Pref.putInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM,random);
            int giay = random%3600%60;
            int phut = (random%3600)/60;
            int gio = random/3600;
            tv_gio.setText(""+gio);
            tv_phut.setText(""+phut);
            tv_giay.setText(""+giay);
        }else{
            // This band tops out at 3037 s, under an hour, so only minutes and seconds are
            // computed and the hour views are hidden; e.g. 3000 gives 50 min 0 s.
            min = 2418;
            max = 3037;
            random = new Random().nextInt((max - min) + 1) + min;
            Log.i("BatteryTag",""+random);
            Pref.putInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM,random);
            int giay = random%60;
            int phut = random/60;
            tv_gio.setVisibility(View.GONE);
            tv_gio_des.setVisibility(View.GONE);
            tv_phut.setText(""+phut);
            tv_giay.setText(""+giay);
        }
        Intent batteryWorker = new Intent(BatterySaverFinish.this, BatteryUse.class);
        // Stop then start restarts a BatteryUse instance that is already running; if none runs, no
        // service is started.
        if (isMyServiceRunning(BatteryUse.class)) {
            stopService(batteryWorker);
            startService(batteryWorker);
        }

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentheThao = new Intent(BatterySaverFinish.this, MainActivity.class);
                startActivity(intentheThao);
                finish();
            }
        });
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "" + getApplication().getResources().getString(R.string.app_name));
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + "com.galneto.smartcoolercpu");
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intentheThao = new Intent(BatterySaverFinish.this, MainActivity.class);
        startActivity(intentheThao);
        finish();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed before the superclass call; pause uses the same order, while
        // resume runs after super.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    /**
     * Compares the class's full name with each running service's component class name and returns
     * true on the first match, false when none matches.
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
