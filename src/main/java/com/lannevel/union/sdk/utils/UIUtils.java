/*
 * Reads the activity's display metrics.
 */
package com.lannevel.union.sdk.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes of an activity.
 */
public final class UIUtils {
    private UIUtils() {
    }

    /** The screen width in dp. */
    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density, e.g. 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /** The screen height in px. */
    public static float getHeight(Activity activity) {
        // Raw pixels, unlike the width method; no density conversion is applied.
        return activity.getResources().getDisplayMetrics().heightPixels;
    }
}
