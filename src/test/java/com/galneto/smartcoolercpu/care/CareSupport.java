package com.galneto.smartcoolercpu.care;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.galneto.smartcoolercpu.MainActivity;
import com.galneto.smartcoolercpu.services.CleanerService1;
import com.galneto.smartcoolercpu.utils.Pref;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.io.RandomAccessFile;

/** Shared setup of the phone-boost and phone-cooler tests: prefs, installed apps, the bound cleaner. */
final class CareSupport {
    private CareSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Pref keeps its first SharedPreferences in a static; point it at this test's application. */
    static void resetPrefs() throws Exception {
        ReflectionHelpers.setStaticField(Pref.class, "settings", null);
        Pref.init(app());
        MainActivity.player = null;
    }

    /** Installs a launchable app with an APK file of apkBytes and the given cache size. */
    static ApplicationInfo install(String pkg, String label, long cache, int apkBytes, int flags) throws Exception {
        File apk = new File(app().getCacheDir(), pkg + ".apk");
        try (RandomAccessFile out = new RandomAccessFile(apk, "rw")) {
            out.setLength(apkBytes);
        }
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.sourceDir = apk.getPath();
        ai.flags = flags;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2." + label.length();
        info.applicationInfo = ai;
        PackageStats stats = new PackageStats(pkg);
        stats.cacheSize = cache;
        shadowOf(app().getPackageManager()).addPackage(info, stats);
        shadowOf(app().getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(apkBytes));
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = pkg;
        launcher.activityInfo.name = pkg + ".Main";
        launcher.activityInfo.applicationInfo = ai;
        launcher.nonLocalizedLabel = label;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        return ai;
    }

    /** Creates CleanerService1 and answers every bindService with its binder. */
    static CleanerService1 cleaner() {
        CleanerService1 service = Robolectric.buildService(CleanerService1.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), CleanerService1.class), service.onBind(null));
        return service;
    }

    /** The launcher's dashboard: taps the button and returns the Intent it started. */
    static Intent tapOnDashboard(int buttonId) {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a frame, for the pager's layout
        main.findViewById(buttonId).performClick();
        return shadowOf(main).getNextStartedActivity();
    }
}
