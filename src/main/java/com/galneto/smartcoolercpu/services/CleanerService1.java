package com.galneto.smartcoolercpu.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galneto.smartcoolercpu.model.Item;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that measures the cache of every installed package and frees it. The package
 * manager measures on its own threads and answers an observer per package; each answer is
 * counted on the main thread, where every listener callback runs.
 */
public class CleanerService1 extends Service {

    public interface OnActionListener {
        void onScanStarted(Context context);

        void onScanProgressUpdated(Context context, int current, int max);

        void onScanCompleted(Context context, List<Item> apps);

        void onCleanStarted(Context context);

        void onCleanCompleted(Context context, long cacheSize);
    }

    public class CleanerService1Binder extends Binder {
        public CleanerService1 getService() {
            return CleanerService1.this;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnActionListener mOnActionListener;
    private Method mGetPackageSizeInfoMethod;
    private Method mFreeStorageAndNotifyMethod;
    private boolean mIsScanning = false;
    private boolean mIsCleaning = false;
    private long mCacheSize = 0;
    private List<Item> mItems;
    private int mAnswered;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both are hidden APIs, so they are looked up by reflection. A missing one stays null and
        // its invoke below fails inside the try.
        try {
            mGetPackageSizeInfoMethod = getPackageManager().getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            mFreeStorageAndNotifyMethod = getPackageManager().getClass().getMethod(
                    "freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new CleanerService1Binder();
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListener = listener;
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    public boolean isCleaning() {
        return mIsCleaning;
    }

    public long getCacheSize() {
        return mCacheSize;
    }

    /**
     * Asks for the sizes of every installed package. The scan ends once each package has answered,
     * or failed to be asked, and it counts as running until onScanCompleted has been delivered.
     */
    public void scanCache() {
        mIsScanning = true;
        mCacheSize = 0;
        mItems = new ArrayList<>();
        mAnswered = 0;
        final List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(0);
        mHandler.post(() -> {
            if (mOnActionListener != null) {
                mOnActionListener.onScanStarted(this);
            }
        });
        for (ApplicationInfo info : packages) {
            final String packageName = info.packageName;
            try {
                mGetPackageSizeInfoMethod.invoke(getPackageManager(), packageName, new IPackageStatsObserver.Stub() {
                    @Override
                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                        answer(packageName, succeeded ? pStats.cacheSize : 0, packages.size());
                    }
                });
            } catch (Exception e) {
                answer(packageName, 0, packages.size());
            }
        }
    }

    private void answer(final String packageName, final long cacheSize, final int max) {
        mHandler.post(() -> {
            if (cacheSize > 0) {
                mItems.add(new Item(packageName, cacheSize));
                mCacheSize += cacheSize;
            }
            mAnswered++;
            if (mOnActionListener != null) {
                mOnActionListener.onScanProgressUpdated(this, mAnswered, max);
            }
            if (mAnswered == max) {
                if (mOnActionListener != null) {
                    mOnActionListener.onScanCompleted(this, mItems);
                }
                mIsScanning = false;
            }
        });
    }

    /**
     * Asks the system to free the cache of all packages. The request is not waited on: systems
     * that refuse it, or never answer the observer, would otherwise keep the clean running.
     */
    public void cleanCache() {
        mIsCleaning = true;
        final long cleaned = mCacheSize;
        mHandler.post(() -> {
            if (mOnActionListener != null) {
                mOnActionListener.onCleanStarted(this);
            }
        });
        try {
            mFreeStorageAndNotifyMethod.invoke(getPackageManager(), Long.MAX_VALUE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCacheSize = 0;
        mHandler.post(() -> {
            mIsCleaning = false;
            if (mOnActionListener != null) {
                mOnActionListener.onCleanCompleted(this, cleaned);
            }
        });
    }
}
