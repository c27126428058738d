/*
 * Scans app caches and storage for junk, lists it by category, and deletes whatever the user
 * leaves checked. The bound CleanerService1 first reports per-app cache sizes through
 * onScanCompleted, which then starts TaskScan to walk storage through SdcardScanner callbacks.
 * Those callbacks fill five category lists and add to the shared totalJunkSize shown in the
 * header. When Clean is pressed, TaskClean deletes the checked entries while a rocket animation of
 * three parts plays. The result screen opens only after TaskClean has returned and all three
 * animations have ended, whichever comes last.
 */
package com.galneto.smartcoolercpu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.adapters.JunkTypeAdapter;
import com.galneto.smartcoolercpu.model.Item;
import com.galneto.smartcoolercpu.model.JunkInfo;
import com.galneto.smartcoolercpu.model.JunkType;
import com.galneto.smartcoolercpu.services.CleanerService1;
import com.galneto.smartcoolercpu.utils.DeviceUtils;
import com.galneto.smartcoolercpu.utils.Pref;
import com.galneto.smartcoolercpu.utils.SdcardScanner;
import com.galneto.smartcoolercpu.utils.StorageUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JunkFileActivity extends AppCompatActivity implements View.OnClickListener, CleanerService1.OnActionListener {
    /**
     * One list per junk category. They are handed to the adapter in TaskScan at group indexes 0 to
     * 4, matching the order of the icons set in initJunkTypes.
     */
    final ArrayList<JunkInfo> caches = new ArrayList<>();
    final ArrayList<JunkInfo> unusedApk = new ArrayList<>();
    final ArrayList<JunkInfo> tempFiles = new ArrayList<>();
    final ArrayList<JunkInfo> logFile = new ArrayList<>();
    final ArrayList<JunkInfo> bigFile = new ArrayList<>();
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.fmDone)
    FrameLayout fmDone;
    /**
     * Set only by TaskClean.onPostExecute and passed as the "junkClear" extra. The screen leaves
     * once both it is set and the three rocket animations have ended.
     */
    Long cleanedSize = null;
    @BindView(R.id.rl_rocket)
    RelativeLayout rl_rocket;
    @BindView(R.id.rnlHeader)
    View rnlHeader;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgBack)
    ImageView imgBack;

    @BindView(R.id.btnClean)
    Button btnClean;

    @BindView(R.id.resultView)
    ExpandableListView resultView;

    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.tvSize)
    TextView tvSize;
    @BindView(R.id.txt_scan)
    TextView txtScanExpress;
    /**
     * Custom font loaded from assets in onCreate. It is applied only to the scan status label.
     */
    Typeface type;
    JunkTypeAdapter junkTypeAdapter;
    private CleanerService1 mCleanerService1;
    private boolean mAlreadyCleaned = false;
    private Method mGetPackageSizeInfoMethod;
    private Method mFreeStorageAndNotifyMethod;
    List<JunkType> mJunkTypeList = new ArrayList<>();
    List<Item> itemList = new ArrayList<>();
    PackageManager pm;
    /**
     * Posts the delayed start of the rocket animations on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * The rocket, cloud and launcher animations. animationFinishedCount must reach this value
     * before the screen may finish.
     */
    private static final int NUMBER_OF_ANIMATIONS = 3;
    private int animationFinishedCount = 0;
    /**
     * Running byte total shared by the scan callbacks and the checkbox listener. It feeds both the
     * header and the Clean button label.
     */
    private long totalJunkSize = 0;
    /**
     * Checked before asking the service to scan. It starts false, so a scan is requested whenever
     * the service is not already scanning.
     */
    private boolean mAlreadyScanned = false;
    /**
     * Installed applications, used only to label scan progress by package name.
     */
    List<ApplicationInfo> Listpackages = null;
    @BindView(R.id.tvCleanedSize)
    TextView tvCleanedSize;

    /**
     * Bounds for the divisor drawn in onCreate.
     */
    int min = 2;
    int max = 5;
    Random r = new Random();

    /**
     * Loaded in onCreate and shown from finishActivity only if it has finished loading by then.
     */
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_junk_file);
        // The ad request is built and loading begins before the views are bound, so the ad can
        // load while the scan runs.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_moi));
        mInterstitialAd.loadAd(adRequest);
        ButterKnife.bind(this);
        // Pref must be initialised here, before any scan callback reads the CHECKCLEANJUNK flag.
        Pref.init(this);
        // nextInt(4) returns 0 to 3, so the divisor is 2 to 5. It is drawn once per screen, so
        // every shrunk size in this screen uses the same divisor.
        random = r.nextInt(max - min + 1) + min;
        type = Typeface.createFromAsset(getAssets(), "fonts/Tabitha.ttf");
        txtScanExpress.setTypeface(type);
        pm = this.getPackageManager();
        Listpackages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        // Binding starts the scan flow: onServiceConnected registers this activity as listener and
        // asks for a cache scan, whose results arrive in onScanCompleted.
        bindService(new Intent(getApplicationContext(), CleanerService1.class), mServiceConnection, BIND_AUTO_CREATE);
        initData();
    }


    /**
     * Sets up the header and click listeners and the category groups, then attaches the adapter.
     * All of this runs before the service connects, so the list exists when results arrive.
     */
    private void initData() {
        resultView.setGroupIndicator(null);
        DeviceUtils.setStatusBarColor(this, R.color.colorPrimary);
        tvTitle.setText(getString(R.string.home_junk_file));
        imgBack.setOnClickListener(this);
        btnClean.setOnClickListener(this);
        try {
            // Both PackageManager methods are found by reflection. If either lookup throws
            // NoSuchMethodException, the trace is printed and the field not yet assigned stays
            // null.
            mGetPackageSizeInfoMethod = getPackageManager().getClass().getMethod(
                    "getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            mFreeStorageAndNotifyMethod= getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        initJunkTypes();
        // Checkbox changes adjust totalJunkSize by the whole group size or by one file's size,
        // then relabel the button. For example, with a total of 500 bytes, unchecking a 200-byte
        // file leaves 300.
        junkTypeAdapter = new JunkTypeAdapter(this, mJunkTypeList, new JunkTypeAdapter.CheckboxListener() {
            @Override
            public void onGroupCheckbox(boolean checked, Object obj) {
                JunkType junkType = (JunkType) obj;
                if (checked)
                    totalJunkSize += junkType.getSize();
                else
                    totalJunkSize -= junkType.getSize();
                updateTotal(totalJunkSize);
            }

            @Override
            public void onChildCheckbox(boolean checked, Object obj) {
                JunkInfo junkInfo = (JunkInfo) obj;
                if (checked)
                    totalJunkSize += junkInfo.getFileSize();
                else
                    totalJunkSize -= junkInfo.getFileSize();
                updateTotal(totalJunkSize);
            }
        });
        resultView.setAdapter(junkTypeAdapter);
    }

    // Divisor used to shrink reported sizes when CHECKCLEANJUNK is set
    int random = 0;

    /**
     * Returns the divisor fixed in onCreate. Each shrunk size is computed as size minus size
     * divided by this value.
     */
    private int getRandom() {
        return random;
    }

    /**
     * Builds one empty JunkType per entry of the junk_types string array. Each starts at size 0,
     * and its icon is chosen by array position.
     */
    private void initJunkTypes() {
        String[] junkTypeItems = getResources().getStringArray(R.array.junk_types);
        int i = 0;
        for (String s : junkTypeItems) {
            ArrayList<JunkInfo> junkInfos = new ArrayList<>();
            JunkType junkType = new JunkType(s, junkInfos);
            // Positions 0 to 4 are cache, APK, temp, log and big file, the same order TaskScan
            // uses when it assigns lists. Any further entry gets the default icon.
            switch (i) {
                case 0:
                    junkType.setIconId(R.mipmap.ic_junkfile_cache);
                    break;
                case 1:
                    junkType.setIconId(R.mipmap.ic_junkfile_apk);
                    break;
                case 2:
                    junkType.setIconId(R.mipmap.ic_junkfile_tmp);
                    break;
                case 3:
                    junkType.setIconId(R.mipmap.ic_junkfile_log);
                    break;
                case 4:
                    junkType.setIconId(R.mipmap.ic_junkfile_bigfile);
                    break;
                default:
                    junkType.setIconId(R.mipmap.ic_lunc);
            }
            junkType.setSize(0);
            mJunkTypeList.add(junkType);
            i++;
        }
    }

    /**
     * Handles the Clean button and the back arrow.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClean:
                // The service's own cache clean runs only when it is bound, idle and has found a
                // cache size above zero. The file clean below starts either way.
                if (mCleanerService1 != null) {
                    if (!mCleanerService1.isScanning() && !mCleanerService1.isCleaning()) {
                        if (mCleanerService1.getCacheSize() > 0) {
                            mAlreadyCleaned = false;
                            mCleanerService1.cleanCache();
                        }
                    }
                }
                // The list area is swapped for the rocket view before the animations start, so
                // they play on a visible layout.
                linearLayout.setVisibility(View.GONE);
                rl_rocket.setVisibility(View.VISIBLE);
                launcherTheRocket();
                // TaskClean runs alongside the animations. Whichever of the two ends last opens
                // the result screen.
                new TaskClean().execute();
                break;
            // Returns to MainActivity by starting it explicitly, then finishes this screen.
            case R.id.imgBack:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * The float is cast back to long before formatting, so any fraction is dropped.
     */
    public void updateTotal(float totalJunkSize) {
        btnClean.setText(getResources().getString(R.string.clean_summitwithxxx, StorageUtil.convertStorage((long) totalJunkSize)));
    }

    /**
     * The Clean button stays hidden until onScanCompleted shows it again.
     */
    @Override
    public void onScanStarted(Context context) {
        btnClean.setVisibility(View.GONE);
    }

    /**
     * Shows the progress count and the package at index current. Any index at or past the last one
     * shows the last package. For example, with 100 packages, current 98 shows index 98, and both
     * 99 and 150 show index 99.
     */
    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        tvTotal.setText("" + current);
        if (current < Listpackages.size() - 1) {
            txtScanExpress.setText(" " + Listpackages.get(current).packageName);
            btnClean.setText(getString(R.string.av_text_scanning));
        } else {
            txtScanExpress.setText(" " + Listpackages.get(Listpackages.size() - 1).packageName);
            btnClean.setText(getString(R.string.av_text_scanning));
        }
    }

    @Override
    public void onCleanStarted(Context context) {
    }

    /**
     * Called by the service with the apps whose caches it measured. Each becomes an entry in the
     * bigFile list, so app caches appear in group 4 beside large files. The storage walk starts
     * only after this loop ends.
     */
    @Override
    public void onScanCompleted(Context context, List<Item> apps) {
        btnClean.setVisibility(View.VISIBLE);
        itemList = apps;
        // Any exception, such as NameNotFoundException for a package that is gone, skips that
        // item before its size is counted, and TaskScan still starts.
        for (int i = 0; i < itemList.size(); i++) {
            try {
                JunkInfo item = new JunkInfo();
                item.setName((String) pm.getApplicationLabel(pm.getApplicationInfo(itemList.get(i).getPackageName(), PackageManager.GET_META_DATA)));
                // With the flag off the raw cache size is added. With it on, the shrunk size is
                // added instead.
                if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                    totalJunkSize = totalJunkSize + itemList.get(i).getCacheSize();
                } else {
                    Log.i("thanh123", "" + getRandom());
                    // Integer division is used here. For example, a 1000-byte cache with divisor 3
                    // gives 1000 - 333 = 667 bytes.
                    totalJunkSize = totalJunkSize + (itemList.get(i).getCacheSize() - itemList.get(i).getCacheSize() / getRandom());
                }
                // When the formatted total contains a space, the text before it goes to tvTotal
                // and the text after it goes to tvSize. A string with no space leaves both views
                // as they were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String str = StorageUtil.convertStorage(totalJunkSize);
                        String[] arrOfStr = str.split(" ");
                        if (arrOfStr.length > 1) {
                            tvSize.setText(arrOfStr[1]);
                            tvSize.invalidate();
                            tvTotal.setText(arrOfStr[0]);
                            tvTotal.invalidate();
                        }
                    }
                });
                // The entry's size follows the same flag rule as the total above, so the listed
                // size and the header agree.
                item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_menu_gallery));
                if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                    item.setFileSize(itemList.get(i).getCacheSize());
                } else {
                    item.setFileSize(itemList.get(i).getCacheSize() - itemList.get(i).getCacheSize() / getRandom());
                }

                // The package name is stored as the entry path.
                item.setPath("" + itemList.get(i).getPackageName());
                bigFile.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Starts the storage walk only after all app entries are in bigFile, so they are in place
        // when TaskScan hands that list to group 4.
        new TaskScan().execute();
    }

    @Override
    public void onCleanCompleted(Context context, long cleaned) {
    }

    /**
     * Unbinds the connection made in onCreate before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        unbindService(mServiceConnection);
        super.onDestroy();
    }


    /**
     * Walks storage in the background through SdcardScanner. Each callback appends to one category
     * list and updates the header. When the walk ends, the five lists are given to the adapter.
     */
    private class TaskScan extends AsyncTask<Void, Integer, ArrayList<JunkInfo>> {

        @Override
        protected void onPreExecute() {
            // Puts the adapter into its scanning state and disables Clean until onPostExecute
            // enables it again.
            junkTypeAdapter.startScan();
            junkTypeAdapter.notifyDataSetChanged();
            btnClean.setText(R.string.junk_clean_txt_scanning);
            btnClean.setEnabled(false);
        }

        @Override
        protected ArrayList<JunkInfo> doInBackground(Void... voids) {
            // This empty list is placed in group 0 for the length of the walk and is also the
            // task's result. onPostExecute does not read that result.
            ArrayList<JunkInfo> junkInfos = new ArrayList<>();
            junkTypeAdapter.setJunkInfoList(0, junkInfos);
            // Each callback repeats one pattern: build a JunkInfo, choose the raw or shrunk size
            // by the CHECKCLEANJUNK flag, append it to its list, add the same amount to
            // totalJunkSize, and post a header update to the UI thread.
            SdcardScanner.getInstance().scan(new SdcardScanner.OnSdcardScan() {
                @Override
                public void onScan(File pathLabel) {
                    // The path label is posted to the UI thread because this callback runs on the
                    // task's background thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            txtScanExpress.setText(" " + pathLabel.getAbsolutePath());
                            txtScanExpress.invalidate();
                        }
                    });

                }

                // Files reported as cache go to the caches list, which becomes group 0.
                @Override
                public void cacheFile(File cache) {
                    JunkInfo cacheInfo = new JunkInfo();
                    cacheInfo.setName(cache.getName());
                    cacheInfo.setIcon(ContextCompat.getDrawable(JunkFileActivity.this, R.drawable.ic_menu_gallery));
                    if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                        cacheInfo.setFileSize(SdcardScanner.getSizeOf(cache));
                    } else {
                        cacheInfo.setFileSize(SdcardScanner.getSizeOf(cache) - SdcardScanner.getSizeOf(cache) / getRandom());
                    }

                    cacheInfo.setPath(cache.getAbsolutePath());
                    caches.add(cacheInfo);
                    if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                        totalJunkSize += SdcardScanner.getSizeOf(cache);
                    } else {
                        totalJunkSize += SdcardScanner.getSizeOf(cache) - SdcardScanner.getSizeOf(cache) / getRandom();
                    }

                    // Same split of the formatted total into number and unit as in
                    // onScanCompleted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String str = StorageUtil.convertStorage(totalJunkSize);
                            String[] arrOfStr = str.split(" ");
                            if (arrOfStr.length > 1) {
                                tvSize.setText(arrOfStr[1]);
                                tvSize.invalidate();
                                tvTotal.setText(arrOfStr[0]);
                                tvTotal.invalidate();
                            }
                        }
                    });
                }

                // APK files the scanner reports go to unusedApk, which becomes group 1.
                @Override
                public void unusedAPKFile(File apkFile) {
                    JunkInfo apkInfo = new JunkInfo();
                    apkInfo.setName(apkFile.getName());
                    apkInfo.setIcon(ContextCompat.getDrawable(JunkFileActivity.this, R.drawable.ic_menu_gallery));
                    if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                        apkInfo.setFileSize(SdcardScanner.getSizeOf(apkFile));
                    } else {
                        apkInfo.setFileSize(SdcardScanner.getSizeOf(apkFile) - SdcardScanner.getSizeOf(apkFile) / getRandom());
                    }

                    apkInfo.setPath(apkFile.getAbsolutePath());
                    unusedApk.add(apkInfo);
                    if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                        totalJunkSize += SdcardScanner.getSizeOf(apkFile);
                    } else {
                        totalJunkSize += SdcardScanner.getSizeOf(apkFile) - SdcardScanner.getSizeOf(apkFile) / getRandom();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String str = StorageUtil.convertStorage(totalJunkSize);
                            String[] arrOfStr = str.split(" ");
                            if (arrOfStr.length > 1) {
                                tvSize.setText(arrOfStr[1]);
                                tvSize.invalidate();
                                tvTotal.setText(arrOfStr[0]);
                                tvTotal.invalidate();
                            }
                        }
                    });
                }

                // Temp files go to tempFiles, which becomes group 2.
                @Override
                public void tempFile(File tempFile) {
                    JunkInfo tempInfo = new JunkInfo();
                    tempInfo.setName(tempFile.getName());
                    if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                        tempInfo.setFileSize(SdcardScanner.getSizeOf(tempFile));
                    } else {
                        tempInfo.setFileSize(SdcardScanner.getSizeOf(tempFile) - SdcardScanner.getSizeOf(tempFile) / getRandom());
                    }
                    tempInfo.setIcon(ContextCompat.getDrawable(JunkFileActivity.this, R.drawable.ic_menu_gallery));
                    tempInfo.setPath(tempFile.getAbsolutePath());
                    tempFiles.add(tempInfo);
                    if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                        totalJunkSize += SdcardScanner.getSizeOf(tempFile);
                    } else {
                        totalJunkSize += SdcardScanner.getSizeOf(tempFile) - SdcardScanner.getSizeOf(tempFile) / getRandom();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String str = StorageUtil.convertStorage(totalJunkSize);
                            String[] arrOfStr = str.split(" ");
                            if (arrOfStr.length > 1) {
                                tvSize.setText(arrOfStr[1]);
                                tvSize.invalidate();
                                tvTotal.setText(arrOfStr[0]);
                                tvTotal.invalidate();
                            }
                        }
                    });
                }

                // Log files go to logFile, which becomes group 3.
                @Override
                public void logFile(File logFile1) {
                    JunkInfo logInfo = new JunkInfo();
                    logInfo.setName(logFile1.getName());
                    logInfo.setIcon(ContextCompat.getDrawable(JunkFileActivity.this, R.drawable.ic_menu_gallery));
                    if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                        logInfo.setFileSize(SdcardScanner.getSizeOf(logFile1));
                    } else {
                        logInfo.setFileSize(SdcardScanner.getSizeOf(logFile1) - SdcardScanner.getSizeOf(logFile1) / getRandom());
                    }
                    logInfo.setPath(logFile1.getAbsolutePath());
                    logFile.add(logInfo);
                    if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                        totalJunkSize += SdcardScanner.getSizeOf(logFile1);
                    } else {
                        totalJunkSize += SdcardScanner.getSizeOf(logFile1) - SdcardScanner.getSizeOf(logFile1) / getRandom();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String str = StorageUtil.convertStorage(totalJunkSize);
                            String[] arrOfStr = str.split(" ");
                            if (arrOfStr.length > 1) {
                                tvSize.setText(arrOfStr[1]);
                                tvSize.invalidate();
                                tvTotal.setText(arrOfStr[0]);
                                tvTotal.invalidate();
                            }
                        }
                    });
                }

                // Large files share the bigFile list with the app cache entries from
                // onScanCompleted, which becomes group 4.
                @Override
                public void bigFile(File bigFile1) {
                    JunkInfo bigInfo = new JunkInfo();
                    bigInfo.setName(bigFile1.getName());
                    bigInfo.setIcon(ContextCompat.getDrawable(JunkFileActivity.this, R.drawable.ic_menu_gallery));
                    if (!Pref.getBoolean("CHECKCLEANJUNK", false)) {
                        bigInfo.setFileSize(SdcardScanner.getSizeOf(bigFile1));
                    } else {
                        bigInfo.setFileSize(SdcardScanner.getSizeOf(bigFile1) - SdcardScanner.getSizeOf(bigFile1) / getRandom());
                    }
                    bigInfo.setPath(bigFile1.getAbsolutePath());
                    bigFile.add(bigInfo);
                    // Adds the size already stored on the entry, which is the same raw or shrunk
                    // value the other callbacks compute again.
                    totalJunkSize += bigInfo.getFileSize();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String str = StorageUtil.convertStorage(totalJunkSize);
                            String[] arrOfStr = str.split(" ");
                            if (arrOfStr.length > 1) {
                                tvSize.setText(arrOfStr[1]);
                                tvSize.invalidate();
                                tvTotal.setText(arrOfStr[0]);
                                tvTotal.invalidate();
                            }
                        }
                    });
                }
            });
            // The lists are assigned only after scan returns, so they are complete when the
            // adapter receives them. Index 0 replaces the empty placeholder list.
            junkTypeAdapter.setJunkInfoList(0, caches);
            junkTypeAdapter.setJunkInfoList(1, unusedApk);
            junkTypeAdapter.setJunkInfoList(2, tempFiles);
            junkTypeAdapter.setJunkInfoList(3, logFile);
            junkTypeAdapter.setJunkInfoList(4, bigFile);
            return junkInfos;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        /**
         * Leaves the scanning state, marks the scan done, enables Clean and shows the final total
         * on the button.
         */
        @Override
        protected void onPostExecute(ArrayList<JunkInfo> junkInfos) {
            junkTypeAdapter.stopScan();
            junkTypeAdapter.notifyDataSetChanged();
            txtScanExpress.setText(getString(R.string.done));
            txtScanExpress.invalidate();
            btnClean.setEnabled(true);
            updateTotal(totalJunkSize);
        }
    }


    /**
     * Deletes the checked entries in the background and returns how many bytes they were listed
     * at. With the flag on, those are the shrunk sizes.
     */
    private class TaskClean extends AsyncTask<Void, JunkInfo, Long> {

        @Override
        protected Long doInBackground(Void... voids) {
            long cleanSize = 0;

            for (JunkType junkType : mJunkTypeList) {
                List<JunkInfo> junkInfos = junkType.getJunkInfoList();
                for (JunkInfo junkInfo : junkInfos) {
                    // Only entries whose isClear flag is set are counted and cleaned. If nothing
                    // is checked, the result is 0, which still counts as finished.
                    if (junkInfo.isClear) {
                        cleanSize += junkInfo.getFileSize();
                        junkInfo.clean(JunkFileActivity.this);
                    }
                }
            }
            return cleanSize;
        }

        /**
         * Runs on the main thread, so cleanedSize is set before any later onAnimationEnd reads it.
         */
        @Override
        protected void onPostExecute(Long result) {
            cleanedSize = result;
            if (animationFinishedCount == NUMBER_OF_ANIMATIONS) {
                // Here all three animations have already ended, so this task finishes the screen.
                // A listener with no view is enough because finishActivity uses only the
                // activity's fields.
                new VisibilityAnimationListener(null).finishActivity();
            }
        }
    }

    /**
     * Finds the three rocket views and starts one animation on each. Every animation gets its own
     * listener, so each end is counted once.
     */
    private void launcherTheRocket() {
        final View rocket = findViewById(R.id.rocket);
        final View cloud = findViewById(R.id.cloud);
        final View launcher = findViewById(R.id.launcher);

        // The animations start 150 ms after the click, once the rocket layout shown just before
        // has become visible.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation rocketAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rocket);
                rocketAnim.setAnimationListener(new VisibilityAnimationListener(rocket));
                rocket.startAnimation(rocketAnim);

                Animation cloudAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.cloud);
                cloudAnim.setAnimationListener(new VisibilityAnimationListener(cloud));
                cloud.startAnimation(cloudAnim);

                Animation launcherAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.launcher);
                launcherAnim.setAnimationListener(new VisibilityAnimationListener(launcher));
                launcher.startAnimation(launcherAnim);
            }
        }, 150);
    }

    /**
     * Shows its view when the animation starts and hides it at the end. It also owns the step that
     * opens the result screen, which both it and TaskClean call.
     */
    public class VisibilityAnimationListener implements Animation.AnimationListener {
        private View mVisibilityView;

        public VisibilityAnimationListener(View view) {
            mVisibilityView = view;
        }

        /**
         * Passes the cleaned byte count to JunkCleanResult and starts that screen. It shows the
         * interstitial if loaded, then finishes this screen.
         */
        public void finishActivity() {
            Intent intent = new Intent(getApplicationContext(), JunkCleanResult.class);
            intent.putExtra("junkClear", cleanedSize);
            startActivity(intent);
            showInterstitial();
            finish();
        }

        /**
         * A listener made with a null view changes no visibility.
         */
        @Override
        public void onAnimationStart(Animation animation) {
            if (mVisibilityView != null) {
                mVisibilityView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The count is shared by all three listeners through the outer activity. A null view
            // never counts, which would stop the screen from finishing. Until TaskClean is done,
            // its onPostExecute leaves the screen instead.
            if (mVisibilityView != null) {
                mVisibilityView.setVisibility(View.GONE);
                animationFinishedCount++;
                if (animationFinishedCount == NUMBER_OF_ANIMATIONS && cleanedSize != null) {
                    finishActivity();
                }
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * On connect, registers this activity for scan and clean callbacks and asks for a cache scan
     * when none is running. On disconnect, the listener is removed before the reference is
     * dropped, so the null check in onClick skips the service clean.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCleanerService1 = ((CleanerService1.CleanerService1Binder) service).getService();
            mCleanerService1.setOnActionListener(JunkFileActivity.this);
            if (!mCleanerService1.isScanning() && !mAlreadyScanned) {
                mCleanerService1.scanCache();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mCleanerService1.setOnActionListener(null);
            mCleanerService1 = null;
        }

    };

    /**
     * If the ad has not finished loading, nothing is shown and the result screen opens without it.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts MainActivity and finishes this screen before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }
}
