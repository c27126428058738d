/*
 * Checks what the BatteryUse service does with each battery broadcast: the figures it stores in
 * Pref and the notifications it keeps. Those are 123 for temperature, 121 for time left on
 * battery, 122 for time left to charge and 125 for the full-battery alarm. Each test starts the
 * service through bootService, then pushes battery states with send. Timed behaviour is driven by
 * idling the main looper for simulated minutes. Notification views are read back through
 * AlarmTestSupport.content and tapped through opens.
 */
package com.galneto.smartcoolercpu.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.galneto.smartcoolercpu.BatterySaverFinish;
import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.PhoneCoolerClean;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.services.Antitheft;
import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.utils.Constants;
import com.galneto.smartcoolercpu.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The battery service: stored figures and the four notifications it keeps. */
@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {
    /**
     * Short aliases for the battery status values passed as the third argument of
     * AlarmTestSupport.battery.
     */
    private static final int DISCHARGING = BatteryManager.BATTERY_STATUS_DISCHARGING;
    private static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = AlarmTestSupport.freshApp();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The service as the system starts it after boot (RebootReceiver). */
    private void bootService() {
        // Asserts that the boot broadcast started BatteryUse, then runs the service with that same
        // intent, since the shadow only records the start.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BatteryUse.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BatteryUse.class, started).create().startCommand(0, 1);
    }

    private void send(Intent intent) {
        // Sent sticky so the intent also remains as the current battery state; idling then
        // delivers it to the service's receiver before the test reads any results.
        app.sendStickyBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View content, int id) {
        return ((TextView) content.findViewById(id)).getText().toString();
    }

    /** The screen the notification's tap (on its layout_noti root) opens. */
    private String opens(Notification n) {
        // Tapping layout_noti fires the click intent set on the notification's root view; idling
        // lets it land, so the next started activity is the one it opened.
        AlarmTestSupport.content(n).findViewById(R.id.layout_noti).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void hotDischargingBatteryPostsTemperatureAndUsageTime() {
        bootService();
        send(AlarmTestSupport.battery(380, 50, DISCHARGING, 0));
        // The first battery argument is in tenths of a degree: 380 is stored as 38.0℃, and the
        // level 50 is stored as an int.
        assertEquals("38.0\u2103", Pref.getString("NhietDo", ""));
        assertEquals(50, Pref.getInt("MUCPINHIENTAI", 0));

        // Notification 123 carries the temperature and opens PhoneCoolerClean, while 122 belongs
        // to charging and stays absent while discharging.
        Notification hot = shadowOf(notifications).getNotification(123);
        assertEquals("38.0\u2103", text(AlarmTestSupport.content(hot), R.id.tv_nhietdo));
        assertEquals(PhoneCoolerClean.class.getName(), opens(hot));
        // No drain measured yet: the 48 h default for a full battery, at 50 %.
        Notification usage = shadowOf(notifications).getNotification(121);
        View content = AlarmTestSupport.content(usage);
        assertEquals("24", text(content, R.id.tv_gio));
        assertEquals("0", text(content, R.id.tv_phut));
        assertEquals("50%", text(content, R.id.tv_phantram));
        assertEquals("38.0\u2103", text(content, R.id.tv_nhietdo));
        assertEquals(BatterySaverFinish.class.getName(), opens(usage));
        assertNull(shadowOf(notifications).getNotification(122));
    }

    @Test
    public void estimatesComeFromMeasuredTimesAndChargingSwapsNotifications() {
        // TOTAL_TIME is a measured full-battery time in seconds: 36000 s is 10 h, so 50 % leaves 5
        // h. TONG_GIO_SAC is 7200 s for a full charge.
        Pref.putInt("TOTAL_TIME", 36000);
        Pref.putInt("TONG_GIO_SAC", 7200);
        bootService();
        send(AlarmTestSupport.battery(380, 50, DISCHARGING, 0));
        assertEquals("5", text(AlarmTestSupport.content(shadowOf(notifications).getNotification(121)), R.id.tv_gio));

        // Plugging in swaps the notifications: 123 and 121 are cancelled and 122 is posted.
        send(AlarmTestSupport.battery(300, 60, CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        assertNull(shadowOf(notifications).getNotification(123));
        assertNull(shadowOf(notifications).getNotification(121));
        // 40 % of 7200 s left to charge: 48 minutes.
        View charging = AlarmTestSupport.content(shadowOf(notifications).getNotification(122));
        // Charging hours are zero-padded ("00") while discharging hours are not ("5"). The same 0
        // h 48 min are also stored as ints in GIOSAC and PHUTSAC.
        assertEquals("00", text(charging, R.id.tv_gio));
        assertEquals("48", text(charging, R.id.tv_phut));
        assertEquals("60%", text(charging, R.id.tv_phantram));
        assertEquals(0, Pref.getInt("GIOSAC", -1));
        assertEquals(48, Pref.getInt("PHUTSAC", -1));
    }

    @Test
    public void coolDownLowersTemperatureAndPausesWarningFor13Minutes() {
        // With COOL_DOWN set, the reading is lowered by RANDOM tenths of a degree: 400 minus 20
        // gives 38.0℃. While NOTI_ENABLE is set, notification 123 is withheld.
        Pref.putString("COOL_DOWN", "1");
        Pref.putInt("RANDOM", 20);
        Pref.putString("NOTI_ENABLE", "1");
        bootService();
        send(AlarmTestSupport.battery(400, 50, DISCHARGING, 0));
        assertEquals("38.0\u2103", Pref.getString("NhietDo", ""));
        assertNull(shadowOf(notifications).getNotification(123));

        // After 13 simulated minutes both flags are cleared, so the same 400 reading shows as
        // 40.0℃ and 123 is posted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(13));
        assertEquals("", Pref.getString("COOL_DOWN", "x"));
        assertEquals("", Pref.getString("NOTI_ENABLE", "x"));
        send(AlarmTestSupport.battery(400, 50, DISCHARGING, 0));
        assertEquals("40.0\u2103", Pref.getString("NhietDo", ""));
        assertNotNull(shadowOf(notifications).getNotification(123));
    }

    @Test
    public void extraTimeEndsTwentyMinutesOnAndALaterGrantKeepsItsOwnTwenty() {
        // The grant runs 20 minutes from the first battery broadcast after it. The broadcast at
        // minute 10 does not restart the count, so the flag is cleared at minute 20.
        Pref.putString(Constants.CHOPHEPTANGTHOIGIAN, "chophep");
        bootService();
        send(AlarmTestSupport.battery(300, 50, DISCHARGING, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        send(AlarmTestSupport.battery(300, 49, DISCHARGING, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("", Pref.getString(Constants.CHOPHEPTANGTHOIGIAN, "x"));

        // A new grant counts its own 20 minutes from the next broadcast: it is still set 10
        // minutes later and cleared after 20.
        Pref.putString(Constants.CHOPHEPTANGTHOIGIAN, "chophep"); // optimized again
        send(AlarmTestSupport.battery(300, 48, DISCHARGING, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("chophep", Pref.getString(Constants.CHOPHEPTANGTHOIGIAN, ""));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals("", Pref.getString(Constants.CHOPHEPTANGTHOIGIAN, "x"));
    }

    @Test
    public void fullBatteryAlarmsOnceAndUnpluggingStopsIt() {
        Pref.putBoolean("BAOPINDAY", true);
        bootService();
        // A full, plugged battery with BAOPINDAY on starts the looping song5 alarm, vibration and
        // notification 125.
        send(AlarmTestSupport.battery(300, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        MediaPlayer player = MainActivity.player;
        assertEquals(R.raw.song5, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying() && player.isLooping());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertNotNull(AlarmTestSupport.content(shadowOf(notifications).getNotification(125)));

        // Unplugging releases the player and clears the static, cancels vibration and removes
        // notification 125.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MainActivity.player);
        assertTrue(shadowOf(vibrator).isCancelled());
        assertNull(shadowOf(notifications).getNotification(125));

        // Still full after unplugging: no second alarm until the level has dropped below 100.
        send(AlarmTestSupport.battery(300, 100, DISCHARGING, 0));
        assertNull(MainActivity.player);
        assertNull(shadowOf(notifications).getNotification(125));
        // Dropping to 99 re-arms the alarm, so the next full state rings again.
        send(AlarmTestSupport.battery(300, 99, CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        send(AlarmTestSupport.battery(300, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        assertNotNull(shadowOf(notifications).getNotification(125));
        assertTrue(MainActivity.player.isPlaying());
    }

    @Test
    public void unpluggingLeavesTheAlarmWhileAntitheftRuns() {
        Pref.putBoolean("BAOPINDAY", true);
        bootService();
        send(AlarmTestSupport.battery(300, 100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        MediaPlayer player = MainActivity.player;
        // With Antitheft reported as running, the unplug broadcast must not stop the full-battery
        // alarm: the same player keeps playing and 125 stays.
        AlarmTestSupport.reportRunning(Antitheft.class);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(player, MainActivity.player);
        assertTrue(player.isPlaying());
        assertNotNull(shadowOf(notifications).getNotification(125));
    }
}
