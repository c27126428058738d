/*
 * Runs a cache scan and a timed "cooling" screen. On creation it binds CleanerService1, whose
 * OnActionListener callbacks fill the list with scan results. A tap on the clear button starts the
 * service's cache clean, swaps to the animated third layout, plays a looping sound and kills
 * background processes of other installed apps. Five seconds after the tap it stops the sound,
 * opens FinishCooler with the size worked out from the last scan, shows an interstitial if one has
 * loaded, and closes. The sound player is a static field shared with MainActivity; the back key
 * and the delayed exit both release it and set it to null.
 */
package com.galneto.smartcoolercpu;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galneto.smartcoolercpu.adapters.BoostAdapter;
import com.galneto.smartcoolercpu.customview.ParticleSystem;
import com.galneto.smartcoolercpu.customview.ShimmerFrameLayout;
import com.galneto.smartcoolercpu.model.Item;
import com.galneto.smartcoolercpu.model.StorageSize;
import com.galneto.smartcoolercpu.services.CleanerService1;
import com.galneto.smartcoolercpu.utils.Pref;
import com.galneto.smartcoolercpu.utils.StorageUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class PhoneCoolerClean extends AppCompatActivity implements CleanerService1.OnActionListener {

    ImageView btn_back;
    /**
     * Set once the first scan completes; the connection callback checks it so a later connect does
     * not start a second scan.
     */
    private boolean mAlreadyScanned = false;
    /**
     * Reset to false each time the clear button starts a clean.
     */
    private boolean mAlreadyCleaned = false;
    /**
     * Null until onServiceConnected runs and again after a disconnect. Uses outside the connection
     * callbacks therefore check it first.
     */
    private CleanerService1 mCleanerService1;
    Resources res;
    ListView mListView;
    Button clearButton;
    BoostAdapter cleanAdapter;
    /**
     * -1 means no preset has been applied yet, so the first scanning(0) call is not skipped by the
     * equality check.
     */
    private int mCurrentPreset = -1;
    private ShimmerFrameLayout shimmer_scanning;
    ImageView img_setting;
    InterstitialAd mInterstitialAd;
    int i = 0;
    TextView dangquetcpu_, tv_template;
    Typeface type;
    /**
     * Set only by onScanCompleted when the scan returns at least one item. The delayed exit reads
     * its value and suffix.
     */
    StorageSize mContain;
    long medMemory;
    LinearLayout layout1, layout2;
    RelativeLayout layout3;
    /**
     * Backing list handed to the adapter. Scan and clean callbacks change it in place and then
     * notify the adapter, so it must stay the same instance.
     */
    List<Item> mCacheListItem = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();

    }

    /**
     * Applies a fixed shimmer setup (3000 ms, dropoff 0.1, no tilt, intensity 0.75, 270° mask)
     * whatever the preset number is. A repeat call with the current preset returns at once.
     */
    private void scanning(int preset) {

        if (mCurrentPreset == preset) {
            return;
        }

        mCurrentPreset = preset;

        // Captured before reconfiguring, so the shimmer is restarted only if it was already
        // running. In init it has not started yet, so the explicit start call right after
        // scanning(0) begins it.
        boolean animStarted = shimmer_scanning.isAnimationStarted();

        shimmer_scanning.useDefaults();

        final int mDuration = 3000;
        shimmer_scanning.setDuration(mDuration);

        final float mDropoff = .1f;
        shimmer_scanning.setDropoff(mDropoff);

        final float mTilt = 0;
        shimmer_scanning.setTilt(mTilt);

        final float mIntensityDb = .75f;
        shimmer_scanning.setIntensity(mIntensityDb);

        final ShimmerFrameLayout.MaskAngle mMaskAngle = ShimmerFrameLayout.MaskAngle.CW_270;
        shimmer_scanning.setAngle(mMaskAngle);

        if (animStarted) {
            shimmer_scanning.startShimmerAnimation();
        }
    }

    /**
     * Builds the whole screen, loads the interstitial and binds the service. Binding is
     * asynchronous, so the scan begins only in onServiceConnected, after the views and adapter set
     * up here exist.
     */
    public void init() {
        setContentView(R.layout.activity_phone_cooler_clean);
        // Pref must be initialised before the Pref.getString call further down.
        Pref.init(getApplicationContext());
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_cu));
        mInterstitialAd.loadAd(adRequest1);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (RelativeLayout) findViewById(R.id.layout3);
        shimmer_scanning = (ShimmerFrameLayout) findViewById(R.id.shimmer_scanning);
        scanning(0);
        shimmer_scanning.startShimmerAnimation();
        type = Typeface.createFromAsset(getAssets(), "fonts/Tabitha.ttf");
        btn_back = (ImageView) findViewById(R.id.btn_back);
        mListView = (ListView) findViewById(R.id.listview);
        dangquetcpu_ = (TextView) findViewById(R.id.dangquetcpu_);
        dangquetcpu_.setTypeface(type);
        img_setting = (ImageView) findViewById(R.id.img_setting);

        tv_template = (TextView) findViewById(R.id.tv_template);
        tv_template.setTypeface(type);
        // Shows the string stored under "NhietDo", or an empty string when none is stored.
        tv_template.setText(Pref.getString("NhietDo",""));
        clearButton = (Button) findViewById(R.id.clear_button);
        clearButton.setTypeface(type);
        res = getResources();
        cleanAdapter = new BoostAdapter(getApplicationContext(), mCacheListItem);
        mListView.setAdapter(cleanAdapter);
        // The adapter doubles as the item click listener.
        mListView.setOnItemClickListener(cleanAdapter);
        bindService(new Intent(getApplicationContext(), CleanerService1.class), mServiceConnection, BIND_AUTO_CREATE);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleans only when the service is bound, idle and reports a non-zero cache. The
                // layout switch below runs either way, so a tap during a scan still plays the
                // animation and schedules the timed exit.
                if (mCleanerService1 != null && !mCleanerService1.isScanning() && !mCleanerService1.isCleaning()
                        && mCleanerService1.getCacheSize() > 0) {
                    mAlreadyCleaned = false;
                    mCleanerService1.cleanCache();
                }

                layout3.setVisibility(View.VISIBLE);
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.GONE);

                // The three emitters share the drawable, particle limit, lifetime, rotation speed
                // and acceleration. They differ only in angle range, anchor view and emission
                // rate.
                ParticleSystem ps1 = new ParticleSystem(PhoneCoolerClean.this, 120, R.drawable.sao2, 10000);
                ps1.setSpeedModuleAndAngleRange(0f, 0.45f, 0, 80)
                        .setRotationSpeed(144)
                        .setAcceleration(0.000017f, 90)
                        .emit(findViewById(R.id.emiter_top_right), 25);

                ParticleSystem ps2 = new ParticleSystem(PhoneCoolerClean.this, 120, R.drawable.sao2, 10000);
                ps2.setSpeedModuleAndAngleRange(0f, 0.45f, 30, 90)
                        .setRotationSpeed(144)
                        .setAcceleration(0.000017f, 90)
                        .emit(findViewById(R.id.emiter_top_left), 26);

                ParticleSystem ps3 = new ParticleSystem(PhoneCoolerClean.this, 120, R.drawable.sao2, 10000);
                ps3.setSpeedModuleAndAngleRange(0f, 0.45f, 10, 90)
                        .setRotationSpeed(144)
                        .setAcceleration(0.000017f, 90)
                        .emit(findViewById(R.id.emiter_center), 50);
                final ImageView imageView = (ImageView) findViewById(R.id.imageView);
                // Restarts itself at the end of each turn so the image keeps spinning
                Runnable endAction = new Runnable() {
                    @Override
                    public void run() {
                        imageView.animate().rotationBy(360)
                                .withEndAction(this)
                                .setDuration(200)
                                .setInterpolator(new LinearInterpolator())
                                .start();
                    }
                };
                // Starts the first 200 ms turn; its end action hands off to the runnable above.
                imageView.animate().rotationBy(360)
                        .withEndAction(endAction)
                        .setDuration(200)
                        .setInterpolator(new LinearInterpolator())
                        .start();
                // Creates and starts the looping sound only if no player exists, so repeated taps,
                // or a player left by MainActivity, do not start a second one.
                if (MainActivity.player == null) {
                    MainActivity.player = MediaPlayer.create(getApplicationContext(), R.raw.quatquay);
                    MainActivity.player.setVolume(0.2f, 0.2f);
                    MainActivity.player.setLooping(true);
                    MainActivity.player.start();
                }
                // Kill background processes of all non-system apps except this one
                final PackageManager pm = getApplicationContext().getPackageManager();
                List<ApplicationInfo> packages = pm.getInstalledApplications(0);
                final ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);
                for (final ApplicationInfo packageInfo : packages) {
                    if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                        continue;
                    }
                    if (packageInfo.packageName.equals("com.galneto.smartcoolercpu")) {
                        continue;
                    }
                    // Needs the KILL_BACKGROUND_PROCESSES permission and affects only processes
                    // the system counts as background.
                    am.killBackgroundProcesses(packageInfo.packageName);
                }
                // A Handler created here posts to the main looper, so the exit runs on the UI
                // thread 5000 ms after the tap. Each tap posts its own exit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The player is released only while it is playing; a paused or stopped
                            // player is left as is.
                            if (MainActivity.player != null && MainActivity.player.isPlaying()) {
                                MainActivity.player.stop();
                                MainActivity.player.release();
                                MainActivity.player = null;
                            }
                            // The user left, or an earlier tap's exit already ran.
                            if (isFinishing()) {
                                return;
                            }
                            Intent intent = new Intent(getApplicationContext(), FinishCooler.class);
                            // FinishCooler receives mContain.value under "process" and
                            // mContain.suffix under "suffix".
                            intent.putExtra("process", mContain.value);
                            intent.putExtra("suffix", mContain.suffix);
                            startActivity(intent);
                            // The interstitial is shown after FinishCooler is started, and only if
                            // it has already loaded.
                            showInterstitial();
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, 5000);
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns to MainActivity without touching the shared player, unlike the back key.
                Intent intent = new Intent(PhoneCoolerClean.this, MainActivity.class);
                startActivity(intent);

                finish();
            }
        });
        img_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens MainActivity but keeps this screen on the back stack.
                Intent intent = new Intent(PhoneCoolerClean.this, MainActivity.class);
                startActivity(intent);

            }
        });

    }

    /**
     * Shows the ad only if loading has already finished; otherwise nothing is shown and no retry
     * is made.
     */
    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {

        // Stops and releases the shared sound before leaving, so MainActivity can create a fresh
        // one later.
        if (MainActivity.player != null && MainActivity.player.isPlaying()) {
            MainActivity.player.stop();
            MainActivity.player.release();
            MainActivity.player = null;
        }
        startActivity(new Intent(PhoneCoolerClean.this, MainActivity.class));
        finish();

        super.onBackPressed();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar home item closes the screen without opening MainActivity.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Registers this activity for scan and clean callbacks as soon as the service is
            // reachable.
            mCleanerService1 = ((CleanerService1.CleanerService1Binder) service).getService();
            mCleanerService1.setOnActionListener(PhoneCoolerClean.this);

            // Scans only when no scan is running and none has completed yet.
            if (!mCleanerService1.isScanning() && !mAlreadyScanned) {
                mCleanerService1.scanCache();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Detaches the listener before dropping the reference.
            mCleanerService1.setOnActionListener(null);
            mCleanerService1 = null;
        }
    };
    @Override
    public void onScanStarted(Context context) {

    }

    @Override
    public void onScanProgressUpdated(Context context, int current, int max) {

    }

    @Override
    public void onScanCompleted(Context context, List<Item> apps) {
        mCacheListItem.clear();
        // Replaces the list contents rather than the list itself, so the adapter keeps seeing the
        // same instance.
        mCacheListItem.addAll(apps);
        cleanAdapter.notifyDataSetChanged();
        if (apps.size() > 0) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.GONE);
            // The size falls back to 0 when the service has gone. StorageUtil turns it into the
            // value and suffix later sent to FinishCooler.
            medMemory = mCleanerService1 != null ? mCleanerService1.getCacheSize() : 0;
            mContain = StorageUtil.convertContain(medMemory);
        } else {
            // An empty scan skips the cleaning screen and opens FinishCooler with no extras.
            startActivity(new Intent(PhoneCoolerClean.this, FinishCooler.class));
            finish();
        }


        if (!mAlreadyScanned) {

            mAlreadyScanned = true;
        }
    }

    @Override
    public void onCleanStarted(Context context) {
        if (!isFinishing()) {
            Log.i("=========", "============");
        }
    }

    @Override
    public void onCleanCompleted(Context context, long cacheSize) {
        // Empties the shown list once the service reports that the clean is done.
        mCacheListItem.clear();
        cleanAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDestroy() {
        // Ends the self-restarting spin, which would otherwise hold this screen.
        findViewById(R.id.imageView).animate().cancel();
        // Pairs with the bindService call in init.
        unbindService(mServiceConnection);
        super.onDestroy();
    }

}
