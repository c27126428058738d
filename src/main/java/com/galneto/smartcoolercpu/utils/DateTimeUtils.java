package com.galneto.smartcoolercpu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

    /**
     * Formats a time in milliseconds since the epoch with a SimpleDateFormat pattern, in the
     * default locale and time zone.
     */
    public static String convertLongToStringWithFormat(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }
}
