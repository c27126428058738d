/*
 * Converts dp and sp sizes to pixels using display metrics from the given Resources.
 */
package com.galneto.smartcoolercpu.utils;

import android.content.res.Resources;

public class UtilsProcess {

    public static float dp2px(Resources resources, float dp) {
        float scale = resources.getDisplayMetrics().density;
        // The added 0.5 makes a later int cast round: 3dp at density 2.625 gives 8.375, cast to 8
        // rather than 7.
        return dp * scale + 0.5f;
    }

    public static float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return (sp * scale);
    }

}
