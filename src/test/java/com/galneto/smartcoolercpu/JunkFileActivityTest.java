/*
 * Robolectric tests of the junk-file clean, from the dashboard button through the scan, tick
 * toggling, Clean and the result screen, plus the JunkfileNull state that follows. setUp makes a
 * temporary folder the external storage, runs AsyncTasks inline on the calling thread, resets the
 * stored preferences, adds one other package with 5000 bytes of cache, and binds CleanerService1
 * to a real instance. Each test writes its own files under that folder, then scan() starts from
 * the dashboard and idles the main looper so the results are shown. The expected sizes come from
 * the file sizes written plus that 5000-byte cache.
 */
package com.galneto.smartcoolercpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galneto.smartcoolercpu.adapters.JunkTypeAdapter;
import com.galneto.smartcoolercpu.model.JunkInfo;
import com.galneto.smartcoolercpu.model.JunkType;
import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.services.CleanerService1;
import com.galneto.smartcoolercpu.utils.Pref;
import com.galneto.smartcoolercpu.utils.StorageUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Junk-file clean: dashboard button -> scan -> Clean -> result screen -> JunkfileNull until BatteryUse re-allows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h900dp")
public class JunkFileActivityTest {
    /**
     * Stands in for external storage and is deleted after each test, so no files carry over.
     */
    @Rule
    public TemporaryFolder sd = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageDirectory(sd.getRoot().toPath());
        // AsyncTask work runs inline, so the scan and the clean finish during the call that starts
        // them; the big-file test swaps in a queue instead.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Clears the static preferences so values saved by an earlier test are not read again.
        ReflectionHelpers.setStaticField(Pref.class, "settings", null);
        // The device has this app and one other package (fewer than seven, GAPS.md mend 5).
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        game.applicationInfo.nonLocalizedLabel = "Game";
        game.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        // This cache size makes up app-cache group 4, whose first child is named "Game".
        PackageStats stats = new PackageStats(game.packageName);
        stats.cacheSize = 5000;
        shadowOf(app.getPackageManager()).addPackage(game, stats);
        // bindService to CleanerService1 returns this instance's binder, so the activity's
        // connection is made in-process.
        CleanerService1 service = Robolectric.buildService(CleanerService1.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CleanerService1.class), service.onBind(null));
    }

    /**
     * Writes a zero-filled file of the given length, creating any missing parent folders.
     */
    private File file(String name, int bytes) throws IOException {
        File f = new File(sd.getRoot(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    private Intent tapJunkFilesOnDashboard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_junkFile).performClick();
        assertTrue(main.isFinishing());
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * The assert holds only while the dashboard still chooses the scan screen, not JunkfileNull.
     * The idle delivers the scan results posted to the main looper.
     */
    private JunkFileActivity scan() {
        Intent intent = tapJunkFilesOnDashboard();
        assertEquals(JunkFileActivity.class.getName(), intent.getComponent().getClassName());
        JunkFileActivity activity = Robolectric.buildActivity(JunkFileActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Group order, by the sizes seen: 0 cache folders, 1 APKs, 2 temporary files, 3 logs, 4 app
     * cache with big files.
     */
    private static long groupSize(JunkFileActivity activity, int group) {
        return ((JunkType) activity.resultView.getExpandableListAdapter().getGroup(group)).getSize();
    }

    /**
     * Only rows already laid out are searched, which is why the tall screen qualifier is set. It
     * fails if no row's label matches.
     */
    private static View row(ViewGroup list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && text.equals(label.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void scanSortsJunkAndCleanDeletesCheckedFiles() throws Exception {
        File cache = new File(sd.getRoot(), "cache");
        file("cache/a.bin", 1000);
        file("cache/sub/b.bin", 2000);
        File apk = file("old.apk", 4000);
        File tmp = file("x.tmp", 500);
        File keep = file("keep.tmp", 300);
        File log = file("app.log", 600);
        File hidden = file(".hidden", 700);
        File photo = file("photo.jpg", 800);

        JunkFileActivity activity = scan();
        assertEquals("Done", activity.txtScanExpress.getText().toString());
        // 3000 + 4000 + 1500 + 600 + 5000 bytes of app cache = 14100 = 13.8 KB
        assertEquals("13.8", activity.tvTotal.getText().toString());
        assertEquals("KB", activity.tvSize.getText().toString());
        assertEquals("Clean 13.8 KB", activity.btnClean.getText().toString());
        // The temporary group of 1500 bytes is x.tmp 500 + keep.tmp 300 + .hidden 700; photo.jpg
        // is not counted.
        assertEquals(3000, groupSize(activity, 0));
        assertEquals(4000, groupSize(activity, 1));
        assertEquals(1500, groupSize(activity, 2));
        assertEquals(600, groupSize(activity, 3));
        assertEquals(5000, groupSize(activity, 4));
        assertEquals("Game", ((JunkInfo) activity.resultView
                .getExpandableListAdapter().getChild(4, 0)).getName());

        ExpandableListView list = activity.resultView;
        list.expandGroup(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Unticking keep.tmp gives 14100 − 300 = 13800 bytes, and 13800 / 1024 = 13.48, shown as
        // 13.5.
        row(list, R.id.app_name, "keep.tmp").findViewById(R.id.clear).performClick();
        assertEquals("Clean 13.5 KB", activity.btnClean.getText().toString());
        // Unticking the log group gives 13800 − 600 = 13200 bytes, and 13200 / 1024 = 12.89, shown
        // as 12.9. Ticking it again restores 13.5.
        row(list, R.id.junk_name, "Log files").findViewById(R.id.clear).performClick();
        assertEquals("Clean 12.9 KB", activity.btnClean.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        row(list, R.id.junk_name, "Log files").findViewById(R.id.clear).performClick();
        assertEquals("Clean 13.5 KB", activity.btnClean.getText().toString());

        // The list is hidden and the rocket shown while cleaning; after three seconds of looper
        // time the activity has finished.
        activity.btnClean.performClick();
        assertEquals(View.GONE, activity.linearLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.rl_rocket.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The whole cache folder goes, sub-folder included, while the unticked keep.tmp and the
        // non-junk photo stay.
        for (File gone : new File[]{cache, apk, tmp, log, hidden}) assertFalse(gone.getName(), gone.exists());
        assertTrue(keep.exists());
        assertTrue(photo.exists());
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(JunkCleanResult.class.getName(), result.getComponent().getClassName());
        assertEquals(13800L, result.getLongExtra("junkClear", -1));

        JunkCleanResult done = Robolectric.buildActivity(JunkCleanResult.class, result).setup().get();
        // The 13800 bytes passed in as junkClear are shown as 13800 / 1024 = 13.5 KB.
        assertEquals("13.5 KB", done.tvCleanedSize.getText().toString());
        assertTrue(Pref.getBoolean("CHECKCLEANJUNK", false));
        // With these two flags saved, the next dashboard click opens JunkfileNull.
        assertFalse(Pref.getBoolean("LAN_DAU_XOA_JUNKFILE", true));
        done.imgBack.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterCleanDashboardShowsNoJunkUntilBatteryServiceAllowsReducedScan() throws Exception {
        // Pref is initialised here because setUp cleared its settings and nothing else has
        // re-created them yet.
        Pref.init(app);
        Pref.putBoolean("CHECKCLEANJUNK", true);
        Pref.putBoolean("LAN_DAU_XOA_JUNKFILE", false);
        file("old.apk", 4000);
        file("app.log", 1001);

        Intent none = tapJunkFilesOnDashboard();
        assertEquals(JunkfileNull.class.getName(), none.getComponent().getClassName());
        JunkfileNull empty = Robolectric.buildActivity(JunkfileNull.class, none).setup().get();
        empty.findViewById(R.id.imgBack).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        // Starts the service and sends a battery reading at 50 % and 30.0 °C. Thirty-one minutes
        // of looper time later the junk flag is true again.
        Robolectric.buildService(BatteryUse.class).create().startCommand(0, 1);
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        assertTrue(Pref.getBoolean("LAN_DAU_XOA_JUNKFILE", false));

        JunkFileActivity activity = scan();
        // Each group shrinks by its size divided by d, using integer division. With d = 2: 4000 −
        // 2000, 1001 − 500 and 5000 − 2500, for 5001 in all.
        int d = activity.random;
        assertTrue(d >= 2 && d <= 5);
        assertEquals(4000 - 4000 / d, groupSize(activity, 1));
        assertEquals(1001 - 1001 / d, groupSize(activity, 3));
        assertEquals(5000 - 5000 / d, groupSize(activity, 4));
        long total = 10001 - 4000 / d - 1001 / d - 5000 / d;
        assertEquals("Clean " + StorageUtil.convertStorage(total),
                activity.btnClean.getText().toString());
        activity.imgBack.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rebindingARowLeavesTheItemItShowedBefore() throws Exception {
        file("x.tmp", 500);
        file("keep.tmp", 300);
        file("app.log", 600);
        JunkFileActivity activity = scan();
        ExpandableListView list = activity.resultView;
        list.expandGroup(2);
        shadowOf(Looper.getMainLooper()).idle();
        // Unticking a shown group redraws its rows: 6400 - 800 bytes, counted once.
        row(list, R.id.junk_name, "Temporary files").findViewById(R.id.clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Clean 5.5 KB", activity.btnClean.getText().toString());

        // Rows reused for items of another tick state.
        JunkTypeAdapter adapter = activity.junkTypeAdapter;
        // The view that showed group 2 is handed back to be reused for group 3. Group 2 must keep
        // its own unticked state and the total must not change.
        adapter.getGroupView(3, false, adapter.getGroupView(2, false, null, list), list);
        // The same check for a child row, reusing child 0 of group 2 for child 0 of group 3.
        adapter.getChildView(3, 0, true, adapter.getChildView(2, 0, false, null, list), list);
        assertFalse(((JunkType) adapter.getGroup(2)).isClear);
        assertFalse(((JunkInfo) adapter.getChild(2, 0)).isClear);
        assertEquals("Clean 5.5 KB", activity.btnClean.getText().toString());
    }

    @Test
    public void bigFileIsListedAndTheResultWaitsForTheClean() throws Exception {
        File movie = new File(sd.getRoot(), "movie.mp4");
        try (RandomAccessFile out = new RandomAccessFile(movie, "rw")) {
            // setLength makes a file of 100 MiB + 1 byte without writing its contents.
            out.setLength(100 * 1048576 + 1);
        }
        JunkFileActivity activity = scan();
        assertEquals(5000 + movie.length(), groupSize(activity, 4));
        // (104857601 + 5000) / 1048576 = 100.005, shown as 100.0 MB.
        assertEquals("Clean 100.0 MB", activity.btnClean.getText().toString());

        List<Runnable> clean = new ArrayList<>();
        // The clean task is queued instead of run, so it can be held back past the three-second
        // wait.
        ShadowPausedAsyncTask.overrideExecutor(clean::add);
        activity.btnClean.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The result screen has not opened after three seconds because the clean has not run yet.
        assertFalse(activity.isFinishing());
        // Runs the held clean; the idle that follows delivers its completion, which deletes the
        // movie and opens the result.
        clean.get(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(movie.exists());
        assertTrue(activity.isFinishing());
        assertEquals(5000 + 104857601L, shadowOf(activity).getNextStartedActivity().getLongExtra("junkClear", -1));
    }

    @Test
    public void resultShowsZeroWhenTheCleanHadNotFinished() {
        // junkClear is put as a null Long; the result screen shows 0 B for it.
        Intent intent = new Intent(app, JunkCleanResult.class).putExtra("junkClear", (Long) null);
        JunkCleanResult done = Robolectric.buildActivity(JunkCleanResult.class, intent).setup().get();
        assertEquals("0 B", done.tvCleanedSize.getText().toString());
    }
}
