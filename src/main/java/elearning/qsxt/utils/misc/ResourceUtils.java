/*
 * Thin lookups into Android resources. The two id helpers resolve a resource name in the given
 * context's package, and the rest read colors and strings through the application context, so they
 * work without an activity.
 */
package elearning.qsxt.utils.misc;

import android.content.Context;

import elearning.CApplication;

public class ResourceUtils {
    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    public static int getDrawableId(Context context, String drawableId) {
        return context.getResources().getIdentifier(drawableId,"drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String viewId) {
        return context.getResources().getIdentifier(viewId, "id", context.getPackageName());
    }

    public static int getColor(int colorId) {
        return CApplication.getAppContext().getResources().getColor(colorId);
    }

    public static String getString(int resId) {
        return CApplication.getAppContext().getString(resId);
    }

    public static String getFormattedString(int resId, Object... params) {
        return CApplication.getAppContext().getString(resId, params);
    }
}
