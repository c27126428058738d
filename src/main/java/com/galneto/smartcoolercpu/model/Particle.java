package com.galneto.smartcoolercpu.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.galneto.smartcoolercpu.customview.ParticleModifier;

import java.util.List;

/**
 * One image of a particle system. A system reuses it: configure at the emitter, set the motion
 * fields (initializers), activate, then update and draw on each frame until update returns false.
 * Speeds are in px per ms, accelerations in px per ms squared, rotation speed in degrees per second.
 */
public class Particle {

    protected Bitmap mImage;
    /** Clock time, in ms, at which the particle started. */
    protected long mStartingMilisecond;

    /** Top-left corner of the image, in px; update sets it. */
    public float mCurrentX;
    public float mCurrentY;
    public float mSpeedX;
    public float mSpeedY;
    public float mAccelerationX;
    public float mAccelerationY;
    public float mRotationSpeed;
    /** Modifiers may change these; configure resets them to 1 and 255. */
    public float mScale = 1f;
    public int mAlpha = 255;

    private float mInitialX;
    private float mInitialY;
    private float mRotation;
    private long mTimeToLive;
    private List<ParticleModifier> mModifiers;
    private final Matrix mMatrix = new Matrix();
    private final Paint mPaint = new Paint();

    protected Particle() {
    }

    public Particle(Bitmap bitmap) {
        mImage = bitmap;
    }

    /**
     * Centres the image on the emitter point and gives the particle timeToLive ms. Call it before
     * the initializers, since it resets scale and alpha.
     */
    public void configure(long timeToLive, float emiterX, float emiterY) {
        mInitialX = emiterX - mImage.getWidth() / 2f;
        mInitialY = emiterY - mImage.getHeight() / 2f;
        mCurrentX = mInitialX;
        mCurrentY = mInitialY;
        mTimeToLive = timeToLive;
        mScale = 1f;
        mAlpha = 255;
    }

    /**
     * Starts the particle at clock time startingMilisecond; update applies the modifiers.
     */
    public void activate(long startingMilisecond, List<ParticleModifier> modifiers) {
        mStartingMilisecond = startingMilisecond;
        mModifiers = modifiers;
    }

    /**
     * Moves the particle to clock time ms (the clock given to activate) and applies each modifier
     * with the particle's age in ms. Returns false once the time to live is over.
     */
    public boolean update(long ms) {
        long t = ms - mStartingMilisecond;
        if (t > mTimeToLive) {
            return false;
        }
        mCurrentX = mInitialX + mSpeedX * t + mAccelerationX * t * t / 2;
        mCurrentY = mInitialY + mSpeedY * t + mAccelerationY * t * t / 2;
        mRotation = mRotationSpeed * t / 1000;
        for (ParticleModifier modifier : mModifiers) {
            modifier.apply(this, t);
        }
        return true;
    }

    /**
     * Draws the image at its position, rotated and scaled about its centre, with its alpha.
     */
    public void draw(Canvas canvas) {
        float centerX = mImage.getWidth() / 2f;
        float centerY = mImage.getHeight() / 2f;
        mMatrix.setRotate(mRotation, centerX, centerY);
        mMatrix.postScale(mScale, mScale, centerX, centerY);
        mMatrix.postTranslate(mCurrentX, mCurrentY);
        mPaint.setAlpha(mAlpha);
        canvas.drawBitmap(mImage, mMatrix, mPaint);
    }
}
