/*
 * Shows a short toast on the application context of the given context; a null context, or null or
 * empty text, shows nothing.
 */
package elearning.qsxt.utils.util.tips;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短时提示
 */
public class TipsViewManager {

    public static void showShortTips(Context context, String tips) {
        if (context == null || TextUtils.isEmpty(tips)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), tips, Toast.LENGTH_SHORT).show();
    }
}
