package com.galneto.smartcoolercpu.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the current time in the pattern given to setFormat, refreshed on each second boundary
 * while the view is attached. It shows nothing of its own before setFormat.
 */
public class DigitalClock extends TextView {

    private SimpleDateFormat format;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showTime();
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A SimpleDateFormat pattern such as "H:mm", applied at once.
     */
    public void setFormat(String pattern) {
        format = new SimpleDateFormat(pattern, Locale.getDefault());
        showTime();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(ticker);
        ticker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }

    private void showTime() {
        if (format != null) {
            setText(format.format(new Date()));
        }
    }
}
