package com.galneto.smartcoolercpu;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.utils.Pref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

/** Shared setup of the battery tests: the battery broadcast, the battery service, the tabs. */
final class BatteryKit {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * An empty preference file (Pref keeps it in a static field), and frames only at vsync times
     * so the looper settles while the fast-charger icons spin without end.
     */
    static void fresh() throws Exception {
        ShadowChoreographer.setPaused(true);
        ReflectionHelpers.setStaticField(Pref.class, "settings", null);
        Pref.init(app());
    }

    /** Runs what is posted, past the next frame (a pending layout holds other messages back). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Gives or refuses the "modify system settings" grant (Settings.System.canWrite). */
    static void writeGrant(boolean given) {
        app().getSystemService(AppOpsManager.class).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(),
                app().getPackageName(), given ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static int system(String key) throws Exception {
        return Settings.System.getInt(app().getContentResolver(), key);
    }

    static void putSystem(String key, int value) {
        Settings.System.putInt(app().getContentResolver(), key, value);
    }

    /** The sticky battery broadcast as the system sends it (31.5 C, 4123 mV). */
    static void battery(int level, int status, int plugged) {
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 315).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_VOLTAGE, 4123));
        settle();
    }

    /** The battery service MainActivity starts: it stores the figures the screens show. */
    static BatteryUse batteryService() {
        BatteryUse service = Robolectric.buildService(BatteryUse.class).create().get();
        settle();
        return service;
    }

    /** Launches MainActivity and selects a tab; returns that tab's view. */
    static View tab(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(position);
        settle(); // a frame lays out the pages
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the booster tab asks for storage access at start; tests look at what comes next
        }
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    /** Taps an icon and checks the image it then shows. */
    static void tap(View root, int id, int icon) {
        click(root, id);
        org.junit.Assert.assertEquals(icon, icon(root, id));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int shown(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    /** The drawable resource an ImageView shows. */
    static int icon(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The class of the next activity started from this one. */
    static String next(android.app.Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** The percent given to a WaveLoadingView stand-in (negative: empty). */
    static int wave(View root, int id) throws Exception {
        View view = root.findViewById(id);
        Field progress = view.getClass().getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(view);
    }
}
