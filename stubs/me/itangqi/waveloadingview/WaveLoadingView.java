// Stands in for the WaveLoadingView library view (me.itangqi.waveloadingview, not served by the
// registry): a circle filled with a moving sine wave up to the percent given to setProgressValue.
package me.itangqi.waveloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class WaveLoadingView extends View {

    private static final int WAVE_COLOR = 0xFF2DC3F0;
    private static final long WAVE_PERIOD_MS = 1500;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();
    private final Path wave = new Path();
    /** Percent filled, 0..100; negative leaves the circle empty and still. */
    private int progress = -1;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(WAVE_COLOR);
        borderPaint.setColor(WAVE_COLOR);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setProgressValue(int progress) {
        this.progress = Math.min(progress, 100);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = Math.min(w, h) / 2 - borderPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        if (progress >= 0) {
            // One wavelength across the view, shifted by the time so the crest keeps moving.
            double phase = 2 * Math.PI * (SystemClock.uptimeMillis() % WAVE_PERIOD_MS) / WAVE_PERIOD_MS;
            float level = h / 2 + r - 2 * r * progress / 100f;
            float amplitude = r * 0.08f;
            wave.reset();
            wave.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                wave.lineTo(x, level + amplitude * (float) Math.sin(2 * Math.PI * x / w + phase));
            }
            wave.lineTo(w, h);
            wave.close();
            circle.reset();
            circle.addCircle(w / 2, h / 2, r, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(circle);
            canvas.drawPath(wave, wavePaint);
            canvas.restore();
            postInvalidateOnAnimation();
        }
        canvas.drawCircle(w / 2, h / 2, r, borderPaint);
    }
}
