package com.galneto.smartcoolercpu.alarm;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;

import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.StopAlarm;
import com.galneto.smartcoolercpu.utils.FlashUtil;
import com.galneto.smartcoolercpu.utils.Pref;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the alarm, battery-service and lock-screen tests: a clean app state per test. */
final class AlarmTestSupport {
    private AlarmTestSupport() {
    }

    /**
     * The app keeps its preferences, player, vibrator and warning flag in statics across tests.
     * Its fans and shimmer spin without end, so frames come only when a test moves the clock on.
     */
    static Application freshApp() throws Exception {
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(Pref.class, "settings", null);
        Pref.init(app);
        MainActivity.player = null;
        MainActivity.vibrator = null;
        StopAlarm.isWarning = false;
        FlashUtil.stopFlickerFlash();
        for (int raw : new int[]{R.raw.baotrom, R.raw.song5}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "android.resource://" + app.getPackageName() + "/" + raw),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        return app;
    }

    /** What the system reports while the given service of the app runs. */
    static void reportRunning(Class<?> service) {
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        Context app = RuntimeEnvironment.getApplication();
        info.service = new ComponentName(app, service);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    static Intent battery(int tenthsC, int level, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsC).putExtra(BatteryManager.EXTRA_STATUS, status)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged).putExtra(BatteryManager.EXTRA_VOLTAGE, 4000);
    }

    /** The notification's custom layout as the status bar would show it. */
    static View content(Notification n) {
        Context app = RuntimeEnvironment.getApplication();
        return n.contentView.apply(app, new FrameLayout(app));
    }
}
