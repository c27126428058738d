package com.galneto.smartcoolercpu.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.galneto.smartcoolercpu.model.SDCardInfo;
import com.galneto.smartcoolercpu.model.StorageSize;

import java.io.File;
import java.util.Locale;

/**
 * Byte counts scaled for display in steps of 1024, and the space of the storage volumes.
 */
public class StorageUtil {

    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    /**
     * "<number> <unit>" with one space, which callers split on: 512 gives "512 B", 1536 gives
     * "1.5 KB" (one decimal, in the default locale).
     */
    public static String convertStorage(long size) {
        int unit = unitOf(size);
        if (unit == 0) {
            return size + " B";
        }
        return String.format(Locale.getDefault(), "%.1f %s", size / Math.pow(1024, unit), UNITS[unit]);
    }

    /**
     * The same scaling as convertStorage, value rounded to one decimal: 1536 gives 1.5 and "KB".
     */
    public static StorageSize convertContain(long size) {
        int unit = unitOf(size);
        StorageSize storageSize = new StorageSize();
        storageSize.value = Math.round(size / Math.pow(1024, unit) * 10) / 10f;
        storageSize.suffix = UNITS[unit];
        return storageSize;
    }

    /**
     * Space of the shared external storage, or null when it is not mounted.
     */
    public static SDCardInfo getSDCardInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return spaceOf(Environment.getExternalStorageDirectory());
    }

    /**
     * Space of the data partition, where apps and their data are installed.
     */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        return spaceOf(Environment.getDataDirectory());
    }

    private static SDCardInfo spaceOf(File dir) {
        StatFs statFs = new StatFs(dir.getPath());
        SDCardInfo info = new SDCardInfo();
        info.total = statFs.getTotalBytes();
        info.free = statFs.getAvailableBytes();
        return info;
    }

    private static int unitOf(long size) {
        int unit = 0;
        while (unit < UNITS.length - 1 && size >= 1024L << (10 * unit)) {
            unit++;
        }
        return unit;
    }
}
