/*
 * Reports whether a package is installed and reads the device's RAM figures from a memory snapshot
 * that the activity manager fills in.
 */
package com.galneto.smartcoolercpu.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * Asks the package manager for the package's info with no extra flags. Only
     * NameNotFoundException counts as not installed; any other exception propagates to the caller.
     */
    public static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * RAM available to apps, in bytes.
     */
    public static long getAvailMemory1(Context context) {
        return memoryInfo(context).availMem;
    }

    /**
     * RAM the kernel can use, in bytes.
     */
    public static long getTotalMemory1(Context context) {
        return memoryInfo(context).totalMem;
    }

    /**
     * Fills a new MemoryInfo on every call, so each getter reads its own snapshot and two calls in
     * a row may disagree.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }
}
