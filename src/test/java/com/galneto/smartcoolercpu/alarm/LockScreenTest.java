/*
 * Checks the lock screen that BatteryUse opens on screen-on. It covers the clock and date, the
 * battery figures from the last battery broadcast, the background choice, and the ways to leave
 * the screen. screenOn creates the service, sends a sticky battery state and then screen-on, and
 * builds the LockScreenActivity that was started. Prefs set before screenOn select the 24-hour
 * clock and the plain background.
 */
package com.galneto.smartcoolercpu.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galneto.smartcoolercpu.EmptyActivity;
import com.galneto.smartcoolercpu.LockScreenActivity;
import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.customview.ShimmerFrameLayout;
import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

/** The lock screen the battery service opens when the screen turns on. */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = AlarmTestSupport.freshApp();
    }

    /** Battery state broadcast, the screen turns on, and the lock screen the service starts comes up. */
    private LockScreenActivity screenOn(int status, int level) {
        // Only create() runs; the service reacts to screen-on without a start command.
        Robolectric.buildService(BatteryUse.class).create();
        app.sendStickyBroadcast(AlarmTestSupport.battery(380, level, status, 0));
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, started).setup().get();
        // Lets tasks the activity posts within 50 ms run before its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return lock;
    }

    private static String text(LockScreenActivity lock, int id) {
        return ((TextView) lock.findViewById(id)).getText().toString();
    }

    private static String clockPattern(LockScreenActivity lock) {
        // Reads the SimpleDateFormat held in the tvTime view's field named format, so the pattern
        // can be checked whatever the current hour.
        return ((SimpleDateFormat) ReflectionHelpers.getField(lock.findViewById(R.id.tvTime), "format")).toPattern();
    }

    @Test
    public void screenOnShowsClockBatteryAndTimeLeft() {
        // The clock is sampled before and after building the screen, so a minute rollover in
        // between still matches one of the two values.
        String before = new SimpleDateFormat("h:mm", Locale.getDefault()).format(new Date());
        LockScreenActivity lock = screenOn(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        String after = new SimpleDateFormat("h:mm", Locale.getDefault()).format(new Date());

        String clock = text(lock, R.id.tvTime);
        assertTrue(clock, clock.equals(before) || clock.equals(after));
        // 12-hour clock by default, whatever the hour now
        assertEquals("h:mm", clockPattern(lock));
        assertEquals(new SimpleDateFormat("EEE, dd MMMM", Locale.getDefault()).format(new Date()), text(lock, R.id.tvDate));
        assertEquals("50%", text(lock, R.id.tv_BatteryLv));
        assertEquals("38.0\u2103", text(lock, R.id.tv_BatteryTemp));
        // With no measured drain, 50 % shows 24 h 0 min, the same default the battery notification
        // uses.
        assertEquals("24", text(lock, R.id.tv_TimeH));
        assertEquals("0", text(lock, R.id.tv_TimeM));
        assertEquals(app.getString(R.string.timeleft), text(lock, R.id.tv_Timeleft));
        assertTrue(((ShimmerFrameLayout) lock.findViewById(R.id.shimmer)).isAnimationStarted());
        View background = lock.findViewById(R.id.Rl_home);
        // sky_moon is the background when Setting_BackGround is left at its default.
        assertEquals(R.drawable.sky_moon, shadowOf(background.getBackground()).getCreatedFromResId());

        // A tap on the background finishes the lock screen.
        background.performClick();
        assertTrue(lock.isFinishing());
    }

    @Test
    public void chargingShowsChargeTimeAndPlainBackgroundWhenSettingOff() {
        Pref.putBoolean("Setting_BackGround", false);
        Pref.putBoolean("PREF_TIME_12HOUR", false);
        LockScreenActivity lock = screenOn(BatteryManager.BATTERY_STATUS_CHARGING, 60);
        // Setting PREF_TIME_12HOUR to false switches the clock to the 24-hour pattern.
        assertEquals("H:mm", clockPattern(lock));
        // Charging at 60 % shows 01 h 24 min, which is 84 minutes for the 40 % still to charge,
        // with the hours zero-padded.
        assertEquals("01", text(lock, R.id.tv_TimeH));
        assertEquals("24", text(lock, R.id.tv_TimeM));
        assertEquals(app.getString(R.string.chargingleft), text(lock, R.id.tv_Timeleft));
        assertNotEquals(R.drawable.sky_moon,
                shadowOf(lock.findViewById(R.id.Rl_home).getBackground()).getCreatedFromResId());
    }

    @Test
    public void swipingToEmptyPageUnlocksAndSettingsMenuOpensApp() {
        LockScreenActivity lock = screenOn(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        // The first item of the settings popup opens MainActivity.
        lock.findViewById(R.id.action_settings).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView items = findList(popup.getContentView());
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        ((ViewPager) lock.findViewById(R.id.pager)).setCurrentItem(1);
        // Swiping to page 1 starts EmptyActivity and finishes the lock screen.
        assertEquals(EmptyActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(lock.isFinishing());
    }

    /**
     * Walks down through each group's first child until it reaches a ListView, so the popup's list
     * must sit on that first-child chain.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        return findList(((android.view.ViewGroup) view).getChildAt(0));
    }
}
