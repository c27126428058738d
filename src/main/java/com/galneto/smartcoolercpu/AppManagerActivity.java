/*
 * Scans every installed package on a background AsyncTask, building one AppInfo per package with
 * its icon, label, version, install and update times, uid, user/system and ROM flags, and a size,
 * then sorts them into user and system lists shown as two tabs of a ViewPager. onCreate binds the
 * views and calls initData, which looks up the hidden size method by reflection and starts the
 * task. For each package whose stats call goes through, the task blocks until the callback has
 * added that package's bytes to the shared total field, so both the progress updates and the final
 * header read a running sum. onActivityResult later drops the package held in the appInfo field
 * from both lists and both tabs when it is no longer installed.
 */
package com.galneto.smartcoolercpu;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.adapters.AppPagerAdapter;
import com.galneto.smartcoolercpu.customview.ListAppManagerFragment;
import com.galneto.smartcoolercpu.model.AppInfo;
import com.galneto.smartcoolercpu.utils.AppUtil;
import com.galneto.smartcoolercpu.utils.DeviceUtils;
import com.galneto.smartcoolercpu.utils.FileUtils;
import com.galneto.smartcoolercpu.utils.StorageUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Lists installed packages with their sizes and splits them into a user tab and a system tab. The
 * scan runs once from onCreate and is canceled in onDestroy.
 */
