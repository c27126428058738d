/*
 * Drives the phone cooler flow under Robolectric with a fake battery broadcast. The BatteryUse
 * service receives a temperature and posts heat warning 123. PhoneCoolerClean lists the apps that
 * hold a cache. Its clear button kills the user apps, plays a looping sound and runs a timed
 * animation before FinishCooler shows the temperature lowered by the random amount stored under
 * RANDOM. After a cool-down, prefs suppress the warning for thirteen minutes. Choreographer frames
 * are paused so endless animations advance only as settle() or idleFor moves the clock, and
 * KillRecorder collects every package that was killed.
 */
package com.galneto.smartcoolercpu.care;

import static com.galneto.smartcoolercpu.care.CareSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galneto.smartcoolercpu.FinishCooler;
import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.PhoneCoolerClean;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.text.DecimalFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

/** Phone cooler: dashboard or heat notification -> PhoneCoolerClean -> cool -> FinishCooler -> BatteryUse. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneCoolerTest.KillRecorder.class)
public class PhoneCoolerTest {

    /** Keeps every package killBackgroundProcesses is called with (the stock shadow keeps the last). */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * The list is static and shared across tests; setUp clears it so each test sees only its
         * own kills.
         */
        static final List<String> killed = new ArrayList<>();

        @Implementation
        @Override
        protected void killBackgroundProcesses(String packageName) {
            // The call is only recorded and not passed to the stock shadow, so no process state
            // changes.
            killed.add(packageName);
        }
    }

    @Before
    public void setUp() throws Exception {
        // The fan and the particles animate without end: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // The 16 ms frame delay matches the 16 ms steps in settle(), so each step yields one
        // frame.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        CareSupport.resetPrefs();
        KillRecorder.killed.clear();
        // Registers the raw sound with a 1000 ms duration and no preparation delay; without
        // registered info the shadow player rejects the data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + app().getPackageName() + "/" + R.raw.quatquay), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Called only for its setup effect; the returned cleaner is not used here.
        CareSupport.cleaner();
        // The service exists before the first broadcast, so it receives the 38.0 C reading and can
        // post the warning.
        Robolectric.buildService(BatteryUse.class).create();
        battery(380); // 38.0 C
    }

    private static void battery(int tenths) {
        // The broadcast is sticky, so receivers registered later still get the latest reading.
        // Temperature is given in tenths of a degree, so 380 means 38.0 C.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 60).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths));
        settle();
    }

    /**
     * Runs a few frames: each idleFor gives at most one, and posted work waits behind the view
     * traversal that the next frame runs.
     */
    private static void settle() {
        // Five steps of 16 ms move the clock 80 ms; the first test subtracts these 80 ms to reach
        // exactly 1000 ms after the tap.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String rows(PhoneCoolerClean cooler) {
        ListView list = (ListView) cooler.findViewById(R.id.listview);
        // A TreeSet sorts the rows and merges equal label=size strings, so the assertion does not
        // depend on adapter order.
        TreeSet<String> rows = new TreeSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.tvAppLabel)).getText() + "="
                    + ((TextView) row.findViewById(R.id.tv_size)).getText());
        }
        return rows.toString();
    }

    private static String celsius(int tenths) {
        // Tenths become degrees with one decimal plus the Celsius sign; for example, 380 - 30 =
        // 350 gives 35.0℃.
        return new DecimalFormat("0.0").format(tenths * 0.1) + "\u2103";
    }

    @Test
    public void coolFromDashboardKillsUserAppsThenShowsCooledTemperature() throws Exception {
        CareSupport.install("com.example.maps", "Maps", 2097152, 1000, 0);
        CareSupport.install("com.example.chat", "Chat", 1048576, 1000, 0);
        // The system app is listed and counted in the freed size, but it must not be killed.
        CareSupport.install("com.example.system", "System", 1048576, 1000, ApplicationInfo.FLAG_SYSTEM);
        Intent open = CareSupport.tapOnDashboard(R.id.img_Phonecooler);
        assertEquals(PhoneCoolerClean.class.getName(), open.getComponent().getClassName());
        PhoneCoolerClean cooler = Robolectric.buildActivity(PhoneCoolerClean.class, open).setup().get();
        // The temperature comes from setUp's broadcast and is on screen before any frame runs.
        assertEquals("38.0\u2103", text(cooler, R.id.tv_template));
        settle();
        assertEquals(View.GONE, cooler.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.VISIBLE, cooler.findViewById(R.id.layout2).getVisibility());
        assertEquals("[Chat=1.0 MB, Maps=2.0 MB, System=1.0 MB]", rows(cooler));

        ViewGroup content = (ViewGroup) cooler.findViewById(android.R.id.content);
        int layers = content.getChildCount();
        cooler.findViewById(R.id.clear_button).performClick();
        assertEquals(View.VISIBLE, cooler.findViewById(R.id.layout3).getVisibility());
        assertEquals(View.GONE, cooler.findViewById(R.id.layout2).getVisibility());
        // The content root grows by exactly three children, the particle emitters added on the
        // tap.
        assertEquals(layers + 3, content.getChildCount()); // the three particle emitters
        MediaPlayer sound = MainActivity.player;
        assertTrue(sound.isPlaying());
        assertTrue(sound.isLooping());
        List<String> killed = new ArrayList<>(KillRecorder.killed);
        Collections.sort(killed);
        // Only the two user apps are killed; sorting removes any dependence on kill order.
        assertEquals(Arrays.asList("com.example.chat", "com.example.maps"), killed);

        settle();
        // With the earlier 80 ms, the clock now stands 1000 ms after the tap: the list is empty,
        // yet the sound plays and the screen stays open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000 - 80));
        assertEquals(0, ((ListView) cooler.findViewById(R.id.listview)).getAdapter().getCount()); // cleaned
        assertTrue(cooler.findViewById(R.id.imageView).getRotation() > 0); // the fan spins
        assertTrue(sound.isPlaying());
        assertFalse(cooler.isFinishing());
        // Four more seconds pass the timed exit. The player is released and cleared, the screen
        // finishes and FinishCooler is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertNull(MainActivity.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertTrue(cooler.isFinishing());
        Intent finish = shadowOf(cooler).getNextStartedActivity();
        assertEquals(FinishCooler.class.getName(), finish.getComponent().getClassName());
        // 2097152 + 1048576 + 1048576 = 4194304 bytes, exactly 4.0 MB, system app included.
        assertEquals(4.0f, finish.getFloatExtra("process", 0), 0);
        assertEquals("MB", finish.getStringExtra("suffix"));

        FinishCooler done = Robolectric.buildActivity(FinishCooler.class, finish).setup().get();
        settle();
        int random = Pref.getInt("RANDOM", 0);
        // FinishCooler stores a random drop between 20 and 50 tenths, for example 30, and shows
        // 380 - 30 as 35.0℃.
        assertTrue(random >= 20 && random <= 50);
        assertEquals(celsius(380 - random), text(done, R.id.tv_Temp));
        done.findViewById(R.id.img_back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void heatNotificationOpensCoolerAndCoolDownPausesWarning() {
        // Warning 123 was posted by BatteryUse in setUp at 38.0 C; its RemoteViews are inflated
        // into a throwaway FrameLayout so the text can be read and the click performed.
        Notification warning = shadowOf(notifications()).getNotification(123);
        View shown = warning.contentView.apply(app(), new FrameLayout(app()));
        assertEquals("38.0\u2103", ((TextView) shown.findViewById(R.id.tv_nhietdo)).getText().toString());
        shown.findViewById(R.id.layout_noti).performClick();
        // The notification click starts the cooler from the application context, so the intent is
        // read from the app's shadow.
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(PhoneCoolerClean.class.getName(), open.getComponent().getClassName());

        // No app holds a cache: the cooler goes straight to FinishCooler.
        ActivityController<PhoneCoolerClean> cooler = Robolectric.buildActivity(PhoneCoolerClean.class, open).setup();
        settle();
        assertTrue(cooler.get().isFinishing());
        Intent finish = shadowOf(cooler.get()).getNextStartedActivity();
        assertEquals(FinishCooler.class.getName(), finish.getComponent().getClassName());
        // The cooler is destroyed before FinishCooler is built, as it would be after finishing.
        cooler.pause().stop().destroy();
        Robolectric.buildActivity(FinishCooler.class, finish).setup();
        // FinishCooler sets both the COOL_DOWN and NOTI_ENABLE prefs.
        assertFalse(Pref.getString("COOL_DOWN", "").isEmpty());
        assertFalse(Pref.getString("NOTI_ENABLE", "").isEmpty());

        // BatteryUse now reports the lowered temperature and holds the warning back for 13 minutes.
        battery(380);
        // During the cool-down the service reports the lowered temperature and cancels the
        // warning, although the battery still says 38.0 C.
        assertEquals(celsius(380 - Pref.getInt("RANDOM", 0)), Pref.getString("NhietDo", ""));
        assertNull(shadowOf(notifications()).getNotification(123));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(13));
        // The "x" default is not returned, so after thirteen minutes the keys hold an empty string
        // rather than being removed.
        assertEquals("", Pref.getString("COOL_DOWN", "x"));
        assertEquals("", Pref.getString("NOTI_ENABLE", "x"));
        battery(380);
        assertEquals("38.0\u2103", Pref.getString("NhietDo", ""));
        assertNotNull(shadowOf(notifications()).getNotification(123));
        // At 35.0 C the service cancels the warning it reposted at 38.0 C.
        battery(350); // 35.0 C is no longer a warning
        assertNull(shadowOf(notifications()).getNotification(123));
    }

    @Test
    public void backWhileCoolingStopsSoundAndReturnsToDashboard() throws Exception {
        CareSupport.install("com.example.maps", "Maps", 2097152, 1000, 0);
        // One app with a cache is enough for the list to appear, so the clear button can start the
        // cooling.
        ActivityController<PhoneCoolerClean> controller = Robolectric.buildActivity(PhoneCoolerClean.class).setup();
        PhoneCoolerClean cooler = controller.get();
        settle();
        cooler.findViewById(R.id.clear_button).performClick();
        MediaPlayer sound = MainActivity.player;
        assertTrue(sound.isPlaying());
        cooler.onBackPressed();
        // Back releases and clears the shared player at once, not only after the timed exit.
        assertNull(MainActivity.player);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertEquals(MainActivity.class.getName(),
                shadowOf(cooler).getNextStartedActivity().getComponent().getClassName());
        assertTrue(cooler.isFinishing());

        // Once closed, the fan stops turning and the cooling's timed exit opens nothing.
        View fan = cooler.findViewById(R.id.imageView);
        // The fan view is kept before destroy so its rotation can still be read afterwards.
        controller.pause().stop().destroy();
        settle();
        float turned = fan.getRotation();
        settle();
        // The angle is unchanged across 80 ms of frames, so the rotation stopped with the
        // activity.
        assertEquals(turned, fan.getRotation(), 0f);
        // Five seconds is more than the 1000 + 4000 ms after which the first test saw FinishCooler
        // start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(cooler).getNextStartedActivity());
    }
}
