/*
 * Robolectric tests of the dashboard on the first tab: @Before fakes the memory and data-partition
 * figures that MainActivity reads when it is built, and each test then builds the activity and
 * reads its text views. The first test also clicks the four tool buttons one by one on the same
 * activity and checks which screen each one starts. The junk-file button's target depends on a
 * stored preference flag, so that flag is set between its two clicks.
 */
package com.galneto.smartcoolercpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.galneto.smartcoolercpu.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Dashboard (Fm_Booster, the first tab): RAM and storage figures and the four buttons. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /**
     * registerStats takes counts of blocks, so this constant scales to gigabytes: 262144 × 4096 =
     * 1073741824 bytes.
     */
    private static final int GIB_BLOCKS = 262144; // 1 GiB in StatFs blocks of 4096 bytes

    /**
     * Runs before each test, so the figures are in place before the activity's setup reads them.
     */
    @Before
    public void deviceFigures() {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The extra half MiB and 1000 bytes must be dropped by whole-MiB rounding, so 1024 free of
        // 3072 gives 3072 − 1024 = 2048 used.
        memory.availMem = 1073741824L + 524287L; // 1 GiB and a half MiB: whole MiB only
        memory.totalMem = 3221225472L + 1000L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // The arguments are total, free and available blocks: 8 GiB total and 2 GiB free give 6
        // GiB used, or 75 %.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 8 * GIB_BLOCKS, 2 * GIB_BLOCKS, 2 * GIB_BLOCKS);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the activity
     * started by this click. The same finishing activity is still clicked again afterwards.
     */
    private static Class<?> clickAndGetStarted(MainActivity activity, int id) throws ClassNotFoundException {
        activity.findViewById(id).performClick();
        assertTrue(activity.isFinishing());
        return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsDeviceFiguresAndButtonsOpenTheTools() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("2048", text(activity, R.id.tv_Ram_Used));
        assertEquals("3072", text(activity, R.id.tv_Ram_Total));
        assertEquals("66.66", text(activity, R.id.tv_Ram)); // the raw double, cut to five characters
        // No external storage mounted: the data partition alone.
        assertEquals("6.0 GB", text(activity, R.id.tv_Store_Used));
        assertEquals("8.0 GB", text(activity, R.id.tv_Store_Total));
        // 6 of 8 GiB used: 6 / 8 × 100 = 75.0.
        assertEquals("75.0", text(activity, R.id.tv_Store));

        assertEquals(AppManagerActivity.class, clickAndGetStarted(activity, R.id.img_Appmanager));
        assertEquals(BoosterActivity.class, clickAndGetStarted(activity, R.id.img_PhoneBoost));
        assertEquals(PhoneCoolerClean.class, clickAndGetStarted(activity, R.id.img_Phonecooler));
        // With the key absent the button opens the scan; once the key is false it opens
        // JunkfileNull.
        Pref.clear("LAN_DAU_XOA_JUNKFILE");
        assertEquals(JunkFileActivity.class, clickAndGetStarted(activity, R.id.img_junkFile));
        Pref.putBoolean("LAN_DAU_XOA_JUNKFILE", false);
        assertEquals(JunkfileNull.class, clickAndGetStarted(activity, R.id.img_junkFile));
    }

    @Test
    public void mountedExternalStorageAddsToTheDataPartition() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // External storage is 8 GiB with 6 GiB free, so 2 GiB is used. Adding the data partition
        // gives 8 of 16 GiB, which is 50 %.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * GIB_BLOCKS, 6 * GIB_BLOCKS, 6 * GIB_BLOCKS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("8.0 GB", text(activity, R.id.tv_Store_Used));
        assertEquals("16.0 GB", text(activity, R.id.tv_Store_Total));
        assertEquals("50.0", text(activity, R.id.tv_Store));
    }
}
