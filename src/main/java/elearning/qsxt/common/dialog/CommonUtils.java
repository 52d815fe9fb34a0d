package elearning.qsxt.common.dialog;

import android.content.Context;

/**
 * Screen measures used to size dialogs.
 */
public class CommonUtils {

    /** Screen width in pixels. */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Pixels per dp. */
    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
