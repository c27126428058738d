/*
 * Checks the battery modes tab, page 2 of MainActivity's pager, under Robolectric. Each test sets
 * the write-settings grant and the device's starting state, builds the tab through BatteryKit,
 * answers a mode row's dialog with choose, and then reads back the system settings, the activity
 * window's brightness, the number stored under CHE_DO_TIET_KIEM and the row icons. setUp gives
 * every test the same timeout and brightness. A test can then show either that a mode rewrote them
 * or that they stayed put.
 */
package com.galneto.smartcoolercpu;

import static com.galneto.smartcoolercpu.BatteryKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.provider.Settings.System;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.galneto.smartcoolercpu.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Battery modes tab: each row's dialog applies its settings, stores the mode, moves the mark. */
@RunWith(RobolectricTestRunner.class)
public class BatteryModeTest {

    /**
     * Read after each choice to see what a mode did to Wi-Fi and the ringer.
     */
    private final WifiManager wifi = app().getSystemService(WifiManager.class);
    private final AudioManager audio = app().getSystemService(AudioManager.class);

    @Before
    public void setUp() throws Exception {
        // fresh empties Pref before each test, so CHE_DO_TIET_KIEM starts at the default 0 that
        // cancelChangesNothing expects.
        fresh();
        // Known starting values, 30 s and 200 of 255, which the cancel and no-grant tests expect
        // to find unchanged.
        putSystem(System.SCREEN_OFF_TIMEOUT, 30000);
        putSystem(System.SCREEN_BRIGHTNESS, 200);
    }

    /** Taps a mode row and answers its dialog; returns the dialog's title. */
    private static String choose(View tab, int row, int button) {
        // The row's click opens an AlertDialog, and ShadowDialog.getLatestDialog returns the
        // newest one shown.
        click(tab, row);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title is read from the dialog's own decor view, which holds R.id.alertTitle.
        String title = text(dialog.getWindow().getDecorView(), R.id.alertTitle);
        dialog.getButton(button).performClick();
        // settle runs the work the button's handler posts before the caller checks any setting.
        settle();
        // Either button must close the dialog.
        assertFalse(dialog.isShowing());
        return title;
    }

    /** The window brightness a mode set, in percent. */
    private static int window(View tab) {
        // screenBrightness is a fraction of full brightness, so 0.2 becomes 20. The cast works
        // because the tab's context is the activity that hosts it.
        return Math.round(100 * ((Activity) tab.getContext()).getWindow().getAttributes().screenBrightness);
    }

    @Test
    public void applyingModesSetsDeviceAndMovesMark() throws Exception {
        // Each starting state is the opposite of what General mode sets (Wi-Fi off, sync on,
        // Bluetooth on, silent, automatic brightness), so every assertion after the first choice
        // shows a change.
        writeGrant(true);
        wifi.setWifiEnabled(false);
        ContentResolver.setMasterSyncAutomatically(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        putSystem(System.SCREEN_BRIGHTNESS_MODE, System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        View tab = tab(2);

        assertEquals("General mode", choose(tab, R.id.lnGeneral, DialogInterface.BUTTON_POSITIVE));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(System.SCREEN_BRIGHTNESS_MODE));
        // 128 of 255 is the 50 % that the window brightness shows next: 255 * 0.5 = 127.5, rounded
        // up.
        assertEquals(128, system(System.SCREEN_BRIGHTNESS));
        assertEquals(50, window(tab));
        assertEquals(60000, system(System.SCREEN_OFF_TIMEOUT));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // General mode stores 1, and the later rows store 2, 3 and 4 in the order tested here.
        assertEquals(1, Pref.getInt("CHE_DO_TIET_KIEM", 0));
        assertEquals(R.drawable.checked1, icon(tab, R.id.imgGeneral));

        assertEquals("Sleep mode", choose(tab, R.id.lnSleepMode, DialogInterface.BUTTON_POSITIVE));
        assertFalse(wifi.isWifiEnabled());
        assertEquals(20, window(tab));
        assertEquals(51, system(System.SCREEN_BRIGHTNESS)); // the mode's own level, of 255
        assertEquals(30000, system(System.SCREEN_OFF_TIMEOUT));
        assertEquals(2, Pref.getInt("CHE_DO_TIET_KIEM", 0));
        // Choosing Sleep takes the mark off General.
        assertEquals(R.drawable.uncheck, icon(tab, R.id.imgGeneral));

        assertEquals("Prolong mode", choose(tab, R.id.lnProlongMode, DialogInterface.BUTTON_POSITIVE));
        assertEquals(10, window(tab));
        // 26 of 255 is 10 %: 25.5 rounded up.
        assertEquals(26, system(System.SCREEN_BRIGHTNESS));
        assertEquals(15000, system(System.SCREEN_OFF_TIMEOUT));
        assertEquals(3, Pref.getInt("CHE_DO_TIET_KIEM", 0));

        assertEquals("Recommended mode", choose(tab, R.id.lnRecommend, DialogInterface.BUTTON_POSITIVE));
        assertTrue(wifi.isWifiEnabled());
        assertEquals(40, window(tab));
        // 102 of 255 is exactly 40 %.
        assertEquals(102, system(System.SCREEN_BRIGHTNESS));
        assertEquals(45000, system(System.SCREEN_OFF_TIMEOUT));
        // Recommended mode turns sync back on, where General mode turned it off.
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(4, Pref.getInt("CHE_DO_TIET_KIEM", 0));
        assertEquals(R.drawable.checked1, icon(tab, R.id.imgRecom));

        View again = tab(2); // the mark comes back when the tab is built again
        assertEquals(R.drawable.checked1, icon(again, R.id.imgRecom));
        assertEquals(R.drawable.uncheck, icon(again, R.id.imgGeneral));
    }

    @Test
    public void cancelChangesNothing() throws Exception {
        writeGrant(true);
        View tab = tab(2);
        // The negative button closes the dialog without applying Sleep mode.
        choose(tab, R.id.lnSleepMode, DialogInterface.BUTTON_NEGATIVE);
        // Wi-Fi stays as Robolectric starts it, enabled, although Sleep mode would have turned it
        // off.
        assertTrue(wifi.isWifiEnabled());
        assertEquals(30000, system(System.SCREEN_OFF_TIMEOUT));
        assertEquals(200, system(System.SCREEN_BRIGHTNESS));
        // Still the default 0, because nothing was stored.
        assertEquals(0, Pref.getInt("CHE_DO_TIET_KIEM", 0));
        assertEquals(R.drawable.uncheck, icon(tab, R.id.imgSleep));
    }

    @Test
    public void withoutWriteGrantApplyOpensGrantScreenAndKeepsSettings() throws Exception {
        // A refused grant makes Settings.System.canWrite false for the app.
        writeGrant(false);
        View tab = tab(2);
        choose(tab, R.id.lnGeneral, DialogInterface.BUTTON_POSITIVE);
        for (int i = 0; i < 2; i++) { // one for the brightness, one for the timeout
            // Started activities queue up, so each getNextStartedActivity call takes the next
            // grant request.
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    shadowOf((Activity) tab.getContext()).getNextStartedActivity().getAction());
        }
        // Both system values keep their setUp numbers.
        assertEquals(200, system(System.SCREEN_BRIGHTNESS));
        assertEquals(30000, system(System.SCREEN_OFF_TIMEOUT));
        assertEquals(1, Pref.getInt("CHE_DO_TIET_KIEM", 0)); // the rest of the mode still applies
        assertEquals(R.drawable.checked1, icon(tab, R.id.imgGeneral));
    }
}
