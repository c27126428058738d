/*
 * Exercises the app manager under Robolectric against a shadowed package manager that holds this
 * app plus three packages, each with a real APK file in a temporary folder and its own size stats.
 * AsyncTasks run inline on the calling thread, except while a test starts the screen: then
 * startAppManager hands the scan to a chosen executor, and finishScan pumps the main looper until
 * the scan task reports FINISHED. Assertions read the rendered rows of the two tab fragments'
 * RecyclerViews and the views of the latest dialog, so they check text as the user sees it.
 */
package com.galneto.smartcoolercpu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executor;

/** App manager (from the dashboard): the package scan, the two tabs, the detail dialog, uninstall and APK backup. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Bytes in a mebibyte, the step by which the MB labels scale.
     */
    private static final long MIB = 1048576L;
    private static final long UPDATED = 1615809600000L; // 2021-03-15 12:00 UTC

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Captured at construction so restoreZone can put the default back after installPackages
     * forces UTC.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private PackageManager pm;
    private AppManagerActivity activity;

    @Before
    public void installPackages() throws Exception {
        // Fixes the zone so the Last updated date formatted from UPDATED reads the same on any
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // Every AsyncTask runs on the calling thread until startAppManager swaps the executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The device answers size stats for every package, this app's own one too (empty here).
        PackageInfo self = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        // An empty APK and empty stats, so this app's own row adds up to 0 B.
        self.applicationInfo.sourceDir = apk("self", 0).getPath();
        shadowOf(pm).addPackage(self, new PackageStats(self.packageName));
        // The arguments after the version are extra flags, APK bytes, then cache, code and data
        // bytes. Alpha adds up to 300000 + 1048576 + 1800224 + 0 = 3148800 bytes, shown as 3.0 MB.
        install("com.example.alpha", "Alpha Notes", "2.0 beta", 0, 300000, MIB, 2 * MIB - 300000 + 3072, 0);
        // Beta: 1024 + 0 + 524288 + 523264 = 1048576 bytes, exactly 1.0 MB.
        install("com.example.beta", "Beta", "1.1", 0, 1024, 0, MIB / 2, MIB / 2 - 1024);
        // The only system package, so the only row of the System tab: 2048 + 512 + 522240 + 0 =
        // 524800 bytes, or 512.5 KB.
        install("com.example.core", "Core Service", "9", ApplicationInfo.FLAG_SYSTEM, 2048, 512, 522240, 0);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /**
     * Writes a file of the given length with a repeating byte pattern, so a backup copy can be
     * compared byte for byte; a length of 0 gives an empty file.
     */
    private File apk(String name, int bytes) throws Exception {
        byte[] content = new byte[bytes];
        for (int i = 0; i < bytes; i++) content[i] = (byte) (i * 31);
        File file = tmp.newFile(name + ".apk");
        Files.write(file.toPath(), content);
        return file;
    }

    /**
     * Registers a package with the label, version, update time and APK file that the rows and the
     * detail dialog show, plus the given stats. FLAG_INSTALLED is always added to the flags.
     */
    private void install(String pkg, String label, String version, int flags, int apkBytes,
                         long cache, long code, long data) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.lastUpdateTime = UPDATED;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags | ApplicationInfo.FLAG_INSTALLED;
        info.applicationInfo.sourceDir = apk(pkg, apkBytes).getPath();
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cache;
        stats.codeSize = code;
        stats.dataSize = data;
        shadowOf(pm).addPackage(info, stats);
    }

    /** Answers the size call as Android 8 and later do for an app that targets 7.1: at once, with no stats. */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class NoSizeStats extends ShadowApplicationPackageManager {
        /**
         * Calls the observer at once on the caller's thread with null stats and a failure flag.
         */
        @Implementation
        @Override
        protected void getPackageSizeInfoAsUser(String packageName, int userId, Object observer) {
            try {
                ((IPackageStatsObserver) observer).onGetStatsCompleted(null, false);
            } catch (android.os.RemoteException e) {
                // Fails the test on a RemoteException instead of swallowing it.
                throw new AssertionError(e);
            }
        }
    }

    /** The dashboard's App Manager button, then the screen it starts, its scan handed to the given executor. */
    private ActivityController<AppManagerActivity> startAppManager(Executor scan) {
        // The screen is reached through the dashboard button, so the intent that button starts is
        // the one the app manager is built from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_Appmanager).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // Set after MainActivity is built and before the app manager, so only tasks started from
        // here on go to the scan executor.
        ShadowPausedAsyncTask.overrideExecutor(scan);
        ActivityController<AppManagerActivity> controller = Robolectric.buildActivity(AppManagerActivity.class, started).setup();
        activity = controller.get();
        return controller;
    }

    /** Delivers the size answers, which come on the main looper, until the scan has ended. */
    private void finishScan() {
        while (activity.task.getStatus() != AsyncTask.Status.FINISHED) shadowOf(Looper.getMainLooper()).idle();
        // Back to inline execution, so AsyncTasks started later run at once on the test thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void openAppManager() {
        // A real thread pool, so the scan runs off the main thread as on a device; finishScan then
        // waits for it.
        startAppManager(AsyncTask.THREAD_POOL_EXECUTOR);
        finishScan();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private RecyclerView tab(int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pagerAppManager);
        return (RecyclerView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** A tab's rows as shown, "name size", sorted. */
    private List<String> shown(int tab) {
        // Idles first so pending adapter updates are laid out. Only rows attached as children are
        // read, and sorting makes the comparison independent of list order.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = tab(tab);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(text(list.getChildAt(i), R.id.app_name) + " " + text(list.getChildAt(i), R.id.app_size));
        }
        shown.sort(null);
        return shown;
    }

    private View row(String name) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the Downloaded tab is searched, so a system app's row is never found here.
        RecyclerView list = tab(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.app_name).equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private Dialog openDetail(String name) {
        row(name).performClick();
        // The dialog the click opened is the most recent one ShadowDialog recorded.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scanListsUserAndSystemAppsAndTheDetailDialogActs() {
        openAppManager();

        // After the scan the progress overlay is hidden. Its text keeps the last count: this app
        // plus the three installed packages.
        assertEquals(View.GONE, activity.findViewById(R.id.fmProgress).getVisibility());
        assertEquals("Scanning 4 of 4", text(activity.getWindow().getDecorView(), R.id.tvProgress));
        // APK bytes plus cache, code and data: 3 MiB + 1 MiB + 512.5 KiB + 0.
        assertEquals("4.5", text(activity.getWindow().getDecorView(), R.id.tvTotal));
        // The total of 3148800 + 1048576 + 524800 + 0 = 4722176 bytes is 4.503 MiB. Value and unit
        // sit in separate views, the value rounded to one decimal.
        assertEquals("MB", text(activity.getWindow().getDecorView(), R.id.tvSize));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        assertEquals("Downloaded", tabs.getTabAt(0).getText().toString());
        assertEquals("System", tabs.getTabAt(1).getText().toString());
        // The system package stays out of this tab, and this app lists itself at 0 B.
        assertEquals(Arrays.asList("Alpha Notes 3.0 MB", "Beta 1.0 MB", "Smart Cooler CPU 0 B"), shown(0));
        assertEquals(Arrays.asList("Core Service 512.5 KB"), shown(1));

        Dialog detail = openDetail("Alpha Notes");
        assertTrue(detail.isShowing());
        assertEquals("Package: com.example.alpha", text(detail.getWindow().getDecorView(), R.id.tvPackage));
        // The date is UPDATED formatted in UTC, with the spacing exactly as the screen writes it;
        // the size repeats the row's 3.0 MB.
        assertEquals("Version: 2.0 beta\nLast updated: 15 - 03- 2021\nSize: 3.0 MB",
                text(detail.getWindow().getDecorView(), R.id.tvDescription));
        ShadowActivity shadow = shadowOf(activity);
        detail.findViewById(R.id.tvShare).performClick();
        // Share starts a chooser, and the send intent travels as its EXTRA_INTENT.
        Intent share = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=com.example.alpha"));
        detail.findViewById(R.id.tvDetail).performClick();
        Intent details = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.alpha", details.getDataString());

        // Back finishes the screen and starts the dashboard again.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = NoSizeStats.class)
    public void deviceWithoutSizeStatsStillListsEveryApp() {
        openAppManager();
        // With no stats, each size is the APK length alone. Alpha's 300000 bytes are 292.97 KiB,
        // shown as 293.0 KB; Beta's 1024 bytes give 1.0 KB and Core's 2048 bytes give 2.0 KB.
        assertEquals(Arrays.asList("Alpha Notes 293.0 KB", "Beta 1.0 KB", "Smart Cooler CPU 0 B"), shown(0));
        assertEquals(Arrays.asList("Core Service 2.0 KB"), shown(1));
    }

    @Test
    public void scanLeftInTheBackgroundFillsTheListsOnReturn() {
        List<Runnable> held = new ArrayList<>();
        // held::add keeps the scan task unrun, so the screen can be paused and stopped before any
        // answer arrives.
        ActivityController<AppManagerActivity> controller = startAppManager(held::add);
        controller.pause().stop();
        // The first task handed to the executor is the scan. It now runs on the pool while the
        // screen is stopped.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(held.get(0));
        finishScan();
        // On return the finished results must show: the overlay is gone and the system row is
        // filled.
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.fmProgress).getVisibility());
        assertEquals(Arrays.asList("Core Service 512.5 KB"), shown(1));
    }

    @Test
    public void uninstallDropsTheRowOnlyOnceThePackageIsGone() {
        openAppManager();
        ShadowActivity shadow = shadowOf(activity);

        // The row's own Uninstall, then the user cancels: the package stays, and so does its row.
        row("Beta").findViewById(R.id.tvUnInstall).performClick();
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, request.intent.getAction());
        assertEquals("package:com.example.beta", request.intent.getDataString());
        // Cancelling leaves all three Downloaded rows.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, shown(0).size());

        // Uninstall from the detail dialog; the system removes the package.
        Dialog detail = openDetail("Alpha Notes");
        detail.findViewById(R.id.tvPositive).performClick();
        // Uninstall from the dialog closes the dialog as well as starting the delete request.
        assertFalse(detail.isShowing());
        request = shadow.getNextStartedActivityForResult();
        assertEquals("package:com.example.alpha", request.intent.getDataString());
        // The package leaves the package manager before RESULT_OK arrives, and only after that
        // must its row drop from the list.
        shadowOf(pm).removePackage("com.example.alpha");
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(Arrays.asList("Beta 1.0 MB", "Smart Cooler CPU 0 B"), shown(0));
        assertEquals(Arrays.asList("Core Service 512.5 KB"), shown(1));
    }

    @Test
    public void backupCopiesTheApkWithProgressUpToExactly100() throws Exception {
        openAppManager();
        openDetail("Alpha Notes").findViewById(R.id.tvBackup).performClick();
        Dialog backup = ShadowDialog.getLatestDialog();
        ProgressBar bar = (ProgressBar) backup.findViewById(R.id.progressBar);
        List<Integer> percents = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Runs the main looper one task at a time and records the bar's value whenever it changes,
        // so every distinct progress step is captured.
        while (!looper.isIdle()) {
            looper.runOneTask();
            if (percents.isEmpty() || percents.get(percents.size() - 1) != bar.getProgress()) percents.add(bar.getProgress());
        }

        // The backup name joins the label and the version, each with spaces removed, by an
        // underscore.
        File copy = new File(Environment.getExternalStorageDirectory(), "BackupApk/AlphaNotes_2.0beta.apk");
        assertArrayEquals(Files.readAllBytes(new File(tmp.getRoot(), "com.example.alpha.apk").toPath()),
                Files.readAllBytes(copy.toPath()));
        // More than two steps, strictly rising, ending at exactly 100.
        assertTrue(percents.size() > 2);
        for (int i = 1; i < percents.size(); i++) assertTrue(percents.get(i - 1) < percents.get(i));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        // Once done, the dialog shows the path, hides the bar and shows OK, and OK closes it.
        assertEquals("Path: " + copy.getPath(), text(backup.getWindow().getDecorView(), R.id.tvInfo));
        assertEquals(View.GONE, bar.getVisibility());
        View ok = backup.findViewById(R.id.tvPositive);
        assertEquals(View.VISIBLE, ok.getVisibility());
        ok.performClick();
        assertFalse(backup.isShowing());
    }

    @Test
    public void backupOfAMissingApkNeverShowsOk() throws Exception {
        openAppManager();
        // Deleting Beta's APK file makes the copy fail.
        assertTrue(new File(tmp.getRoot(), "com.example.beta.apk").delete());
        openDetail("Beta").findViewById(R.id.tvBackup).performClick();
        Dialog backup = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();

        // The dialog stays in its in-progress state: the starting text, the bar visible, no OK and
        // no file written.
        assertEquals("Backing up: Beta", text(backup.getWindow().getDecorView(), R.id.tvInfo));
        assertEquals(View.GONE, backup.findViewById(R.id.tvPositive).getVisibility());
        assertEquals(View.VISIBLE, backup.findViewById(R.id.progressBar).getVisibility());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BackupApk/Beta_1.1.apk").exists());
    }
}
