package com.galneto.smartcoolercpu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Receives the copy's progress in whole percents.
     */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    /**
     * Length in bytes of the package's APK, 0 when the package is not installed.
     */
    public static long getAppSize(Context context, String packageName) {
        try {
            return apkOf(context, packageName).length();
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Copies the package's APK to destPath on the calling thread. It reports each new whole percent
     * from 0 to 99 while copying and 100 once the copy is complete and closed; after a failure it
     * reports nothing more, so 100 never comes.
     */
    public static void backupAPK(Context context, String packageName, String destPath, ProgressListener listener) {
        try {
            File apk = apkOf(context, packageName);
            long total = apk.length();
            long copied = 0;
            int reported = -1;
            try (InputStream in = new FileInputStream(apk); OutputStream out = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[64 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    copied += read;
                    int percent = (int) (copied * 99 / total);
                    if (percent > reported) {
                        reported = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            listener.onProgress(100);
        } catch (PackageManager.NameNotFoundException | IOException e) {
            e.printStackTrace();
        }
    }

    private static File apkOf(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return new File(context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir);
    }
}
