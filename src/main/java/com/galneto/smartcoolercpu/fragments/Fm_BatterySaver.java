/*
 * Shows the battery level and a grid of toggle icons for device settings, and lets each tap change
 * the matching setting. onCreateView binds the views, loads an interstitial ad and registers a
 * battery receiver. It then calls one create method per toggle; each reads the current system
 * state to pick an icon, and the brightness and screen-timeout ones also seed the counters num and
 * dem that their click handlers step through. onClick routes each icon tap to its click method,
 * which writes the setting and swaps the icon. The receiver fills the battery readout from the
 * broadcast and stored preferences until onDestroyView unregisters it.
 */
package com.galneto.smartcoolercpu.fragments;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.BatterySaverFinish;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.utils.BrightnessTools;
import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;

/**
 * Acts as the click listener for the eight toggle icons through onClick; the optimize button gets
 * its own anonymous listener instead.
 */
public class Fm_BatterySaver extends Fragment implements View.OnClickListener {
    @BindView(R.id.pb_battery)
    ProgressBar pb_battery;
    @BindView(R.id.tv_BatteryLv)
    TextView tv_BatteryLv;
    /**
     * Battery percentage from the latest broadcast; it stays within 0 to 100 while the reported
     * level does not exceed the scale.
     */
    int mCurrentPower = 0;
    @BindView(R.id.tv_BatteryTemp)
    TextView tv_BatteryTemp;
    @BindView(R.id.btn_Optimize)
    Button btn_Optimize;
    BatteryBroadcastReceiver battery;

    @BindView(R.id.tv_TimeH)
    TextView tv_TimeH;
    @BindView(R.id.tv_TimeM)
    TextView tv_TimeM;
    @BindView(R.id.img_bluetooth)
    ImageView img_bluetooth;
    @BindView(R.id.img_lockscreen)
    ImageView img_lockscreen;
    @BindView(R.id.img_ringtone)
    ImageView img_ringtone;
    @BindView(R.id.img_syns)
    ImageView img_syns;
    @BindView(R.id.img_airplane)
    ImageView img_airplane;
    @BindView(R.id.img_wifi)
    ImageView img_wifi;
    @BindView(R.id.img_flash)
    ImageView img_flash;
    @BindView(R.id.img_brightness)
    ImageView img_brightness;
    @BindView(R.id.tv_Timeleft)
    TextView tv_Timeleft;
    Typeface type;
    /**
     * Fetched when the fragment is constructed; createBluetooth and clickBlueTooth both check it
     * for null before any use.
     */
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Index of the current screen-timeout step, 0 to 6 for 15 s through 30 min; -1 means no step,
     * which is both the start value and the value after the cycle wraps.
     */
    int dem = -1;
    View view;
    /**
     * Index of the next brightness step clickBrightness applies: 0 is auto, 1 to 3 are the fixed
     * levels, and 4 wraps to 0. createBrightness sets it to one past the state currently shown.
     */
    private int num = 0;

    AudioManager audiomanager;
    AudioManager mode = null;


