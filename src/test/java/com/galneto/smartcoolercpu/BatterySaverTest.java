/*
 * Checks the battery saver tab, page 1 of MainActivity's pager: its battery readout and the icons
 * that both show and cycle device settings. Each tap goes through BatteryKit's tap or click and is
 * followed by a read of the setting it should change. Fm_BatterySaver keeps the camera and the
 * flash state in static fields that every instance of the tab shares. setUp clears them, and
 * flashTurnsTorchOnAndOff relies on them to hand a lit torch from one tab instance to the next.
 * setUp also fixes the timeout and brightness that the starting icons lock_30s and sang50 reflect.
 */
package com.galneto.smartcoolercpu;

import static com.galneto.smartcoolercpu.BatteryKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings.System;
import android.view.View;

import com.galneto.smartcoolercpu.fragments.Fm_BatterySaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** Battery saver tab: the readout, and toggles that show and change the device's state. */
@RunWith(RobolectricTestRunner.class)
public class BatterySaverTest {

    private final AudioManager audio = app().getSystemService(AudioManager.class);

    @Before
    public void setUp() throws Exception {
        fresh();
        // Static fields outlive each test's activity, so a torch left on by one test would carry
        // into the next.
        Fm_BatterySaver.camera = null;
        Fm_BatterySaver.isFlashOn = false;
        // 30 s and manual 128 of 255 are the states the first test expects to see as lock_30s and
        // sang50.
        putSystem(System.SCREEN_OFF_TIMEOUT, 30000);
        putSystem(System.SCREEN_BRIGHTNESS, 128);
        putSystem(System.SCREEN_BRIGHTNESS_MODE, System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    @Test
    public void togglesShowAndChangeDeviceState() throws Exception {
        WifiManager wifi = app().getSystemService(WifiManager.class);
        // Off first, so the tap must turn it on.
        wifi.setWifiEnabled(false);
        writeGrant(true);
        // The broadcast gives 50 % and 315 tenths of a degree, and the service stores them for the
        // tab to read.
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        batteryService();
        View tab = tab(1);

        assertEquals("50%", text(tab, R.id.tv_BatteryLv));
        // 315 tenths of a degree shows as 31.5 with the degree Celsius sign.
        assertEquals("31.5\u2103", text(tab, R.id.tv_BatteryTemp));
        assertEquals("24", text(tab, R.id.tv_TimeH)); // 48 h default for a full battery, half left
        assertEquals("0", text(tab, R.id.tv_TimeM));
        // Pairs of an icon view and the drawable it must show for the starting state.
        int[][] before = {{R.id.img_wifi, R.drawable.wifi_off}, {R.id.img_bluetooth, R.drawable.bluetooth_off},
                {R.id.img_lockscreen, R.drawable.lock_30s}, {R.id.img_ringtone, R.drawable.nomarl},
                {R.id.img_syns, R.drawable.synchronize_off}, {R.id.img_airplane, R.drawable.airplane_off},
                {R.id.img_brightness, R.drawable.sang50}};
        for (int[] shown : before) {
            assertEquals(shown[1], icon(tab, shown[0]));
        }

        // Each tap swaps the icon, which tap checks, and changes the device, which the next line
        // checks.
        tap(tab, R.id.img_wifi, R.drawable.wifi_on);
        assertTrue(wifi.isWifiEnabled());
        tap(tab, R.id.img_bluetooth, R.drawable.bluetooth_on);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        tap(tab, R.id.img_lockscreen, R.drawable.lock_1m);
        assertEquals(60000, system(System.SCREEN_OFF_TIMEOUT));
        tap(tab, R.id.img_ringtone, R.drawable.vibrate);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        tap(tab, R.id.img_syns, R.drawable.synchronize_on);
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        tap(tab, R.id.img_airplane, R.drawable.airplane_on);
        assertEquals(1, system(System.AIRPLANE_MODE_ON));
        // After airplane mode goes on, the Wi-Fi icon is back to off.
        assertEquals(R.drawable.wifi_off, icon(tab, R.id.img_wifi));
        // From 50 %, one tap goes to full, 255 of 255.
        tap(tab, R.id.img_brightness, R.drawable.sang100);
        assertEquals(255, system(System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void cyclesWrapAround() throws Exception {
        writeGrant(true);
        View tab = tab(1);
        // Starting from 30 s, each tap steps to the next timeout: 1, 2, 5, 10 and 30 minutes.
        for (int ms : new int[]{60000, 120000, 300000, 600000, 1800000}) {
            click(tab, R.id.img_lockscreen);
            assertEquals(ms, system(System.SCREEN_OFF_TIMEOUT));
        }
        assertEquals(R.drawable.lock_30m, icon(tab, R.id.img_lockscreen));
        click(tab, R.id.img_lockscreen); // one tap past the last step writes nothing
        assertEquals(1800000, system(System.SCREEN_OFF_TIMEOUT));
        // The tap after that wraps to the first step, 15 s.
        tap(tab, R.id.img_lockscreen, R.drawable.lock_15s);
        assertEquals(15000, system(System.SCREEN_OFF_TIMEOUT));

        click(tab, R.id.img_brightness); // 50 % -> 100 %
        // After 100 % comes automatic mode, then manual 10 %.
        tap(tab, R.id.img_brightness, R.drawable.sang_auto);
        assertEquals(System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(System.SCREEN_BRIGHTNESS_MODE));
        tap(tab, R.id.img_brightness, R.drawable.sang10);
        assertEquals(System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(System.SCREEN_BRIGHTNESS_MODE));
        // 10 % of 255 is 25.5, written as 26.
        assertEquals(26, system(System.SCREEN_BRIGHTNESS));

        for (int i = 0; i < 3; i++) { // normal -> vibrate -> silent -> normal
            click(tab, R.id.img_ringtone);
        }
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(R.drawable.nomarl, icon(tab, R.id.img_ringtone));
    }

    @Test
    public void withoutWriteGrantTapsOpenGrantScreen() throws Exception {
        writeGrant(false);
        View tab = tab(1);
        // Both icons need the write grant, and each tap starts the grant screen aimed at this
        // package through its package: URI.
        for (int id : new int[]{R.id.img_brightness, R.id.img_lockscreen}) {
            click(tab, id);
            Intent grant = shadowOf((Activity) tab.getContext()).getNextStartedActivity();
            assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
            assertEquals("package:com.galneto.smartcoolercpu", grant.getDataString());
        }
        // Without the grant, the values and icons keep their starting states.
        assertEquals(128, system(System.SCREEN_BRIGHTNESS));
        assertEquals(30000, system(System.SCREEN_OFF_TIMEOUT));
        assertEquals(R.drawable.sang50, icon(tab, R.id.img_brightness));
        assertEquals(R.drawable.lock_30s, icon(tab, R.id.img_lockscreen));
    }

    @Test
    public void flashTurnsTorchOnAndOff() throws Exception {
        // A back-facing camera at index 0 gives the tab a camera to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        View tab = tab(1);
        click(tab, R.id.img_flash);
        // no overlay grant: its screen opens, and the torch still goes on
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf((Activity) tab.getContext()).getNextStartedActivity().getAction());
        // The opened camera is kept in the static Fm_BatterySaver.camera.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, Fm_BatterySaver.camera.getParameters().getFlashMode());
        assertEquals(R.drawable.flash_on, icon(tab, R.id.img_flash));
        // Kept locally because turning the torch off clears the static field.
        Camera camera = Fm_BatterySaver.camera;
        tap(tab, R.id.img_flash, R.drawable.flash_off);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased()); // free for other apps
        assertNull(Fm_BatterySaver.camera);

        tap(tab, R.id.img_flash, R.drawable.flash_on); // opened again
        // This is the camera that the new tab instance will have to turn off.
        camera = Fm_BatterySaver.camera;
        View again = tab(1); // a new instance of the tab turns the lit torch off
        // The new instance reads the shared static state, so it shows the torch as lit.
        assertEquals(R.drawable.flash_on, icon(again, R.id.img_flash));
        tap(again, R.id.img_flash, R.drawable.flash_off);
        // The new instance's tap turns off the camera that the first instance opened.
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
    }
}