public class AppManagerActivity extends FragmentActivity implements View.OnClickListener {
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.fmProgress)
    FrameLayout fmProgress;
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvSize)
    TextView tvSize;
    @BindView(R.id.tvFound)
    TextView tvFound;
    @BindView(R.id.pagerAppManager)
    ViewPager pagerAppManager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.tvProgress)
    TextView tvProgress;
    /**
     * Font loaded from assets in onCreate; only tvProgress uses it here.
     */
    Typeface type;
    /**
     * User-app tab fragment, created in onPostExecute only while null; onActivityResult refreshes
     * it, as it does the system one below.
     */
    ListAppManagerFragment listAppManagerFragmentDowsLoad;
    ListAppManagerFragment listAppManagerFragmentSystem;
    /**
     * Stays null if the lookup fails. invoke then throws inside the per-package try, and that
     * package keeps its preliminary size.
     */
    private Method mGetPackageSizeInfoMethod;
    AppPagerAdapter myPagerAdapter;
    /**
     * Filled by onPostExecute from the task's result: appInfoList holds packages without
     * FLAG_SYSTEM, appInfoSystemList those with it.
     */
    List<AppInfo> appInfoList = new ArrayList<>();
    List<AppInfo> appInfoSystemList = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can cancel it.
     */
    AsyncTask<Void, Integer, List<AppInfo>> task;
    /**
     * Running byte sum that the size callbacks add to, under the activity's lock. It is shown on
     * each progress update and again when the scan finishes.
     */
    long total;
    /**
     * Package that onActivityResult checks; nothing in this class assigns it, and the scan loop's
     * local of the same name does not touch it.
     */
    public AppInfo appInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);
        ButterKnife.bind(this);
        type = Typeface.createFromAsset(getAssets(), "fonts/Tabitha.ttf");
        tvProgress.setTypeface(type);
        initData();
    }

    private void initData() {
        // Clearing the lists and zeroing total first means the sum shown counts this scan only.
        appInfoList.clear();
        appInfoSystemList.clear();
        total = 0;

        tvTitle.setText(getResources().getString(R.string.appmanager));
        imgBack.setOnClickListener(this);

        DeviceUtils.setStatusBarColor(AppManagerActivity.this, R.color.app_manager_statusbar);

        // getPackageSizeInfo is a hidden API, so it is looked up by reflection
        try {
            mGetPackageSizeInfoMethod = getPackageManager().getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        // Progress values are (current, count). The call before the loop plus one per package make
        // a 3-package scan show 0/3, 1/3, 2/3, 3/3, each tick sent before that package's size is
        // read.
        task = new AsyncTask<Void, Integer, List<AppInfo>>() {
            // Packages started so far; also the current number in each progress tick.
            private int mAppCount = 0;
            PackageManager pm;

            @Override
            protected List<AppInfo> doInBackground(Void... params) {
                pm = getPackageManager();
                List<PackageInfo> appinstall = pm.getInstalledPackages(0);
                int n = appinstall.size();
                this.publishProgress(0, n);
                List<AppInfo> list = new ArrayList<>();
                for (final PackageInfo pi : appinstall) {
                    // Counts from 1 up to n. Every package counts, including ones whose size
                    // lookup fails.
                    this.publishProgress(++mAppCount, n);
                    AppInfo appInfo = new AppInfo();

                    Drawable icon = pi.applicationInfo.loadIcon(pm);
                    appInfo.setAppIcon(icon);
                    appInfo.setFirstInstall(pi.firstInstallTime);
                    appInfo.setLastupdate(pi.lastUpdateTime);
                    // A set FLAG_SYSTEM bit makes it a system app and a set FLAG_EXTERNAL_STORAGE
                    // bit marks it as not in ROM; both clear means a user app in ROM.
                    int flag = pi.applicationInfo.flags;
                    int uid = pi.applicationInfo.uid;
                    appInfo.setUid(uid);
                    // System app or user app
                    if ((flag & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        appInfo.setUserApp(false);
                    } else {
                        appInfo.setUserApp(true);
                    }

                    if ((flag & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                        appInfo.setInRom(false);
                    } else {
                        appInfo.setInRom(true);
                    }

                    String sname = pi.applicationInfo.loadLabel(pm).toString();
                    appInfo.setAppName(sname);
                    final String packname = pi.packageName;
                    appInfo.setPackname(packname);

                    appInfo.setVersion(pi.versionName);
                    try {
                        // Preliminary size from FileUtils alone. It stays if the reflected call
                        // throws, and such a package adds nothing to total.
                        appInfo.setPkgSize(FileUtils.getAppSize(AppManagerActivity.this, appInfo.getPackname()));
                        // Listed before the size lookup, so a device that refuses it still lists
                        // the package.
                        list.add(appInfo);
                        // The observer is called back asynchronously; the loop waits for it, so
                        // pkgSize and total are complete when the task returns.
                        final CountDownLatch sizeRead = new CountDownLatch(1);
                        mGetPackageSizeInfoMethod.invoke(getPackageManager(), packname,
                                new IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(
                                            final PackageStats pStats,
                                            final boolean succeeded) throws RemoteException {
                                        // The callback may arrive on another thread than the loop,
                                        // so the add to total is made under the activity's lock.
                                        synchronized (AppManagerActivity.this) {

                                            // Replaces the preliminary size with FileUtils' figure
                                            // plus cache, code and data bytes; e.g. 1,000 + 200 +
                                            // 300 + 500 gives 2,000, which is also added to total.
                                            appInfo.setPkgSize(FileUtils.getAppSize(AppManagerActivity.this.getApplicationContext(), appInfo.getPackname())
                                                    + pStats.cacheSize + pStats.codeSize + pStats.dataSize);
                                            total = total + appInfo.getPkgSize();
                                        }
                                        // Counting down after the lock is released lets the loop
                                        // go on to the next package.
                                        sizeRead.countDown();
                                    }
                                });
                        sizeRead.await();
                    } catch (Exception e) {

                    }
                }
                return list;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                try {
                    // Splits the converted text at spaces: piece 0 goes to tvTotal, piece 1 to
                    // tvSize. Any exception is swallowed, so a bad format only stops this tick's
                    // remaining updates.
                    String sizeTotal = StorageUtil.convertStorage(total);
                    tvTotal.setText(sizeTotal.split(" ")[0]);
                    tvSize.setText(sizeTotal.split(" ")[1]);
                    tvProgress.setText(getString(R.string.scanningwithxx, "" + values[0], "" + values[1]));
                } catch (Exception e) {
                }
            }

            @Override
            protected void onPreExecute() {
                try {
                    // Shows the overlay before doInBackground starts.
                    showProgressBar(true);
                } catch (Exception e) {
                }
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(List<AppInfo> appInfos) {
                super.onPostExecute(appInfos);
                try {
                    showProgressBar(false);

                    appInfoList.clear();
                    appInfoSystemList.clear();
                    // Split by the isUserApp value set from FLAG_SYSTEM in the loop.
                    for (AppInfo appInfo : appInfos) {
                        if (appInfo.isUserApp()) {
                            appInfoList.add(appInfo);
                        } else {
                            appInfoSystemList.add(appInfo);
                        }
                    }

                    // Total is final here because each package's callback was awaited before the
                    // loop moved on.
                    String sizeTotal = StorageUtil.convertStorage(total);
                    tvTotal.setText(sizeTotal.split(" ")[0]);
                    tvSize.setText(sizeTotal.split(" ")[1]);

                    tvFound.setText(getString(R.string.app_manager_found));
                    List<Fragment> fragmentList = new ArrayList<>();
                    // Fragments are made only while null, and they receive the same list objects
                    // that onActivityResult later edits.
                    if (listAppManagerFragmentDowsLoad == null)
                        listAppManagerFragmentDowsLoad = ListAppManagerFragment.newInstance(appInfoList);
                    fragmentList.add(listAppManagerFragmentDowsLoad);

                    if (listAppManagerFragmentSystem == null)
                        listAppManagerFragmentSystem = ListAppManagerFragment.newInstance(appInfoSystemList);
                    fragmentList.add(listAppManagerFragmentSystem);

                    // Order in fragmentList sets tab order, user apps first and system apps
                    // second; setupWithViewPager builds the tabs from this adapter.
                    myPagerAdapter = new AppPagerAdapter(getSupportFragmentManager(), AppManagerActivity.this, fragmentList);
                    pagerAppManager.setAdapter(myPagerAdapter);
                    tabs.setupWithViewPager(pagerAppManager);
                } catch (Exception e) {
                }
            }
        };
        task.execute();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow is registered with this listener; it opens MainActivity and finishes
        // this screen.
        if (view.getId() == R.id.imgBack) {
            Intent intent = new Intent(AppManagerActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Hiding starts the platform fade-out on the overlay and then sets it GONE.
     */
    private void showProgressBar(boolean isVisible) {
        if (isVisible) {
            fmProgress.setVisibility(View.VISIBLE);
        } else {
            fmProgress.startAnimation(AnimationUtils.loadAnimation(AppManagerActivity.this, android.R.anim.fade_out));
            fmProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A canceled AsyncTask does not reach onPostExecute, so the views of a closed screen are
        // not touched. A scan that is only paused goes on and shows its result on return.
        task.cancel(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Removal is tried on both lists because the package sits in only one; remove on the list
        // that lacks it returns false and changes nothing.
        if (appInfo != null && appInfo.getPackname() != null && !AppUtil.isPackageInstalled(appInfo.getPackname(), getPackageManager())) {
            appInfoList.remove(appInfo);
            appInfoSystemList.remove(appInfo);
            listAppManagerFragmentSystem.refreshAdapter(appInfo);
            listAppManagerFragmentDowsLoad.refreshAdapter(appInfo);
        }
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity and finishes this screen, then lets the default back handling run.
        Intent intent = new Intent(AppManagerActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
