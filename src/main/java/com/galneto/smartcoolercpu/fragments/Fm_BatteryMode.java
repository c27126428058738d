/*
 * Lets the user pick one of four preset battery modes and applies each one by changing device
 * settings: Wi-Fi, screen brightness, screen-off timeout, ringer mode, account sync and Bluetooth.
 * onCreateView inflates the layout, loads a banner ad, gets the Wi-Fi and audio services, marks
 * the saved mode's row as checked and wires each row to a confirmation dialog. Confirming a dialog
 * runs the toggle helpers in turn, stores the mode number 1 to 4 under "CHE_DO_TIET_KIEM" through
 * Pref and moves the checked image to that row. The helpers rely on fields filled in onCreateView,
 * so they only work after the view exists.
 */
package com.galneto.smartcoolercpu.fragments;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.utils.BrightnessTools;
import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Fm_BatteryMode extends Fragment {

    ImageView imgGeneral, imgSleep, imgProlong, imgRecom;
    LinearLayout lnGeneral, lnSleepMode, lnProlongMode, lnRecommend;
    View view;
    AudioManager audiomanager;
    /**
     * Stays null until onCreateView fetches the service, so OnWifi and OffWifi need the view to
     * have been created first.
     */
    private WifiManager wifiManager = null;
    /**
     * Read once when the fragment object is built; getDefaultAdapter returns null on a device
     * without Bluetooth, which OnBluetooth and OffBluetooth check for before touching it.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    InterstitialAd mInterstitialAd;
    private AdView mAdView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_batterymode, container, false);
        // Loads the banner placed in the layout with a default request, each time the view is
        // created.
        mAdView = (AdView) view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Pref is initialised here, before the getInt reads below and before any dialog writes the
        // mode with putInt.
        Pref.init(getContext());
        // Both managers come from the application context; wifiManager serves OnWifi and OffWifi,
        // audiomanager serves OnRingtone and OffRingtone.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        audiomanager = (AudioManager) getActivity().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);


        imgGeneral = (ImageView) view.findViewById(R.id.imgGeneral);
        // The saved mode picks which row starts checked: 1 general, 2 sleep, 3 prolong, 4
        // recommended. The default 0, when nothing was ever saved, matches none, so every image
        // keeps its layout drawable.
        if (Pref.getInt("CHE_DO_TIET_KIEM", 0) == 1) {
            imgGeneral.setImageResource(R.drawable.checked1);
        }

        imgSleep = (ImageView) view.findViewById(R.id.imgSleep);
        if (Pref.getInt("CHE_DO_TIET_KIEM", 0) == 2) {
            imgSleep.setImageResource(R.drawable.checked1);
        }
        imgProlong = (ImageView) view.findViewById(R.id.imgProlong);
        if (Pref.getInt("CHE_DO_TIET_KIEM", 0) == 3) {
            imgProlong.setImageResource(R.drawable.checked1);
        }
        imgRecom = (ImageView) view.findViewById(R.id.imgRecom);
        if (Pref.getInt("CHE_DO_TIET_KIEM", 0) == 4) {
            imgRecom.setImageResource(R.drawable.checked1);
        }
        lnGeneral = (LinearLayout) view.findViewById(R.id.lnGeneral);
        // Each row only opens its dialog; no setting changes until that dialog's apply button is
        // pressed.
        lnGeneral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlertDialog1();
            }
        });

        lnSleepMode = (LinearLayout) view.findViewById(R.id.lnSleepMode);
        lnSleepMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                displayAlertDialog2();

            }
        });
        lnProlongMode = (LinearLayout) view.findViewById(R.id.lnProlongMode);
        lnProlongMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlertDialog3();
            }
        });
        lnRecommend = (LinearLayout) view.findViewById(R.id.lnRecommend);
        lnRecommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                displayAlertDialog4();
            }
        });

        return view;
    }

    /**
     * Automatic brightness is stopped first so the manual level set next is not overridden by the
     * system. progress is a percent; it is saved on the 0 to 255 scale, so 50 saves 128.
     */
    void clickBrightness(int progress) {
        BrightnessTools.stopAutoBrightness(getActivity());
        BrightnessTools.setBrightness(getActivity(), progress);
        BrightnessTools.saveBrightness(getActivity().getContentResolver(), Math.round(progress * 255 / 100f));

    }

    /**
     * Master sync is the device-wide auto-sync switch; it is written only when it differs from the
     * wanted value, so a repeated call does nothing. OnSync follows the same pattern in reverse.
     */
    void OffSync() {
        if (ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(false);
        }
    }

    /**
     * Relies on the null check for devices without Bluetooth, and calls enable only when the
     * adapter is off; OffBluetooth mirrors this for disable.
     */
    void OnBluetooth() {
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        }
    }

    void OffBluetooth() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    void OnSync() {
        if (!ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(true);
        }
    }

    /**
     * time is in milliseconds, so 60 * 1000 is one minute. From Android 6.0 (M) writing system
     * settings needs the user's grant; without it this opens the app's write-settings page as a
     * new task and the timeout is not written on this call. Earlier versions write it directly.
     */
    private void lockSceenTimeout(int time) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(getActivity())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getApplicationContext().getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else
                Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
        } else
            Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, time);
    }

    /**
     * Acts only in the fully enabled state; while Wi-Fi is still enabling or disabling the call
     * does nothing. OnWifi likewise acts only in the fully disabled state.
     */
    void OffWifi() {
        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
            wifiManager.setWifiEnabled(false);
        }
    }

    void OnWifi() {

        if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
            wifiManager.setWifiEnabled(true);
        }
    }

    void OnRingtone() {
        audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    }

    void OffRingtone() {
        // Sets vibrate, not silent; OnRingtone restores normal ringing.
        audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
    }

    /**
     * General mode: Wi-Fi on, brightness 50% (saved as 128), one-minute timeout, normal ringer,
     * sync and Bluetooth off.
     */
    public void displayAlertDialog1() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_custom_dialog1, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle(getString(R.string.general_mode));
        builder1.setView(view);
        // Not cancelable, so back presses and outside touches do not dismiss it; only the two
        // buttons close it, and the empty cancel listener just closes without changing anything.
        builder1.setCancelable(false);
        builder1.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        builder1.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                OnWifi();
                // Before M the brightness is written straight away. On M and later without the
                // write-settings grant, the settings page is opened with request code 2 and
                // brightness is skipped for this press; lockSceenTimeout below then finds the same
                // missing grant and opens that page as well.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    clickBrightness(50);
                } else {
                    if (!Settings.System.canWrite(getActivity())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, 2);
                    } else {
                        clickBrightness(50);
                    }
                }
                lockSceenTimeout(60 * 1000);
                OnRingtone();
                OffSync();
                OffBluetooth();
                // The mode is stored, then one image is set checked and the other three unchecked,
                // so exactly one row stays marked and it matches the value onCreateView reads next
                // time.
                Pref.putInt("CHE_DO_TIET_KIEM", 1);
                imgGeneral.setImageResource(R.drawable.checked1);
                imgProlong.setImageResource(R.drawable.uncheck);
                imgRecom.setImageResource(R.drawable.uncheck);
                imgSleep.setImageResource(R.drawable.uncheck);
            }
        });
        AlertDialog alertDialog = builder1.create();
        alertDialog.show();

    }

    /**
     * Sleep mode: Wi-Fi off, brightness 20% (20 * 255 / 100 = 51), 30-second timeout, Bluetooth
     * and sync off, ringer normal. The dialog and permission flow match displayAlertDialog1.
     */
    public void displayAlertDialog2() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_custom_dialog2, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle(getString(R.string.sleep_mode));
        builder1.setView(view);
        builder1.setCancelable(false);
        builder1.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        builder1.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                OffWifi();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    clickBrightness(20);
                } else {
                    if (!Settings.System.canWrite(getActivity())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, 2);
                    } else {
                        clickBrightness(20);
                    }
                }
                lockSceenTimeout(30 * 1000);
                OffBluetooth();
                OffSync();
                OnRingtone();
                Pref.putInt("CHE_DO_TIET_KIEM", 2);
                imgSleep.setImageResource(R.drawable.checked1);
                imgGeneral.setImageResource(R.drawable.uncheck);
                imgProlong.setImageResource(R.drawable.uncheck);
                imgRecom.setImageResource(R.drawable.uncheck);
            }
        });
        AlertDialog alertDialog = builder1.create();
        alertDialog.show();

    }

    /**
     * Prolong mode, with the lowest brightness and shortest timeout of the four: Wi-Fi off,
     * brightness 10% (10 * 255 / 100 = 25.5, rounded to 26), 15-second timeout, Bluetooth and sync
     * off, ringer on vibrate.
     */
    public void displayAlertDialog3() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_custom_dialog3, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle(getString(R.string.prolong_mode));
        builder1.setView(view);
        builder1.setCancelable(false);
        builder1.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        builder1.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                OffWifi();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    clickBrightness(10);
                } else {
                    if (!Settings.System.canWrite(getActivity())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, 2);
                    } else {
                        clickBrightness(10);
                    }
                }
                lockSceenTimeout(15 * 1000);
                OffBluetooth();
                OffSync();
                // The only mode that calls OffRingtone; the other three set the ringer back to
                // normal.
                OffRingtone();
                Pref.putInt("CHE_DO_TIET_KIEM", 3);
                imgProlong.setImageResource(R.drawable.checked1);
                imgSleep.setImageResource(R.drawable.uncheck);
                imgGeneral.setImageResource(R.drawable.uncheck);
                imgRecom.setImageResource(R.drawable.uncheck);
            }
        });
        AlertDialog alertDialog = builder1.create();
        alertDialog.show();

    }

    /**
     * Recommended mode: Wi-Fi on, brightness 40% (40 * 255 / 100 = 102), 45-second timeout, normal
     * ringer, Bluetooth off, and the only mode that turns sync on.
     */
    public void displayAlertDialog4() {

        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_custom_dialog4, null);
        AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
        builder1.setTitle(getString(R.string.recomend_using));
        builder1.setView(view);
        builder1.setCancelable(false);
        builder1.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
        builder1.setPositiveButton(getResources().getString(R.string.apply), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                OnWifi();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    clickBrightness(40);
                } else {
                    if (!Settings.System.canWrite(getActivity())) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                        startActivityForResult(intent, 2);
                    } else {
                        clickBrightness(40);
                    }
                }
                lockSceenTimeout(45 * 1000);
                OnRingtone();
                // OnSync reverses the OffSync done by the other three modes.
                OnSync();
                OffBluetooth();
                // Stores 4, the value onCreateView checks to mark imgRecom.
                Pref.putInt("CHE_DO_TIET_KIEM", 4);
                imgRecom.setImageResource(R.drawable.checked1);
                imgProlong.setImageResource(R.drawable.uncheck);
                imgSleep.setImageResource(R.drawable.uncheck);
                imgGeneral.setImageResource(R.drawable.uncheck);

            }
        });
        AlertDialog alertDialog = builder1.create();
        alertDialog.show();

    }


}
