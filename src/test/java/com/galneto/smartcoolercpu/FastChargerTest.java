/*
 * Robolectric tests of the fast-charger tab, its optimize screen, and the path from a
 * power-connected broadcast through the splash to the charging screen and its toggles. The helpers
 * for battery state, tabs, views and clicks come from BatteryKit by static import, and fresh()
 * runs before each test. Timed steps such as the splash delay and the radar scan are reached by
 * moving the main looper's clock by hand. The charging figures are checked the same way on both
 * screens through assertCharging.
 */
package com.galneto.smartcoolercpu;

import static com.galneto.smartcoolercpu.BatteryKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/** Fast-charger tab and its optimize screen; the charging screen opened on plugging in. */
@RunWith(RobolectricTestRunner.class)
public class FastChargerTest {

    @Before
    public void setUp() throws Exception {
        fresh();
    }

    /**
     * Parses text such as "1h51m": splitting on 'h' or 'm' gives ["1", "51"], because split drops
     * the trailing empty piece, so the result is 111 minutes.
     */
    private static int minutes(View root, int id) {
        String[] hm = text(root, id).split("[hm]");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }

    /**
     * Reads the view's private scanAnimator field by reflection; a non-null value counts as
     * scanning. Renaming that field breaks this helper.
     */
    private static boolean scanning(View root) throws Exception {
        Field animator = root.findViewById(R.id.radarScanView).getClass().getDeclaredField("scanAnimator");
        animator.setAccessible(true);
        return animator.get(root.findViewById(R.id.radarScanView)) != null;
    }

    /** What both screens show while charging at 60 % on USB. */
    private static void assertCharging(View root) throws Exception {
        assertEquals("60%", text(root, R.id.tv_BatteryLv));
        assertEquals("USB", text(root, R.id.tv_Status));
        assertEquals("01", text(root, R.id.tv_TimeH)); // 12600 s default for a full charge, 40 % to go
        // 12600 s × 40 % = 5040 s = 84 min, which is 1 h and 24 min.
        assertEquals("24", text(root, R.id.tv_TimeM));
        assertEquals(View.VISIBLE, shown(root, R.id.ln_Status));
        assertEquals(60, wave(root, R.id.wave_fastchager));
        assertEquals("In progress", text(root, R.id.tv_waiting));
        assertEquals(View.GONE, shown(root, R.id.wave_fullchager));
        assertEquals(View.GONE, shown(root, R.id.wave_Trickle));
    }