    InterstitialAd mInterstitialAd;
    private WifiManager wifiManager = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fm_batterysaver, container, false);

        // Binding must come before any line below, because the listeners and create methods all
        // touch bound fields.
        ButterKnife.bind(this, view);
        // Pref has to be ready before the battery receiver runs, because onReceive reads stored
        // strings from it.
        Pref.init(getActivity());
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.inter_cu));
        // The ad loads in the background; showInterstitial only shows it once isLoaded reports
        // true.
        mInterstitialAd.loadAd(adRequest);
        type = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Tabitha.ttf");
        tv_Timeleft.setTypeface(type);
        battery = new BatteryBroadcastReceiver();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last value at
        // once and fills the readout. It is unregistered in onDestroyView.
        getActivity().registerReceiver(battery, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // Opens the finish screen and then finishes the host activity.
        btn_Optimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), BatterySaverFinish.class);
                startActivity(intent);
                getActivity().finish();
            }
        });
        Onclick();

        // Each create method reads live system state to set the starting icon; they run after the
        // listeners are attached but before the user can tap.
        createBluetooth();
        createTimeoutScreen();
        CreateAudioManager_();
        createSyns();
        create_Airplane();
        createCamera();
        createBrightness();
        // Must be assigned before createWifi and clickWifi, which read it without a null check;
        // the application context supplies the Wi-Fi service.
        wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        createWifi();


        return view;
    }

    private void Onclick() {
        img_bluetooth.setOnClickListener(this);
        img_lockscreen.setOnClickListener(this);
        img_ringtone.setOnClickListener(this);
        img_syns.setOnClickListener(this);
        img_airplane.setOnClickListener(this);
        img_flash.setOnClickListener(this);
        img_brightness.setOnClickListener(this);
        img_wifi.setOnClickListener(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; an unknown id does nothing.
        switch (view.getId()) {
            case R.id.img_airplane:
                clickAirPlane();
                break;
            case R.id.img_bluetooth:
                clickBlueTooth();
                break;
            case R.id.img_brightness:
                click_Brightness();
                break;
            case R.id.img_flash:
                CLick_Flash();
                break;
            case R.id.img_lockscreen:
                clickLockScreen();
                break;
            case R.id.img_ringtone:
                ClickAudio();
                break;
            case R.id.img_syns:
                clickSysn();
                break;
            case R.id.img_wifi:
                clickWifi();
                break;
            default:
                break;
        }
    }

    public void createWifi() {
        // Only the two settled states pick an icon; while Wi-Fi is enabling, disabling or unknown,
        // the icon from the layout stays.
        int wifiState = wifiManager.getWifiState();
        if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            img_wifi.setImageResource(R.drawable.wifi_off);
        } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            img_wifi.setImageResource(R.drawable.wifi_on);
        }
    }

    public void clickWifi() {
        // Toggles based on the current state, so a tap during a transition does nothing. The icon
        // is set at once, without waiting for the system to finish the change.
        int wifiState = wifiManager.getWifiState();
        if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
            wifiManager.setWifiEnabled(true);
            img_wifi.setImageResource(R.drawable.wifi_on);
        } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            wifiManager.setWifiEnabled(false);
            img_wifi.setImageResource(R.drawable.wifi_off);
        }
    }

    private void click_Brightness() {
        try {
            // Below API 23 brightness can be written without a grant; from 23 up the
            // write-settings grant is needed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                clickBrightness();
            } else {
                // Without the grant, this tap only opens the system page for this package with
                // request code 4444; brightness changes on a later tap.
                if (!Settings.System.canWrite(getActivity())) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivityForResult(intent, 4444);
                } else {
                    clickBrightness();
                }
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the icon and num stay as they were.
            e.printStackTrace();
        }
    }

    void clickBrightness() {
        if (num == 4) {
            num = 0;
        }
        switch (num) {
            case 0:
                BrightnessTools.startAutoBrightness(getActivity());//đang ở trạng thái tự động
                img_brightness.setImageResource(R.drawable.sang_auto);
                break;
            case 1:
                BrightnessTools.stopAutoBrightness(getActivity());
                // Each fixed step passes a percent to setBrightness and a 0 to 255 value to
                // saveBrightness: 10% of 255 is 25.5, stored as 26, and 50% is 127.5, stored as
                // 128.
                BrightnessTools.setBrightness(getActivity(), 10);
                BrightnessTools.saveBrightness(getActivity().getContentResolver(), 26);
                img_brightness.setImageResource(R.drawable.sang10);
                break;
            case 2:
                BrightnessTools.stopAutoBrightness(getActivity());
                BrightnessTools.setBrightness(getActivity(), 50);
                BrightnessTools.saveBrightness(getActivity().getContentResolver(), 128);
                img_brightness.setImageResource(R.drawable.sang50);
                break;
            case 3:
                BrightnessTools.stopAutoBrightness(getActivity());
                BrightnessTools.setBrightness(getActivity(), 100);
                BrightnessTools.saveBrightness(getActivity().getContentResolver(), 255);
                img_brightness.setImageResource(R.drawable.sang100);
                break;
        }
        Log.e("bright", String.valueOf(BrightnessTools.getScreenBrightness(getActivity())));
        // Advanced after the switch, so the next tap applies the following step; after case 3 num
        // reaches 4, and the next call wraps it to auto.
        num++;
    }

    void createBrightness() {
        // Scales the 0 to 255 reading to a percent by integer division. For example, 128 * 100 /
        // 255 = 50, which picks the 50 icon and sets num to 3.
        int bright = BrightnessTools.getScreenBrightness(getActivity()) * 100 / 255;
        // Auto mode takes priority over the level. num is set to the step after the one shown, so
        // auto gives 1 and the first tap goes to the 10 level.
        if (BrightnessTools.isAutoBrightness(getActivity().getContentResolver())) {
            img_brightness.setImageResource(R.drawable.sang_auto);
            num = 1;
        } else if (bright < 50) {
            img_brightness.setImageResource(R.drawable.sang10);
            num = 2;
        } else if (bright >= 50&&bright<100) {
            img_brightness.setImageResource(R.drawable.sang50);
            num = 3;
        } else {
            img_brightness.setImageResource(R.drawable.sang100);
            num = 4;
        }
    }

    private void checkPermissionFlash() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getActivity())) {
                Intent permissions = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
                // A support Fragment accepts only 16-bit request codes; a larger one throws and
                // the torch never changes.
                startActivityForResult(permissions, 12346);
            }
        }
        // Both requests only start system dialogs and return at once. CLick_Flash calls clickFlash
        // right after, so on a first tap the camera may fail to open and the torch stays off.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA},
                    2);
        }
    }

    //flash
    private void CLick_Flash() {
        try {
            // The permission checks run only from API 22 up; clickFlash runs on every version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                checkPermissionFlash();
            }
            clickFlash();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so the open camera, its parameters and torch state outlive this fragment instance.
     * createCamera reads isFlashOn to show the right icon when the view is rebuilt.
     */
    public static Camera camera;

    public static boolean isFlashOn;

    /**
     * Latest parameters read from camera. Both torch methods treat null as "no camera" and re-read
     * the parameters before each change.
     */
    private static Camera.Parameters params;

    /**
     * Opens the camera while none is open. If opening fails, camera stays null and later torch
     * calls return early.
     */
    private void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
                Log.i("Camera Error", e.getMessage());
            }
        }
    }

    public void clickFlash() {
        // Opens the camera first so that turnOnFlash has one; the static isFlashOn, not the
        // camera, decides whether the torch goes on or off.
        getCamera();
        Log.i("flash", "==================");

        if (isFlashOn) {
            turnOffFlash();
        } else {
            turnOnFlash();
        }
    }

    private void createCamera() {
        // Reads the static torch flag, so a rebuilt view still shows the torch as on if it was
        // left on.
        if (isFlashOn) {
            img_flash.setImageResource(R.drawable.flash_on);
        } else {
            img_flash.setImageResource(R.drawable.flash_off);
        }
    }

    private void turnOnFlash() {
        if (!isFlashOn) {
            // If the camera could not be opened, this returns and leaves both the flag and the
            // icon unchanged.
            if (camera == null || params == null) {
                return;
            }

            // Fresh parameters are read and applied before startPreview is called.
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            camera.startPreview();
            isFlashOn = true;
            img_flash.setImageResource(R.drawable.flash_on);
        }

    }

    // Turning Off flash
    private void turnOffFlash() {
        if (isFlashOn) {
            if (camera == null || params == null) {
                return;
            }

            // The icon switches to off before the camera calls, so it changes even if a later call
            // throws.
            img_flash.setImageResource(R.drawable.flash_off);
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            // Released so other apps can use the camera; the next tap opens it again.
            camera.release();
            // Cleared so that getCamera opens the camera again on the next tap.
            camera = null;
            isFlashOn = false;

        }
    }
    // end Flash

    // AirPlane
    void clickAirPlane() {
        try {
            // Direction comes from the stored AIRPLANE_MODE_ON value, not from the icon.
            if (getAirplaneModeStatus()) {
                setAirplaneMode(getActivity(), false);
                img_airplane.setImageResource(R.drawable.airplane_off);
            } else {
                setAirplaneMode(getActivity(), true);
                img_airplane.setImageResource(R.drawable.airplane_on);
                // Turning airplane mode on also shows Wi-Fi and Bluetooth as off without reading
                // their real state; turning it off leaves those icons as they are.
                img_wifi.setImageResource(R.drawable.wifi_off);
                img_bluetooth.setImageResource(R.drawable.bluetooth_off);
            }
        } catch (SecurityException ex) {
            ex.printStackTrace();
            Intent inet = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            inet.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(inet);
        }
    }

    private boolean getAirplaneModeStatus() {
        // A missing value counts as off through the default 0; only exactly 1 counts as on.
        return Settings.System.getInt(getActivity().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * Writes the setting as 1 or 0, then broadcasts the change with a boolean "state" extra
     * carrying the new mode.
     */
    private void setAirplaneMode(Context context, boolean turnOn) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
                (turnOn) ? 1 : 0);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", turnOn);
        context.sendBroadcast(intent);
    }

    void create_Airplane() {
        if (getAirplaneModeStatus()) {
            img_airplane.setImageResource(R.drawable.airplane_on);
        } else {
            img_airplane.setImageResource(R.drawable.airplane_off);
        }
    }

    // Update syns
    void clickSysn() {
        // Flips the device-wide auto-sync switch and sets the icon to the new value.
        if (ContentResolver.getMasterSyncAutomatically()) {
            ContentResolver.setMasterSyncAutomatically(false);
            img_syns.setImageResource(R.drawable.synchronize_off);
        } else {
            ContentResolver.setMasterSyncAutomatically(true);
            img_syns.setImageResource(R.drawable.synchronize_on);
        }
    }

    void createSyns() {
        if (ContentResolver.getMasterSyncAutomatically()) {
            img_syns.setImageResource(R.drawable.synchronize_on);
        } else {
            img_syns.setImageResource(R.drawable.synchronize_off);
        }
    }

    //Ringtone
    public void CreateAudioManager_() {
        // audiomanager is what ClickAudio uses later, so this method must run before any ringtone
        // tap.
        audiomanager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        mode = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

        // Any other ringer mode leaves the layout's icon.
        int ringermode = audiomanager.getRingerMode();
        if (ringermode == AudioManager.RINGER_MODE_NORMAL) {
            img_ringtone.setImageResource(R.drawable.nomarl);
        } else if (ringermode == AudioManager.RINGER_MODE_VIBRATE) {
            img_ringtone.setImageResource(R.drawable.vibrate);
        } else if (ringermode == AudioManager.RINGER_MODE_SILENT) {
            img_ringtone.setImageResource(R.drawable.silent);
        }
    }

    /**
     * Cycles silent to normal to vibrate to silent. Each test re-reads the mode, but only one
     * branch runs per tap, because the first match ends the chain.
     */
    public void ClickAudio() {
        if (audiomanager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            audiomanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            img_ringtone.setImageResource(R.drawable.nomarl);
        } else if (audiomanager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            audiomanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            img_ringtone.setImageResource(R.drawable.vibrate);
        } else if (audiomanager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            audiomanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            img_ringtone.setImageResource(R.drawable.silent);
        }
    }

    //lockSCreen
    private void clickLockScreen() {
        // From API 23 up, writing SCREEN_OFF_TIMEOUT needs the write-settings grant; without it,
        // the tap only opens the system page and dem does not change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(getActivity())) {
                // For example, from 6 (30 min) a tap makes dem 7, which resets it to -1 and writes
                // nothing; the next tap gives 0 and 15 s.
                dem++;
                if (dem >= 0 && dem <= 6) {
                    clickSetTimeout(dem);
                } else {
                    dem = -1;
                }
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivityForResult(intent, 9919);
            }
        } else {
            // Older versions step through the same way with no grant check.
            dem++;
            if (dem >= 0 && dem <= 6) {
                clickSetTimeout(dem);
            } else {
                dem = -1;
            }
        }
    }

    private void clickSetTimeout(int t) {
        // The -1 survives only in the default case; clickLockScreen passes only values from 0 to
        // 6.
        int timeout = -1;
        switch (t) {
            case 0:
                timeout = 15 * 1000;
                img_lockscreen.setImageResource(R.drawable.lock_15s);
                break;
            case 1:
                timeout = 30 * 1000;
                img_lockscreen.setImageResource(R.drawable.lock_30s);
                break;
            case 2:
                timeout = 60 * 1000;
                img_lockscreen.setImageResource(R.drawable.lock_1m);
                break;
            case 3:
                timeout = 120 * 1000;
                img_lockscreen.setImageResource(R.drawable.lock_2m);
                break;
            case 4:
                // 5 * 60 * 1000 = 300000 ms. Each value in this switch matches a branch in
                // createTimeoutScreen, so the icon reads back the same on the next view creation.
                timeout = 5 * 60 * 1000;
                img_lockscreen.setImageResource(R.drawable.lock_5m);
                break;
            case 5:
                timeout = 10 * 60 * 1000;
                img_lockscreen.setImageResource(R.drawable.lock_10m);
                break;
            case 6:
                timeout = 30 * 60 * 1000;
                img_lockscreen.setImageResource(R.drawable.lock_30m);
                break;
            default:
                img_lockscreen.setImageResource(R.drawable.kokhoa);
                break;
        }
        // Written in milliseconds after the icon is set.
        Settings.System.putInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, timeout);
    }

    public void createTimeoutScreen() {

        try {
            // getInt without a default throws when the setting is absent; the catch prints the
            // error and leaves dem and the icon as they were.
            int timeout = Settings.System.getInt(getActivity().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            // Only exact matches are recognized. Any other timeout, such as 45000, keeps dem and
            // the icon unchanged, so the next tap steps on from whatever dem holds.
            if (timeout == 15000) {
                dem = 0;
                img_lockscreen.setImageResource(R.drawable.lock_15s);
            } else if (timeout == 30000) {
                dem = 1;
                img_lockscreen.setImageResource(R.drawable.lock_30s);
            } else if (timeout == 60000) {
                dem = 2;
                img_lockscreen.setImageResource(R.drawable.lock_1m);
            } else if (timeout == 120000) {
                dem = 3;
                img_lockscreen.setImageResource(R.drawable.lock_2m);
            } else if (timeout == 300000) {
                dem = 4;
                img_lockscreen.setImageResource(R.drawable.lock_5m);
            } else if (timeout == 600000) {
                dem = 5;
                img_lockscreen.setImageResource(R.drawable.lock_10m);
            } else if (timeout == 1800000) {
                dem = 6;
                img_lockscreen.setImageResource(R.drawable.lock_30m);
            } else if (timeout == -1) {
                dem = -1;
                img_lockscreen.setImageResource(R.drawable.kokhoa);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // Bluetooth
    void clickBlueTooth() {
        // The icon is set right after enable or disable return, before the adapter has actually
        // switched state.
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
                img_bluetooth.setImageResource(R.drawable.bluetooth_off);
            } else if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
                img_bluetooth.setImageResource(R.drawable.bluetooth_on);
            }
        }
    }

    void createBluetooth() {
        // devices without Bluetooth have no adapter
        if (bluetoothAdapter == null) {
            return;
        }
        if (bluetoothAdapter.isEnabled()) {
            img_bluetooth.setImageResource(R.drawable.bluetooth_on);
        } else if (!bluetoothAdapter.isEnabled()) {
            img_bluetooth.setImageResource(R.drawable.bluetooth_off);
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so each created view holds one registration
        // of the receiver.
        getActivity().unregisterReceiver(battery);
        super.onDestroyView();
    }

    private void showInterstitial() {
        // Shows the ad only once the one requested in onCreateView has loaded; otherwise the call
        // does nothing.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

        }
    }

    /**
     * An inner class, so it can write the fragment's mCurrentPower and bound views directly.
     */
    public class BatteryBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();
            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {

                int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                int mCurrentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                // The scale defaults to 100, so a missing extra does not divide by zero.
                int mScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                DecimalFormat df = new DecimalFormat("0.0");
                int plug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                // Integer percent: level 45 with scale 50 gives 45 * 100 / 50 = 90.
                mCurrentPower = mCurrentLevel * 100 / mScale;
                pb_battery.setProgress(mCurrentPower);
                tv_BatteryLv.setText(mCurrentPower + "%");
                // Both branches show the stored NhietDo string, which is empty when unset, so the
                // COOL_DOWN value does not change the text.
                if (Pref.getString("COOL_DOWN", "").equalsIgnoreCase("")) {
                    tv_BatteryTemp.setText(Pref.getString("NhietDo", ""));
                } else {
                    tv_BatteryTemp.setText(Pref.getString("NhietDo", ""));
                }
                // Hours and minutes come from stored strings, with "3" and "38" shown until those
                // keys are set.
                tv_TimeH.setText(Pref.getString("GIO", "3"));
                tv_TimeM.setText(Pref.getString("PHUT", "38"));

            }
        }
    }
}
