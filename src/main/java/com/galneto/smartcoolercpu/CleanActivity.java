/*
 * Plays the cleaning animation and then hands off to the finish screen. onCreate reads a progress
 * value and suffix from the extras and starts loading an interstitial ad. initialize turns the
 * first third of BoosterActivity.mCacheListItem into hidden app-icon views, and
 * startSpiralAnimation pads the list with leaf views up to ten and spins the fan. After 500 ms it
 * gives each view a staggered spiral toward the fan. The last view's end launches
 * BoosterFinishActivty with the same extras, shows the ad if ready, and finishes; onBackPressed
 * tears down the pending start and that last animator.
 */
package com.galneto.smartcoolercpu;

import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galneto.smartcoolercpu.customview.AnimationUtils;
import com.galneto.smartcoolercpu.model.Item;
import com.galneto.smartcoolercpu.utils.Coordinate;
import com.galneto.smartcoolercpu.utils.DeviceUtils;
import com.galneto.smartcoolercpu.utils.ImageViewLeaf;
import com.galneto.smartcoolercpu.utils.Pref;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class CleanActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.fmSuccess)
    FrameLayout fmSuccess;

    @BindView(R.id.imgFan)
    ImageView imgFan;

    @BindView(R.id.tv_please)
    TextView tv_please;

    @BindView(R.id.tvBoosting)
    TextView tvBoosting;

    Typeface type;

    /**
     * Icon edge and offset in pixels, filled by initData from 38 dp and 75 dp before any view is
     * built.
     */
    int widthIcon = 0;
    int marginIcon = 0;
    /**
     * Counted by the listeners of every animator except the last one.
     */
    int startedAnimationCount = 0;
    int endedAnimationCount = 0;

    /**
     * Stays null when the intent carried no extras; otherwise it is forwarded unchanged to the
     * finish screen.
     */
    Float value;
    Intent intent;
    /**
     * Bundle.getString returns null for a missing key, so this can become null and is passed on as
     * such.
     */
    String suffix = "";

    /**
     * Danh sách các icon được hiển thị
     */
    private ArrayList<ImageView> imgList;

    /**
     * Chiều rộng của màn hình
     */
    private int width;

    /**
     * Chiều cao của màn hình
     */
    private int height;

    /**
     * Khai báo animation
     */
    private ValueAnimator sprialAnimation;
    /**
     * Main-thread handler that delays the spiral start; back press clears its queue.
     */
    private Handler mHandler = new Handler();
    /**
     * Target number of animated views; leaves fill the gap when there are fewer app icons.
     */
    int maxCountImageList = 10;

    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        ButterKnife.bind(this);
        Pref.init(this);

        // The ad starts loading here so it has the whole animation time to become ready before
        // showInterstitial checks it.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_cu));
        mInterstitialAd.loadAd(adRequest);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getFloat yields 0 when the key is absent but a bundle exists.
            value = bundle.getFloat("process");
            suffix = bundle.getString("suffix");
        }

        // Both text views share one typeface loaded from the app's assets.
        type = Typeface.createFromAsset(this.getAssets(), "fonts/Tabitha.ttf");
        tv_please.setTypeface(type);
        tvBoosting.setTypeface(type);
        initData();
    }

    private void initData() {
        /*Chiều rộng của icon*/
        widthIcon = DeviceUtils.dp2px(this, 38);
        /*Khoảng cách từ bên trái đến icon*/
        marginIcon = DeviceUtils.dp2px(this, 75);
        // initialize must run first: it sets width, height and imgList, which startSpiralAnimation
        // and animation read.
        initialize();
        startSpiralAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The spiral must not start, nor its last image open the finish screen, once the user left.
        mHandler.removeCallbacksAndMessages(null);
        if (sprialAnimation != null) {
            // Listeners go before cancel because a cancelled ValueAnimator still delivers
            // onAnimationEnd, which would otherwise open the finish screen.
            sprialAnimation.removeAllListeners();
            sprialAnimation.cancel();
        }
    }

    /**
     * Reads the real screen size in pixels from the default display, then builds one GONE icon
     * view per eligible cached item.
     */
    public void initialize() {
        PackageManager pm = getPackageManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        imgList = new ArrayList<>();

        if (BoosterActivity.mCacheListItem != null) {
            // Only the first size/3 items are used, by integer division: 7 items give 2 icons, 2
            // items give none.
            for (int i = 0; i < BoosterActivity.mCacheListItem.size() / 3; i++) {

                Item item = BoosterActivity.mCacheListItem.get(i);
                // The app's own package is skipped so its icon never flies into the fan.
                if (!item.getPackageName().equals(getPackageName())) {
                    try {
                        // getApplicationIcon throws for a package that is no longer installed; the
                        // catch below drops that item and the loop goes on.
                        Drawable icon = pm.getApplicationIcon(item.getPackageName());
                        ImageView img = new ImageView(this);
                        if (icon == null) {
                            img.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_fake_leaf));
                        } else {
                            img.setImageDrawable(icon);
                        }
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthIcon,
                                widthIcon);
                        // Offsets run from marginIcon up to marginIcon plus the screen size: at 3x
                        // density, width 1080 gives leftMargin in 225 to 1304 pixels.
                        layoutParams.leftMargin = (int) (marginIcon + Math.random() * width);
                        layoutParams.topMargin = (int) (marginIcon + Math.random() * height);
                        fmSuccess.addView(img, layoutParams);
                        // Views start hidden and become visible only when their own animator
                        // starts.
                        img.setVisibility(View.GONE);
                        imgList.add(img);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Leaves are inserted at index 0, so they take the early, short start delays and the real app
     * icons fly last. The last list entry carries the finish listener.
     */
    public void startSpiralAnimation() {
        try {
            // With 4 icons this adds 6 leaves; 10 or more icons add none.
            int difference = maxCountImageList - imgList.size();
            for (int i = 0; i < difference; i++) {
                ImageView img = new ImageView(this);
                FrameLayout.LayoutParams imageLeaf = ImageViewLeaf.getImageLeaf(this, img,
                        widthIcon, widthIcon, (int) (marginIcon + Math.random() * width));
                img.setVisibility(View.GONE);
                fmSuccess.addView(img, imageLeaf);
                imgList.add(0, img);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Full turn around the fan's own centre every 100 ms, repeated forever, at a constant
        // speed.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setDuration(100);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        imgFan.startAnimation(rotateAnimation);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                for (final ImageView img : imgList) {
                    // Every call overwrites sprialAnimation, so the field ends up holding the
                    // animator for the last index, the one that finishes the screen.
                    animation(img, i, imgList.size());
                    i++;
                }
            }
        }, 500);
    }

    private void showInterstitial() {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Moves one view along a shrinking spiral around a point by the fan. Index i sets its start
     * delay, and i equal to count - 1 marks the view whose end leaves the screen.
     */
    public void animation(final View img, final int i, final int count) {
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img.getLayoutParams();

        /*vị trí bắt đầu của icon*/
        final Coordinate startCoordinate = new Coordinate();
        startCoordinate.x = layoutParams.leftMargin;
        startCoordinate.y = layoutParams.topMargin;
        // Distance from the view's margin corner, shifted by 50 px, to the screen centre: width
        // 1080, height 1920, margins 240 and 400 give dx 250, dy 510 and about 568.
        startCoordinate.distance = Math.sqrt(((width / 2) - layoutParams.leftMargin - 50) * ((width / 2) - layoutParams.leftMargin - 50) +
                ((height / 2) - layoutParams.topMargin - 50) * ((height / 2) - layoutParams.topMargin - 50));


        /*Vị trí cuối cùng của icon*/
        final Coordinate endCoordinate = new Coordinate();
        // End values are translation offsets relative to the view's layout position, not absolute
        // coordinates; y aims at the fan's vertical centre.
        endCoordinate.x = width / 2 - layoutParams.leftMargin - 50;
        endCoordinate.y = imgFan.getY() + imgFan.getLayoutParams().height / 2 - layoutParams.topMargin - 50;
        endCoordinate.distance = startCoordinate.distance;

        /*Xử lý góc quét*/
        final Coordinate pivot = new Coordinate();
        // A helper point one radius to the right of the end point; it is used only to measure the
        // spiral's starting angle.
        pivot.x = endCoordinate.x + endCoordinate.distance;
        pivot.y = endCoordinate.y;

        sprialAnimation = ValueAnimator.ofObject(new TypeEvaluator<Coordinate>() {
            @Override
            public Coordinate evaluate(float fraction, Coordinate startCoordinate, Coordinate originalPivot) {

                Coordinate coordinate = new Coordinate();
                startCoordinate.info();
                originalPivot.info();

                double lineAO = Coordinate.distanceXY(originalPivot, startCoordinate);
                double lineOp = Coordinate.distanceXY(originalPivot, pivot);
                double lineAp = Coordinate.distanceXY(startCoordinate, pivot);


                // The law of cosines gives the angle at the end point between the start and the
                // pivot. 180 minus that angle, plus 120 degrees and one full turn over the
                // animation, is taken mod 360.
                float degree = (float) ((360 * fraction + 120) + (float) Math.toDegrees(
                        Math.PI - Math.acos((lineAO * lineAO + lineOp * lineOp - lineAp * lineAp) / (2 * lineAO * lineOp))
                )) % 360;

                float radian = (float) Math.toRadians(degree);

                // The radius shrinks linearly with fraction: at 0.5 the view orbits the end point
                // at half the start distance, and at 1 it sits on it.
                coordinate.x = (float) (originalPivot.x + (float) ((1 - fraction) * startCoordinate.distance) * Math.cos(radian));
                coordinate.y = (float) (originalPivot.y + (float) ((1 - fraction) * startCoordinate.distance) * Math.sin(radian));

                coordinate.degree = degree;
                // Scale falls from originalPivot.scale + 0.3 to 0.3 and also drives alpha, so the
                // view fades as it shrinks.
                coordinate.scale = (1 - fraction) * originalPivot.scale + .3f;
                return coordinate;
            }
        }, startCoordinate, endCoordinate);

        sprialAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Coordinate coordinate = (Coordinate) animation.getAnimatedValue();
                // Translation is applied on top of the layout margins, matching the relative end
                // offsets above.
                img.setTranslationX((float) coordinate.x);
                img.setTranslationY((float) coordinate.y);

                img.setRotation((float) coordinate.degree);
                img.setScaleX(coordinate.scale);
                img.setScaleY(coordinate.scale);
                img.setAlpha(coordinate.scale);
            }
        });
        // 200 ms stagger: with ten views the last starts 1800 ms in and ends at 2800 ms, after the
        // 500 ms handler delay.
        sprialAnimation.setStartDelay(i * 200);
        sprialAnimation.setDuration(1000);
        // The fraction speeds up toward the end, so views move slowly at first and rush into the
        // fan.
        sprialAnimation.setInterpolator(new AccelerateInterpolator());

        if (i == count - 1) {

            sprialAnimation.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    img.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    fmSuccess.removeView(img);

                    // The next screen is launched when this fan scale animation starts, not when
                    // it ends.
                    AnimationUtils.scaleView(imgFan, 1.08f, 0, 400, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            intent = new Intent(CleanActivity.this, BoosterFinishActivty.class);
                            intent.putExtra("process", value);
                            intent.putExtra("suffix", suffix);
                            startActivity(intent);

                            // If the ad has not loaded yet, nothing is shown and the activity
                            // still finishes.
                            showInterstitial();
                            finish();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        } else {
            sprialAnimation.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    img.setVisibility(View.VISIBLE);
                    startedAnimationCount++;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    endedAnimationCount++;

                    // Each view is detached from the layout once its flight ends.
                    fmSuccess.removeView(img);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }


        sprialAnimation.start();
    }


    @Override
    public void onClick(View v) {
    }
}
