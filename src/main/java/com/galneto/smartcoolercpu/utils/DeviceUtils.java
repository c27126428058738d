package com.galneto.smartcoolercpu.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.view.WindowManager;

public class DeviceUtils {

    /**
     * Paints the status bar with the colour resource colorRes, from Android 5.0 on; earlier
     * versions keep the theme's bar.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    /**
     * dp in whole pixels, rounded.
     */
    public static int dp2px(Context context, int dp) {
        return (int) UtilsProcess.dp2px(context.getResources(), dp);
    }
}
