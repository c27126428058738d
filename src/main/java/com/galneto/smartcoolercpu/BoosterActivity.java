/*
 * Screen that binds to CleanerService1, scans the app cache once connected, and lists the device's
 * launchable apps. The service reports back through the OnActionListener callbacks. Progress goes
 * into tv_scan. On completion the activity asks the service to clean, converts the cache size into
 * a value and suffix with StorageUtil, and swaps the scan panel for the app list. Tapping a row
 * opens a dialog with package details, a system app-details link, a share action and an uninstall
 * button. The clean button forwards mContain's value and suffix, which are set in onScanCompleted
 * or onCleanCompleted, to CleanActivity.
 */
package com.galneto.smartcoolercpu;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.adapters.Adapter_App_Manager;
import com.galneto.smartcoolercpu.model.Item;
import com.galneto.smartcoolercpu.model.StorageSize;
import com.galneto.smartcoolercpu.services.CleanerService1;
import com.galneto.smartcoolercpu.utils.DateTimeUtils;
import com.galneto.smartcoolercpu.utils.Pref;
import com.galneto.smartcoolercpu.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class BoosterActivity extends AppCompatActivity implements View.OnClickListener, CleanerService1.OnActionListener {
    /**
     * Registers this activity as the service's listener on connect. It starts scanCache only when
     * the service is not already scanning and this activity has not scanned, so a scan still
     * running in the service is followed rather than restarted.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mCleanerService1 = ((CleanerService1.CleanerService1Binder) service).getService();
            mCleanerService1.setOnActionListener(BoosterActivity.this);

            // Check if previous scanning state still continues
            if (!mCleanerService1.isScanning()) {
                if (!mAlreadyScanned) {
                    mCleanerService1.scanCache();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches the listener before dropping the reference, so the service stops calling
            // back into this activity.
            mCleanerService1.setOnActionListener(null);
            mCleanerService1 = null;
        }
    };
    @BindView(R.id.tv_scan)
    TextView tv_scan;

    @BindView(R.id.lnScan)
    LinearLayout lnScan;

    @BindView(R.id.lnListView)
    LinearLayout lnListView;

    @BindView(R.id.listview)
    ListView softlist;

    @BindView(R.id.img_back)
    ImageView img_back;

    @BindView(R.id.img_setting)
    ImageView img_setting;

    @BindView(R.id.btnClean)
    Button btnClean;

    @BindView(R.id.tvcache)
    TextView tvcache;

    @BindView(R.id.tvsufix)
    TextView tvsufix;

    String TAG = "CleanActivity";

    private List<ApplicationInfo> applicationInfo;

    Typeface type;
    /**
     * URI scheme of the package:name URI sent with the application-details settings action.
     */
    private static final String SCHEME = "package";
    /**
     * The extra key for the package name in InstalledAppDetails before API 8
     */
    private static final String APP_PKG_NAME_21 = "com.android.settings.ApplicationPkgName";
    /**
     * The extra key for the package name in InstalledAppDetails on API 8
     */
    private static final String APP_PKG_NAME_22 = "pkg";
    /**
     * The package name of InstalledAppDetails
     */
    private static final String APP_DETAILS_PACKAGE_NAME = "com.android.settings";
    /**
     * The activity name of InstalledAppDetails
     */
    private static final String APP_DETAILS_CLASS_NAME = "com.android.settings.InstalledAppDetails";
    StorageSize mContain;
    Intent intent;

    private PackageManager mPackageManager;
    /**
     * Static, so it outlives this activity and is shared by every instance. Each completed scan
     * clears it and refills it with the service's results.
     */
    public static List<Item> mCacheListItem = new ArrayList<Item>();
    /**
     * Checked in onServiceConnected so that a reconnect does not start a second scan.
     */
    private boolean mAlreadyScanned = false;
    private boolean mAlreadyCleaned = false;
    private List<Map<String, Object>> list = null;
    private CleanerService1 mCleanerService1;
    /**
     * Raw cache size read from the service after a scan, or 0 when the service is no longer bound.
     */
    long medMemory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booster);
        ButterKnife.bind(this);
        Pref.init(this);
        type = Typeface.createFromAsset(getAssets(), "fonts/Tabitha.ttf");
        tvcache.setTypeface(type);
        tv_scan.setTypeface(type);
        // Binding is asynchronous and creates the service if needed, so the scan starts in
        // onServiceConnected after onCreate has returned, not here.
        bindService(new Intent(getApplicationContext(), CleanerService1.class), mServiceConnection, BIND_AUTO_CREATE);
        fillData();
        btnClean.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_setting.setOnClickListener(this);

    }

    private List<ResolveInfo> mAllApps;

    /**
     * Queries every activity with MAIN and LAUNCHER, giving one ResolveInfo per launcher activity.
     * An app with several launcher entries therefore gets several rows. The method also fetches
     * all installed applications with metadata and hands both lists and the package manager to the
     * adapter.
     */
    private void fillData() {
        // Find all apps that have a launcher entry.
        final Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        final PackageManager packageManager = getPackageManager();
        mPackageManager = packageManager;
        mAllApps = packageManager.queryIntentActivities(intent, 0);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        applicationInfo = mPackageManager.getInstalledApplications(PackageManager.GET_META_DATA);
        Adapter_App_Manager adapter = new Adapter_App_Manager(getApplicationContext(), mAllApps, packageManager, applicationInfo);
        softlist.setAdapter(adapter);
        softlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showOption(position);
            }
        });
        // Sorts mAllApps in place by display label. showOption reads mAllApps by the clicked row
        // position after this sort.
        Collections.sort(mAllApps, new ResolveInfo.DisplayNameComparator(packageManager));
    }

    /**
     * Builds and shows a dialog for the app at the given row: package name, version, APK size and
     * the APK file's modification date. Each lookup sits in its own try block, so a failure leaves
     * only that field unset.
     */
    public void showOption(final int position) {

        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.custom_dialog_app_manager, null);
        final String packageName = mAllApps.get(position).activityInfo.packageName;

        TextView tv_package = (TextView) v.findViewById(R.id.tv_package);
        TextView tv_version = (TextView) v.findViewById(R.id.tv_version);
        TextView tv_date = (TextView) v.findViewById(R.id.tv_date);
        tv_package.setText(packageName);
        PackageManager manager = getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(packageName, 0);
            tv_version.setText("" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //packageSize
        final TextView sizesoft = (TextView) v.findViewById(R.id.tv_size);
        try {
            // Size is the length of the app's base APK file; File.length returns 0 if the file
            // cannot be read.
            File file = new File(mAllApps.get(position).activityInfo.applicationInfo.sourceDir);
            sizesoft.setText("" + Formatter.formatShortFileSize(getApplicationContext(), file.length()));
        } catch (Exception e) {
        }
        try {
            ApplicationInfo appInfo = mPackageManager.getApplicationInfo(packageName, 0);
            String sourceDir = appInfo.sourceDir;
            File file = new File(sourceDir);
            // The APK file's modification time in milliseconds since the epoch is shown as the
            // date; File.lastModified returns 0 when the file cannot be read.
            long time = file.lastModified();
            tv_date.setText("" + DateTimeUtils.convertLongToStringWithFormat(time, "dd - MM- yyyy"));
        } catch (Exception e) {
        }
        LinearLayout ln_Detail = (LinearLayout) v.findViewById(R.id.ln_Detail);
        LinearLayout ln_Share = (LinearLayout) v.findViewById(R.id.ln_Share);
        ln_Detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pkgName = mAllApps.get(position).activityInfo.packageName;
                final int apiLevel = Build.VERSION.SDK_INT;
                Intent intent = new Intent();
                // API 9 and later use the public application-details action with a package:name
                // URI. Older releases open the settings activity directly and pass the package
                // under the extra key that release expects: the short key on API 8, the long key
                // below it.
                if (apiLevel >= Build.VERSION_CODES.GINGERBREAD) {
                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts(SCHEME, pkgName, null);
                    intent.setData(uri);
                } else {
                    // Before API 9
                    final String appPkgName = (apiLevel == Build.VERSION_CODES.FROYO ? APP_PKG_NAME_22
                            : APP_PKG_NAME_21);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName(APP_DETAILS_PACKAGE_NAME,
                            APP_DETAILS_CLASS_NAME);
                    intent.putExtra(appPkgName, pkgName);
                }
                startActivity(intent);
            }
        });

        ln_Share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                // The shared text points to this app's own store page, not to the app picked in
                // the list.
                String shareMessage = "https://play.google.com/store/apps/details?id=" + "com.galneto.smartcoolercpu";
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
        AlertDialog.Builder builder = null;
        AlertDialog alertDialog = null;
        // Use the Builder class for convenient dialog construction
        builder = new AlertDialog.Builder(this);
        builder.setTitle(mAllApps.get(position).loadLabel(mPackageManager));
        builder.setIcon(mAllApps.get(position).loadIcon(mPackageManager));
        builder.setView(v);
        // Not cancelable, so the dialog closes only through Cancel or Uninstall.
        builder.setCancelable(false);
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {}
        });
        builder.setPositiveButton(getResources().getString(R.string.uninstall), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                uninstallApk(packageName);
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Hands the package to the system uninstaller. The user confirms there, and no result comes
     * back to this activity.
     */
    public void uninstallApk(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + packageName));
        startActivity(intent);
    }
    @Override
    public void onClick(View v) {
        // Back goes to MainActivity before finishing; the settings icon only finishes this screen.
        switch (v.getId()) {
            case R.id.img_back:
                intent = new Intent(BoosterActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.img_setting:
                finish();
                break;
            case R.id.btnClean:
                // Delete junk files
                if (mCleanerService1 != null && !mCleanerService1.isScanning() && !mCleanerService1.isCleaning() && mCleanerService1.getCacheSize() > 0) {
                    mAlreadyCleaned = false;
                    mCleanerService1.cleanCache();
                }
                intent = new Intent(BoosterActivity.this, CleanActivity.class);
                intent.putExtra("process", mContain.value);
                intent.putExtra("suffix", mContain.suffix);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onScanStarted(Context context) {

    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {
        // Formats the scanning string with the current and maximum counts, for example 12 of 40.
        tv_scan.setText(getString(R.string.scanning, current, max));
    }

    /**
     * Replaces the shared result list. With an empty result nothing is cleaned, no size is shown
     * and the scan panel stays visible.
     */
    @Override
    public void onScanCompleted(Context context, List<Item> apps) {
        mCacheListItem.clear();
        mCacheListItem.addAll(apps);
        if (apps.size() > 0) {
            if (mCleanerService1 != null && !mCleanerService1.isScanning() && !mCleanerService1.isCleaning() && mCleanerService1.getCacheSize() > 0) {
                mCleanerService1.cleanCache();
            }
            // Read after cleanCache has been requested. StorageUtil then splits the number into a
            // displayable value and unit suffix.
            medMemory = mCleanerService1 != null ? mCleanerService1.getCacheSize() : 0;
            mContain = StorageUtil.convertContain(medMemory);
            // When the CHECK_PHONEBOOST preference is true, a fixed 0.0 Kb is shown instead of the
            // measured size.
            if (!Pref.getBoolean("CHECK_PHONEBOOST", false)) {
                tvsufix.setText(mContain.suffix + "");
                tvcache.setText(mContain.value + "");
            } else {
                tvsufix.setText("Kb");
                tvcache.setText("0.0");
            }
            lnScan.setVisibility(View.GONE);
            lnListView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCleanStarted(Context context) {

    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {
        mContain = StorageUtil.convertContain(cacheSize);
        finish();
    }

    @Override
    public void onDestroy() {
        // Pairs with the bindService call in onCreate.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Always opens MainActivity before leaving, matching the back icon in onClick.
        intent = new Intent(BoosterActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

}
