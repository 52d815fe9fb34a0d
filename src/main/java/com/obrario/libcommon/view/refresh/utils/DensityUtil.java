/*
 * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncation, with either a
 * given context's density or the system's.
 */
package com.obrario.libcommon.view.refresh.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp 转 px。不带 Context 时用系统 Resources 的密度。
 */
public class DensityUtil {

    public static int dp2px(Context context, float dpValue) {
        // At density 3, 60dp gives (int)(180 + 0.5) = 180.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
