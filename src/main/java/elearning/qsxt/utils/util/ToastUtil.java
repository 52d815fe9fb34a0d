/*
 * Shows short tips through TipsViewManager, either from a string resource id resolved through the
 * context or from literal text.
 */
package elearning.qsxt.utils.util;

import android.content.Context;

import elearning.qsxt.utils.util.tips.TipsViewManager;

public class ToastUtil {

    public static void toast(Context context, int resid) {
        TipsViewManager.showShortTips(context, context.getResources().getString(resid));
    }

    public static void toast(Context context, String resid) {
        TipsViewManager.showShortTips(context, resid);
    }
}
