/*
 * Robolectric test of app start: it finds MainActivity through the package's launch intent, builds
 * it visible with faked memory figures, and checks the tabs, the first page, the RAM total and the
 * service started at launch. It then draws the whole window with native graphics and saves it as a
 * PNG.
 */
package com.galneto.smartcoolercpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galneto.smartcoolercpu.fragments.Fm_Booster;
import com.galneto.smartcoolercpu.services.BatteryUse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The app's start: the launcher opens MainActivity with its five tabs and the dashboard. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

    @Test
    public void launcherShowsFiveTabsAndDashboard() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 1.5 GiB free of 4 GiB; 4294967296 / 1048576 gives the 4096 MiB expected as the total.
        memory.availMem = 1610612736L;
        memory.totalMem = 4294967296L;
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galneto.smartcoolercpu");
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // visible() attaches and lays out the window, so the decor view has a width and height to
        // draw into.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().visible().get();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertTrue(((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof Fm_Booster);
        assertEquals("4096", ((TextView) activity.findViewById(R.id.tv_Ram_Total)).getText().toString());
        // MainActivity starts BatteryUse as it is created.
        assertEquals(BatteryUse.class.getName(),
                Shadows.shadowOf(activity).getNextStartedService().getComponent().getClassName());

        View root = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels at the configured 360×640 dp, xhdpi.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
