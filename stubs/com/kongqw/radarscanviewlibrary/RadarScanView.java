// Stands in for the RadarScanView library view (com.kongqw.radarscanviewlibrary, not served by the
// registry): concentric rings with a sweep that turns while scanning. Setters chain.
package com.kongqw.radarscanviewlibrary;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RadarScanView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint scanPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int scanTime = 1000;
    private int linesNumber = 4;
    private int scanColor = Color.WHITE;
    private int scanAlpha = 0xAA;
    private ValueAnimator scanAnimator;
    private float sweepAngle;

    public RadarScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.TRANSPARENT);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        setRadarBackgroundLinesWidth(1f);
    }

    /** Milliseconds for one full turn of the sweep. */
    public RadarScanView setRadarScanTime(int millis) {
        scanTime = millis;
        return this;
    }

    public RadarScanView setRadarBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        invalidate();
        return this;
    }

    public RadarScanView setRadarBackgroundLinesNumber(int number) {
        linesNumber = number;
        invalidate();
        return this;
    }

    public RadarScanView setRadarBackgroundLinesWidth(float dp) {
        linePaint.setStrokeWidth(dp * getResources().getDisplayMetrics().density);
        invalidate();
        return this;
    }

    public RadarScanView setRadarBackgroundLinesColor(int color) {
        linePaint.setColor(color);
        invalidate();
        return this;
    }

    public RadarScanView setRadarScanColor(int color) {
        scanColor = color;
        scanPaint.setShader(null);
        return this;
    }

    /** Alpha (0..255) of the sweep's leading edge. */
    public RadarScanView setRadarScanAlpha(int alpha) {
        scanAlpha = alpha;
        scanPaint.setShader(null);
        return this;
    }

    public void startScan() {
        stopScan();
        scanAnimator = ValueAnimator.ofFloat(0f, 360f);
        scanAnimator.setDuration(scanTime);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        scanAnimator.start();
    }

    public void stopScan() {
        if (scanAnimator != null) {
            scanAnimator.cancel();
            scanAnimator = null;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scanPaint.setShader(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - linePaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, r, backgroundPaint);
        for (int i = 1; i <= linesNumber; i++) {
            canvas.drawCircle(cx, cy, r * i / linesNumber, linePaint);
        }
        canvas.drawLine(cx - r, cy, cx + r, cy, linePaint);
        canvas.drawLine(cx, cy - r, cx, cy + r, linePaint);
        if (scanAnimator != null) {
            if (scanPaint.getShader() == null) {
                // Transparent behind the sweep, fading up to the leading edge at 360 degrees.
                int edge = (scanColor & 0x00FFFFFF) | (scanAlpha << 24);
                scanPaint.setShader(new SweepGradient(cx, cy, scanColor & 0x00FFFFFF, edge));
            }
            canvas.save();
            canvas.rotate(sweepAngle, cx, cy);
            canvas.drawCircle(cx, cy, r, scanPaint);
            canvas.restore();
        }
    }
}
