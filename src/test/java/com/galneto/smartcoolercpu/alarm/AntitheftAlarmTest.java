/*
 * Drives the anti-theft flow under Robolectric. A power-disconnect broadcast must start the
 * Antitheft service and, with NEW_TASK, the StopAlarm screen; together they ring a looping sound,
 * vibrate and post notification 124. unplug() performs that chain and returns the built StopAlarm,
 * and type() taps keypad views in order. Each test sets the SETTING_BAOTROM pref, unplugs, then
 * types. MainActivity.player and StopAlarm.isWarning are statics read across the screens and the
 * service.
 */
package com.galneto.smartcoolercpu.alarm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.EditText;

import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.StopAlarm;
import com.galneto.smartcoolercpu.services.Antitheft;
import com.galneto.smartcoolercpu.utils.Pref;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** Anti-theft: unplugging rings the alarm until the password is typed on StopAlarm's keypad. */
@RunWith(RobolectricTestRunner.class)
public class AntitheftAlarmTest {
    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = AlarmTestSupport.freshApp();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Every keypad entry is checked against this value, so 1, 2, 3, 4 then OK is the right
        // entry in each test.
        Pref.putString("PASSWORD_BAOTROM", "1234");
    }

    /** Unplugs the phone; the receiver starts the alarm service and the stop screen, which come up. */
    private StopAlarm unplug() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        // Runs main-looper tasks due within the next 20 ms, so the receiver's work is done before
        // the started service and activity are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(Antitheft.class.getName(), service.getComponent().getClassName());
        // The shadow only records startService, so the service is built here with the recorded
        // intent and its onStartCommand actually runs.
        Robolectric.buildService(Antitheft.class, service).create().startCommand(0, 1);
        AlarmTestSupport.reportRunning(Antitheft.class);
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(StopAlarm.class.getName(), screen.getComponent().getClassName());
        // The screen is started from a non-activity context, which Android allows only with
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((screen.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(StopAlarm.class, screen).setup().get();
    }

    /**
     * Clicks each view id in argument order, as a user taps the keypad; an id absent from the
     * layout fails with a NullPointerException.
     */
    private static void type(StopAlarm stop, int... keys) {
        for (int key : keys) {
            stop.findViewById(key).performClick();
        }
    }

    @Test
    public void unpluggingRingsUntilTheRightPasswordAndRingsAgainOnTheNextUnplug() {
        Pref.putBoolean("SETTING_BAOTROM", true);
        StopAlarm stop = unplug();

        MediaPlayer player = MainActivity.player;
        assertEquals(R.raw.baotrom, shadowOf(player).getSourceResId());
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // Vibrates with no delay for 1000 ms, then pauses 500 ms; repeat index 0 loops the whole
        // pattern until it is cancelled.
        assertArrayEquals(new long[]{0, 1000, 500}, shadowOf(vibrator).getPattern());
        assertEquals(0, shadowOf(vibrator).getRepeat());
        assertTrue(StopAlarm.isWarning);
        // Notification 124 shows click_disable, and tapping it must reopen StopAlarm so the user
        // can get back to the keypad.
        Notification alarm = shadowOf(notifications).getNotification(124);
        assertEquals(app.getString(R.string.click_disable),
                alarm.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(StopAlarm.class.getName(),
                shadowOf(alarm.contentIntent).getSavedIntent().getComponent().getClassName());

        type(stop, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.ok);
        // A correct entry tears everything down. The player is released to END and the static
        // cleared, and vibration is cancelled. The service is stopped and the notification
        // removed. The setting is also switched off, so the next unplug stays silent unless it is
        // re-enabled.
        assertNull(MainActivity.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertTrue(shadowOf(vibrator).isCancelled());
        assertEquals(Antitheft.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(notifications).getNotification(124));
        assertFalse(Pref.getBoolean("SETTING_BAOTROM", true));
        assertEquals(MainActivity.class.getName(), shadowOf(stop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(stop.isFinishing());

        // Re-enabling and unplugging again must ring, so the teardown leaves no state that blocks
        // a second alarm.
        Pref.putBoolean("SETTING_BAOTROM", true);
        unplug();
        assertTrue(MainActivity.player.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void wrongOrEmptyEntryKeepsRingingAndKeysAreSwallowed() {
        Pref.putBoolean("SETTING_BAOTROM", true);
        StopAlarm stop = unplug();
        MediaPlayer player = MainActivity.player;

        // OK on an empty field is ignored with no toast. A wrong entry gets the wrong_password
        // toast and leaves the player instance, the ringing and the setting unchanged.
        type(stop, R.id.ok);
        assertNull(ShadowToast.getLatestToast());
        type(stop, R.id.button4, R.id.button3, R.id.button2, R.id.button1, R.id.ok);
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
        assertSame(player, MainActivity.player);
        assertTrue(player.isPlaying());
        assertTrue(Pref.getBoolean("SETTING_BAOTROM", false));
        assertFalse(stop.isFinishing());

        type(stop, R.id.buttonx);
        // After buttonx the entry field is empty.
        assertEquals("", ((EditText) stop.findViewById(R.id.editText)).getText().toString());
        // While isWarning is true, onKeyDown returns true for back and volume keys, so they cannot
        // dismiss the screen or lower the alarm; once it is false they are no longer consumed.
        assertTrue(stop.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(stop.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        StopAlarm.isWarning = false;
        assertFalse(stop.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void unpluggingWithTheSettingOffStartsNothing() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // SETTING_BAOTROM was never set in this test, so the receiver starts neither the service
        // nor the screen, and no player exists.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(MainActivity.player);
    }
}
