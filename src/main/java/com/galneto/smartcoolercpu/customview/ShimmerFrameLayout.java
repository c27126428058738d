package com.galneto.smartcoolercpu.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Dims its children and sweeps a band across them in which they show at full strength. The band
 * travels in the direction of the MaskAngle, tilted by the tilt in degrees; intensity is the share
 * of the band at full strength and dropoff the share over which it fades out.
 */
public class ShimmerFrameLayout extends FrameLayout {

    /** Direction the band travels: CW_0 left to right, then clockwise in quarter turns. */
    public enum MaskAngle {
        CW_0, CW_90, CW_180, CW_270
    }

    /** Alpha the children keep outside the band. */
    private static final int BASE_ALPHA = 0x4D;

    private final Paint maskPaint = new Paint();
    private final Matrix maskMatrix = new Matrix();
    private LinearGradient mask;
    private ValueAnimator animator;
    private int duration;
    private float dropoff;
    private float tilt;
    private float intensity;
    private MaskAngle angle;

    public ShimmerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        useDefaults();
    }

    public void useDefaults() {
        duration = 1000;
        dropoff = 0.5f;
        tilt = 20f;
        intensity = 0f;
        angle = MaskAngle.CW_0;
        mask = null;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDropoff(float dropoff) {
        this.dropoff = dropoff;
        mask = null;
    }

    public void setTilt(float tilt) {
        this.tilt = tilt;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
        mask = null;
    }

    public void setAngle(MaskAngle angle) {
        this.angle = angle;
        mask = null;
    }

    /** Starts the sweep, or restarts it with the current settings if it is running. */
    public void startShimmerAnimation() {
        stopShimmerAnimation();
        animator = ValueAnimator.ofFloat(-1f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            invalidate();
        }
    }

    public boolean isAnimationStarted() {
        return animator != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mask = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (animator == null || w == 0 || h == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Length of the travel axis; the band is laid out along x around 0, then moved and turned.
        float length = angle == MaskAngle.CW_0 || angle == MaskAngle.CW_180 ? w : h;
        if (mask == null) {
            int edge = BASE_ALPHA << 24;
            int full = 0xFF000000;
            float[] stops = {
                    Math.max((1 - intensity - dropoff) / 2, 0),
                    Math.max((1 - intensity) / 2, 0),
                    Math.min((1 + intensity) / 2, 1),
                    Math.min((1 + intensity + dropoff) / 2, 1)};
            mask = new LinearGradient(-length / 2, 0, length / 2, 0,
                    new int[]{edge, full, full, edge}, stops, Shader.TileMode.CLAMP);
            maskPaint.setShader(mask);
        }
        // The band centre runs from one length before the view centre to one length after it.
        maskMatrix.setTranslate(length * (float) animator.getAnimatedValue(), 0);
        maskMatrix.postRotate(angle.ordinal() * 90 + tilt);
        maskMatrix.postTranslate(w / 2f, h / 2f);
        mask.setLocalMatrix(maskMatrix);

        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        canvas.drawRect(0, 0, w, h, maskPaint);
        canvas.restoreToCount(layer);
    }
}