    @Test
    public void fastChargerTabShowsStagesAndOptimizes() throws Exception {
        // The battery state is set and the service started before the tab is built, so the tab
        // shows these values from the start.
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        batteryService();
        View tab = tab(3);
        assertCharging(tab);
        assertEquals(View.VISIBLE, shown(tab, R.id.img_sacday_quay1));
        assertEquals(View.GONE, shown(tab, R.id.img_sacday_quay2));

        MainActivity main = (MainActivity) tab.getContext();
        // Optimize finishes MainActivity and starts the optimize screen, which is then built from
        // the very intent it was given.
        click(tab, R.id.btn_Optimize);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing());
        View root = Robolectric.buildActivity(FastChagerActivity.class, opened).setup().get().getWindow().getDecorView();
        int call = minutes(root, R.id.tv_gigoi); // 186..230 min for a full battery, at 60 %
        int web = minutes(root, R.id.tv_gioweb); // 300..395 min
        // The bounds are the full-battery ranges scaled to 60 %: 186 × 0.6 = 111.6 and 230 × 0.6 =
        // 138 for calls, and 300 × 0.6 = 180 and 395 × 0.6 = 237 for web.
        assertTrue(call >= 111 && call <= 138);
        assertTrue(web >= 180 && web <= 237);
        assertEquals("4.1V", text(root, R.id.tv_Vol));
        assertTrue(scanning(root));
        // At 4900 ms the scan is still running and the result panel is hidden. The extra 100 ms
        // brings the clock to 5000 ms, where the scan stops and shows "Done".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(View.GONE, shown(root, R.id.ln_show));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(scanning(root));
        assertEquals("Done", text(root, R.id.tv_scan));
        assertEquals(View.VISIBLE, shown(root, R.id.ln_show));
    }

    @Test
    public void fullAndDischargingStages() throws Exception {
        // The tab is built before the battery changes, so these checks show that it follows later
        // battery updates.
        View tab = tab(3);
        battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC);
        assertEquals("AC", text(tab, R.id.tv_Status));
        assertEquals(View.GONE, shown(tab, R.id.ln_Status));
        assertEquals(View.VISIBLE, shown(tab, R.id.wave_fullchager));
        assertEquals(100, wave(tab, R.id.wave_fullchager));
        assertTrue(wave(tab, R.id.wave_fastchager) < 0);
        assertEquals(View.GONE, shown(tab, R.id.img_sacday_quay1));
        assertEquals(View.VISIBLE, shown(tab, R.id.img_sacday_quay2));

        // A plugged value of 0 means unplugged.
        battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        assertEquals("40%", text(tab, R.id.tv_BatteryLv));
        assertEquals("AC", text(tab, R.id.tv_Status)); // unplugged keeps the last plug shown
        assertEquals(View.GONE, shown(tab, R.id.wave_fullchager));
        assertEquals("Waiting", text(tab, R.id.tv_full));
        assertEquals(View.GONE, shown(tab, R.id.img_sacday_quay2));
    }

    @Test
    public void pluggingInOpensChargingScreen() throws Exception {
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        // Lets the broadcast's queued work run before looking for a started activity.
        settle();
        Intent opened = shadowOf(app()).getNextStartedActivity();
        assertEquals(SacDuocCamActivity.class.getName(), opened.getComponent().getClassName());
        SacDuocCamActivity splash = Robolectric.buildActivity(SacDuocCamActivity.class, opened).setup().get();
        // Moves past the splash's delay, after which it starts the charging screen and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Intent charging = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());

        SacPin screen = Robolectric.buildActivity(SacPin.class, charging).setup().get();
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(BatteryUse.class.getName(), service.getComponent().getClassName());
        // Only onCreate is run on the service that the charging screen started.
        Robolectric.buildService(BatteryUse.class, service).create(); // works out the charging time
        // The battery state is sent again after the service exists, so the screen shows the
        // charging figures.
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB);
        assertCharging(screen.getWindow().getDecorView());
        click(screen.getWindow().getDecorView(), R.id.btn_Optimize);
        assertEquals(FastChagerActivity.class.getName(), next(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noNetworkOpensNothing() {
        // With no active network, a power-connected broadcast starts nothing.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app().sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        settle();
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void chargingScreenToggles() throws Exception {
        // Built with no intent, unlike the plugged-in path.
        SacPin screen = Robolectric.buildActivity(SacPin.class).setup().get();
        View root = screen.getWindow().getDecorView();
        // Without the permissions, each toggle sends the user to PermissionAPp and leaves the
        // alarm preference off.
        click(root, R.id.ln_Antitheft);
        assertEquals(PermissionAPp.class.getName(), next(screen));
        click(root, R.id.ln_FullAlarm);
        assertEquals(PermissionAPp.class.getName(), next(screen));
        assertFalse(Pref.getBoolean("BAOPINDAY", false));

        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_CONTACTS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_PHONE_STATE);
        // With the permissions granted, anti-theft first asks for a password. Once "1234" is
        // saved, a second click turns anti-theft on.
        click(root, R.id.ln_Antitheft);
        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((EditText) password.findViewById(R.id.edt_newpass)).setText("1234");
        click(password.getWindow().getDecorView(), R.id.btn_ok);
        click(root, R.id.ln_Antitheft);
        assertTrue(Pref.getBoolean("SETTING_BAOTROM", false));
        assertEquals(R.drawable.checked1, icon(root, R.id.img_Antitheft));
        tap(root, R.id.img_Antitheft, R.drawable.uncheck);
        assertFalse(Pref.getBoolean("SETTING_BAOTROM", false));
        tap(root, R.id.img_BatteryFullAlarm, R.drawable.checked1);
        assertTrue(Pref.getBoolean("BAOPINDAY", false));

        click(root, R.id.img_share);
        // The started activity is a chooser, and the actual share intent is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.galneto.smartcoolercpu",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
