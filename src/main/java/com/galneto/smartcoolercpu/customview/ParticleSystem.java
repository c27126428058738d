package com.galneto.smartcoolercpu.customview;

import android.animation.TimeAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.galneto.smartcoolercpu.model.Particle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * Emits up to maxParticles images at once from the centre of an emitter view, drawn in a view laid
 * over the activity's content. Emission and motion run on a TimeAnimator until that view leaves
 * the window, i.e. until the activity goes. Speeds are in px per ms, accelerations in px per ms
 * squared, rotation speeds in degrees per second, angles in degrees clockwise from the +x axis.
 */
public class ParticleSystem {
    private static final List<ParticleModifier> NO_MODIFIERS = Collections.emptyList();

    private final ViewGroup mParent;
    private final long mTimeToLive;
    private final List<Particle> mPool = new ArrayList<>();
    private final List<Particle> mActive = new ArrayList<>();
    private final List<ParticleInitializer> mInitializers = new ArrayList<>();
    private final Random mRandom = new Random();
    private final TimeAnimator mAnimator = new TimeAnimator();
    private long mEmitted;

    /**
     * An AnimationDrawable gives animated particles; any other drawable is drawn once into the
     * bitmap all particles share.
     */
    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        mParent = (ViewGroup) activity.findViewById(android.R.id.content);
        mTimeToLive = timeToLive;
        Drawable drawable = ContextCompat.getDrawable(activity, drawableRedId);
        Bitmap bitmap = drawable instanceof AnimationDrawable ? null : toBitmap(drawable);
        for (int i = 0; i < maxParticles; i++) {
            mPool.add(bitmap == null ? new AnimatedParticle((AnimationDrawable) drawable) : new Particle(bitmap));
        }
    }

    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Each particle gets a speed in [speedMin, speedMax] at an angle in [minAngle, maxAngle]. */
    public ParticleSystem setSpeedModuleAndAngleRange(final float speedMin, final float speedMax,
                                                      final int minAngle, final int maxAngle) {
        mInitializers.add((p, r) -> {
            float speed = speedMin + r.nextFloat() * (speedMax - speedMin);
            double angle = Math.toRadians(minAngle + r.nextFloat() * (maxAngle - minAngle));
            p.mSpeedX = (float) (speed * Math.cos(angle));
            p.mSpeedY = (float) (speed * Math.sin(angle));
        });
        return this;
    }

    public ParticleSystem setRotationSpeed(final float rotationSpeed) {
        mInitializers.add((p, r) -> p.mRotationSpeed = rotationSpeed);
        return this;
    }

    public ParticleSystem setAcceleration(final float acceleration, final int angle) {
        mInitializers.add((p, r) -> {
            p.mAccelerationX = (float) (acceleration * Math.cos(Math.toRadians(angle)));
            p.mAccelerationY = (float) (acceleration * Math.sin(Math.toRadians(angle)));
        });
        return this;
    }

    /**
     * Starts emitting particlesPerSecond particles from the emitter's centre; while all are in
     * flight, the ones due are skipped.
     */
    public void emit(final View emitter, final int particlesPerSecond) {
        final View view = new View(mParent.getContext()) {
            @Override
            protected void onDraw(Canvas canvas) {
                for (Particle p : mActive) {
                    p.draw(canvas);
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                mAnimator.cancel();
                super.onDetachedFromWindow();
            }
        };
        mParent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        final int[] emitterLocation = new int[2];
        final int[] viewLocation = new int[2];
        mAnimator.setTimeListener(new TimeAnimator.TimeListener() {
            @Override
            public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
                for (Iterator<Particle> it = mActive.iterator(); it.hasNext(); ) {
                    Particle p = it.next();
                    if (!p.update(totalTime)) {
                        it.remove();
                        mPool.add(p);
                    }
                }
                // Waits for the emitter's first layout, since it may have just been made visible.
                if (emitter.getWidth() > 0) {
                    emitter.getLocationInWindow(emitterLocation);
                    view.getLocationInWindow(viewLocation);
                    float x = emitterLocation[0] - viewLocation[0] + emitter.getWidth() / 2f;
                    float y = emitterLocation[1] - viewLocation[1] + emitter.getHeight() / 2f;
                    for (; mEmitted < totalTime * particlesPerSecond / 1000; mEmitted++) {
                        if (!mPool.isEmpty()) {
                            Particle p = mPool.remove(mPool.size() - 1);
                            p.configure(mTimeToLive, x, y);
                            for (ParticleInitializer initializer : mInitializers) {
                                initializer.initParticle(p, mRandom);
                            }
                            p.activate(totalTime, NO_MODIFIERS);
                            p.update(totalTime);
                            mActive.add(p);
                        }
                    }
                }
                view.invalidate();
            }
        });
        mAnimator.start();
    }
}
