/*
 * Drives the phone boost flow end to end under Robolectric. Four apps with known cache sizes are
 * installed, and the tests check the booster's scan totals, the tap that clears every cache, the
 * clean animation and the finish screen. They also check that a boost just after another shows
 * zero until BatteryUse clears the CHECK_PHONEBOOST flag, that back during the animation opens
 * nothing, and the per-app options dialog. Most steps drain the main looper before asserting,
 * because scan and clean results arrive as posted work. Tests share state through Pref and the
 * static BoosterActivity.mCacheListItem.
 */
package com.galneto.smartcoolercpu.care;

import static com.galneto.smartcoolercpu.care.CareSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galneto.smartcoolercpu.BoosterActivity;
import com.galneto.smartcoolercpu.BoosterFinishActivty;
import com.galneto.smartcoolercpu.CleanActivity;
import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.R;
import com.galneto.smartcoolercpu.services.BatteryUse;
import com.galneto.smartcoolercpu.services.CleanerService1;
import com.galneto.smartcoolercpu.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** Phone boost: dashboard -> BoosterActivity (cache scan) -> Boost -> CleanActivity -> BoosterFinishActivty. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBoostTest {

    /**
     * The cleaner from CareSupport.cleaner(); its getCacheSize is read before and after the tap to
     * see the caches summed and then emptied.
     */
    private CleanerService1 cleaner;

    @Before
    public void setUp() throws Exception {
        // Prefs are reset first so a CHECK_PHONEBOOST flag left by another test cannot make the
        // booster report zero.
        CareSupport.resetPrefs();
        // The arguments are package, label, cache bytes, the size the list row shows and
        // ApplicationInfo flags (0 makes a user app); 1572864 is 1.5 × 1048576.
        CareSupport.install("com.example.alpha", "Alpha", 1572864, 300000, 0); // 1.5 MB cache
        CareSupport.install("com.example.beta", "Beta", 524288, 200000, 0);    // 0.5 MB
        // Gamma has no cache. It still gets a list row but stays out of mCacheListItem, which is
        // why that list holds three entries.
        CareSupport.install("com.example.gamma", "Gamma", 0, 100000, 0);       // no cache
        CareSupport.install("com.example.delta", "Delta", 307200, 50000, 0);   // 300 KB
        cleaner = CareSupport.cleaner();
    }

    private static String text(Activity a, int id) {
        // The cast requires the id to name a TextView; any other view type throws
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static BoosterActivity openBooster(Intent intent) {
        // setup() runs create, start and resume; the idle that follows runs work the activity
        // posted, so the scan's results are on screen when the caller asserts.
        BoosterActivity booster = Robolectric.buildActivity(BoosterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return booster;
    }

    /** Row label -> size text, in list order. */
    private static String rows(BoosterActivity booster) {
        ListView list = (ListView) booster.findViewById(R.id.listview);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh row for each position, so
            // rows are read from adapter data, not from views that may not be laid out.
            View row = list.getAdapter().getView(i, null, list);
            out.append(((TextView) row.findViewById(R.id.tvAppLabel)).getText()).append('=')
                    .append(((TextView) row.findViewById(R.id.tv_size)).getText()).append(';');
        }
        return out.toString();
    }

    @Test
    public void boostFromDashboardCleansCachesAndShowsFreedSize() {
        Intent open = CareSupport.tapOnDashboard(R.id.img_PhoneBoost);
        assertEquals(BoosterActivity.class.getName(), open.getComponent().getClassName());
        BoosterActivity booster = openBooster(open);

        // The count covers every installed package, including the test's own app, so the counter
        // reads N/N with N above four.
        int apps = app().getPackageManager().getInstalledApplications(0).size();
        assertEquals("Scanning " + apps + "/" + apps, text(booster, R.id.tv_scan));
        // 1.5 MB + 0.5 MB + 300 KB, three apps with a cache; the scan leaves the clean to the tap.
        assertEquals("2.3", text(booster, R.id.tvcache));
        // The three caches sum to 2404352 bytes; divided by 1048576 that is about 2.29, shown with
        // one decimal as 2.3 in MB.
        assertEquals("MB", text(booster, R.id.tvsufix));
        // After the scan the list panel replaces the scanning panel.
        assertEquals(View.VISIBLE, booster.findViewById(R.id.lnListView).getVisibility());
        assertEquals(View.GONE, booster.findViewById(R.id.lnScan).getVisibility());
        assertEquals(3, BoosterActivity.mCacheListItem.size());
        // The scan leaves the cleaner holding the summed cache, 2404352 bytes; nothing is cleared
        // until the button is tapped.
        assertEquals(1572864 + 524288 + 307200, cleaner.getCacheSize());
        assertFalse(booster.isFinishing());
        // Rows are in label order and show the fourth install argument, for example 300000 as 300
        // kB, not the cache. startsWith is used because the last row is the app under test, whose
        // size is not set here.
        assertTrue(rows(booster).startsWith("Alpha=300 kB;Beta=200 kB;Delta=50 kB;Gamma=100 kB;Smart Cooler CPU="));

        booster.findViewById(R.id.btnClean).performClick();
        // The tap starts CleanActivity at once. The cache is cleared only after the looper is
        // idled, and then the booster finishes.
        Intent clean = shadowOf(booster).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), clean.getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cleaner.getCacheSize());
        assertTrue(booster.isFinishing());

        // A third of the cached apps (here the first one) flies into the fan, with leaves for the rest.
        CleanActivity spiral = Robolectric.buildActivity(CleanActivity.class, clean).setup().get();
        ViewGroup stage = (ViewGroup) spiral.findViewById(R.id.fmSuccess);
        // mCacheListItem is static, so it still holds the scan's entries after the booster has
        // finished.
        String first = BoosterActivity.mCacheListItem.get(0).getPackageName();
        int icons = 0;
        for (int i = 0; i < stage.getChildCount(); i++) {
            View child = stage.getChildAt(i);
            if (child instanceof ImageView && child != spiral.findViewById(R.id.imgFan)) {
                // Drawables are compared by reference, so this counts children whose drawable is
                // the exact object the package manager returns for that package.
                icons += ((ImageView) child).getDrawable() == iconOf(first) ? 1 : 0;
            }
        }
        assertEquals(1, icons);
        // Four seconds of clock let the spiral's timed exit run, which finishes it and starts the
        // finish screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(spiral.isFinishing());
        Intent finish = shadowOf(spiral).getNextStartedActivity();
        assertEquals(BoosterFinishActivty.class.getName(), finish.getComponent().getClassName());

        BoosterFinishActivty done = Robolectric.buildActivity(BoosterFinishActivty.class, finish).setup().get();
        // The finish screen shows the 2.3 MB carried from the clean, not a new scan.
        assertEquals("2.3", text(done, R.id.tv_Process));
        assertEquals("MB", text(done, R.id.tv_sufix));
        // The finish screen records a recent boost; this flag is what makes the next scan report
        // zero.
        assertTrue(Pref.getBoolean("CHECK_PHONEBOOST", false));
        // Back leaves the flow for the dashboard rather than returning to the spiral.
        done.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backDuringTheSpiralOpensNoFinishScreen() {
        ShadowChoreographer.setPaused(true); // frames come as the clock moves, 16 ms apart
        // The intent carries the process and suffix extras the spiral forwards, so no scan is
        // needed to build it.
        Intent clean = new Intent(app(), CleanActivity.class).putExtra("process", 2.3f).putExtra("suffix", "MB");
        for (int frames : new int[]{12, 60}) { // before the spiral starts, and while it runs
            CleanActivity spiral = Robolectric.buildActivity(CleanActivity.class, clean).setup().get();
            // 12 frames of 16 ms reach 192 ms and 60 reach 960 ms, the two points where back is
            // pressed.
            for (int i = 0; i < frames; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            spiral.onBackPressed();
            // 250 steps of 16 ms run the clock 4000 ms past the press, as long as the first test's
            // wait for the timed exit.
            for (int i = 0; i < 250; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            assertNull(shadowOf(spiral).getNextStartedActivity());
        }
    }

    private static Object iconOf(String pkg) {
        try {
            // The checked lookup failure is wrapped in AssertionError, so an uninstalled package
            // fails the test without a throws clause.
            return app().getPackageManager().getApplicationIcon(pkg);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void recentBoostShowsZeroUntilBatteryServiceClearsIt() {
        Intent finish = new Intent(app(), BoosterFinishActivty.class).putExtra("process", 2.3f).putExtra("suffix", "MB");
        // Building the finish screen alone sets CHECK_PHONEBOOST, as a real boost would.
        Robolectric.buildActivity(BoosterFinishActivty.class, finish).setup();

        BoosterActivity again = openBooster(new Intent(app(), BoosterActivity.class));
        // With the flag set, the booster reports 0.0 in Kb, and every row below reads 0 B, even
        // though the caches from setUp are still there.
        assertEquals("0.0", text(again, R.id.tvcache));
        assertEquals("Kb", text(again, R.id.tvsufix));
        assertEquals("Alpha=0 B;Beta=0 B;Delta=0 B;Gamma=0 B;Smart Cooler CPU=0 B;", rows(again));

        // The service is created before the broadcast so its receiver is registered; the
        // temperature is 300 tenths, that is 30.0 C.
        Robolectric.buildService(BatteryUse.class).create();
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 300));
        // Fourteen minutes is not yet enough for the service to clear the flag; two more, sixteen
        // in all, is. The clear therefore lands between those marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
        assertTrue(Pref.getBoolean("CHECK_PHONEBOOST", false));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(Pref.getBoolean("CHECK_PHONEBOOST", false));

        BoosterActivity later = openBooster(new Intent(app(), BoosterActivity.class));
        // The caches were never cleaned in this test, so the same 2404352 bytes show again as 2.3
        // MB.
        assertEquals("2.3", text(later, R.id.tvcache));
        assertEquals("MB", text(later, R.id.tvsufix));
    }

    @Test
    public void appRowOpensOptionsAndBackReturnsToDashboard() {
        File apk = new File(app().getCacheDir(), "com.example.beta.apk");
        // The file's modification time is pinned so the dialog's date row has a known value.
        assertTrue(apk.setLastModified(1710504000000L)); // 15 March 2024, noon UTC
        BoosterActivity booster = openBooster(new Intent(app(), BoosterActivity.class));
        ListView list = (ListView) booster.findViewById(R.id.listview);
        list.performItemClick(null, 1, 1); // rows are sorted by label: Alpha, Beta, ...

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("com.example.beta", ((TextView) dialog.findViewById(R.id.tv_package)).getText().toString());
        assertEquals("2.4", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        // The dialog's size matches Beta's row, 200000 shown as 200 kB.
        assertEquals("200 kB", ((TextView) dialog.findViewById(R.id.tv_size)).getText().toString());
        assertEquals("15 - 03- 2024", ((TextView) dialog.findViewById(R.id.tv_date)).getText().toString());

        dialog.findViewById(R.id.ln_Detail).performClick();
        Intent detail = shadowOf(booster).getNextStartedActivity();
        // The detail row asks the system settings to open Beta's app-details page through a
        // package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, detail.getAction());
        assertEquals("package:com.example.beta", detail.getDataString());
        dialog.findViewById(R.id.ln_Share).performClick();
        // The share row starts a chooser; the send intent itself travels inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(booster).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.galneto.smartcoolercpu",
                share.getStringExtra(Intent.EXTRA_TEXT));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The uninstall intent is read only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Intent uninstall = shadowOf(booster).getNextStartedActivity();
        // ACTION_DELETE with a package: URI asks the system to uninstall Beta.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.beta", uninstall.getDataString());

        // The on-screen back arrow and the system back (below, on a fresh booster, since this one
        // is finishing) both lead to MainActivity.
        booster.findViewById(R.id.img_back).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(booster).getNextStartedActivity().getComponent().getClassName());
        assertTrue(booster.isFinishing());
        BoosterActivity other = openBooster(new Intent(app(), BoosterActivity.class));
        other.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }
}
