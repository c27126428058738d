/*
 * Checks BatterySaverFinish, which is reached from the saver tab's Optimize button, from the usage
 * notification, or built directly. The screen's added time is stored in Pref under
 * BATTERYDOCTOR_THOIGIANTANGTHEM. finish checks that stored time against a range and against the
 * hours, minutes and seconds the screen shows. The running battery service later adds that time to
 * the time left it stores under GIO and PHUT. Whether the screen stops and restarts BatteryUse
 * depends on the running services that ActivityManager reports.
 */
package com.galneto.smartcoolercpu;

import static com.galneto.smartcoolercpu.BatteryKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.FrameLayout;

import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.utils.Constants;
import com.galneto.smartcoolercpu.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** Battery optimize: BatterySaverFinish from the saver tab's Optimize and from the usage notification. */
@RunWith(RobolectricTestRunner.class)
public class BatteryOptimizeTest {

    @Before
    public void setUp() throws Exception {
        // fresh empties Pref, so the added time starts at 0 and MUCPINHIENTAI is unset unless a
        // test puts it.
        fresh();
    }

    /** Opens the screen; checks the added time it shows is the one it stored, in [min, max]. */
    private static BatterySaverFinish finish(Intent intent, int min, int max) {
        BatterySaverFinish finish = Robolectric.buildActivity(BatterySaverFinish.class, intent).setup().get();
        View root = finish.getWindow().getDecorView();
        // The stored figure is checked against a range, not one value.
        int added = Pref.getInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM, 0);
        assertTrue(added >= min && added <= max);
        // tv_gio is hidden under an hour, so hours then count as 0. For example, 6000 s shows 1 h,
        // 40 min and 0 s, and 1*3600 + 40*60 + 0 = 6000.
        int hours = shown(root, R.id.tv_gio) == View.VISIBLE ? Integer.parseInt(text(root, R.id.tv_gio)) : 0;
        assertEquals(added, hours * 3600 + Integer.parseInt(text(root, R.id.tv_phut)) * 60
                + Integer.parseInt(text(root, R.id.tv_giay)));
        return finish;
    }

    @Test
    public void optimizeShowsAndStoresAddedTime() throws Exception {
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        batteryService();
        View tab = tab(1);
        MainActivity main = (MainActivity) tab.getContext();
        // Optimize starts BatterySaverFinish and finishes MainActivity, as the next two lines
        // check.
        click(tab, R.id.btn_Optimize);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertTrue(main.isFinishing());
        // Any figure in 5918..6837 lies between one and two hours, so tv_gio reads "1".
        BatterySaverFinish finish = finish(opened, 5918, 6837);
        assertEquals("1", text(finish.getWindow().getDecorView(), R.id.tv_gio));
        assertNull(shadowOf(finish).getNextStoppedService()); // not among the running services

        // the running service adds the stored time to the time left
        battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        // At 50 % the default 48 h full-battery time halves to 24 h, and the added time is halved
        // with it. For example, 6000 added gives (172800 + 6000) / 2 = 89400 s, which is GIO "24"
        // and PHUT "50".
        int left = (48 * 3600 + Pref.getInt(Constants.BATTERYDOCTOR_THOIGIANTANGTHEM, 0)) / 2;
        assertEquals(String.valueOf(left / 3600), Pref.getString("GIO", ""));
        assertEquals(String.valueOf(left % 3600 / 60), Pref.getString("PHUT", ""));

        click(finish.getWindow().getDecorView(), R.id.img_share);
        // The started intent wraps the share intent in EXTRA_INTENT, as Intent.createChooser does.
        Intent share = shadowOf(finish).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.galneto.smartcoolercpu",
                share.getStringExtra(Intent.EXTRA_TEXT));
        click(finish.getWindow().getDecorView(), R.id.img_back);
        // Back starts MainActivity again.
        assertEquals(MainActivity.class.getName(), next(finish));
    }

    @Test
    public void addedTimeFollowsBatteryBand() {
        // With MUCPINHIENTAI at 85 the range is 8842..9921 s, and at 15 it is 2418..3037 s. The
        // second range is under 3600 s, so both hour views are hidden.
        Pref.putInt("MUCPINHIENTAI", 85);
        finish(null, 8842, 9921);
        Pref.putInt("MUCPINHIENTAI", 15);
        View root = finish(null, 2418, 3037).getWindow().getDecorView();
        assertEquals(View.GONE, shown(root, R.id.tv_gio));
        assertEquals(View.GONE, shown(root, R.id.tv_gio_des));
    }

    @Test
    public void restartsBatteryServiceWhenRunning() {
        // Makes BatteryUse appear among ActivityManager's running services, so the new screen both
        // stops it and starts it again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), BatteryUse.class);
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        BatterySaverFinish finish = Robolectric.buildActivity(BatterySaverFinish.class).setup().get();
        assertEquals(running.service, shadowOf(finish).getNextStoppedService().getComponent());
        assertEquals(running.service, shadowOf(finish).getNextStartedService().getComponent());
    }

    @Test
    public void usageNotificationOpensOptimize() {
        battery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 0);
        batteryService();
        // The service posts its notification under id 121. Applying its RemoteViews to a
        // FrameLayout inflates real views that can be read and clicked.
        View shown = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(121)
                .contentView.apply(app(), new FrameLayout(app()));
        assertEquals("40%", text(shown, R.id.tv_phantram));
        // The started activity is recorded on the application's shadow rather than on an
        // activity's.
        click(shown, R.id.layout_noti);
        assertEquals(BatterySaverFinish.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}
