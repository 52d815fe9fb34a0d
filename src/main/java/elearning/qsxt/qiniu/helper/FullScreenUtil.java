/*
 * Sets system UI visibility flags on an activity's window decor view, picking one flag combination
 * above KitKat and another for KitKat and below. It does nothing when the activity is null or
 * finishing.
 */
package elearning.qsxt.qiniu.helper;

import android.os.Build;
import androidx.fragment.app.FragmentActivity;

public class FullScreenUtil {

    public static void enterImmersiveMode(FragmentActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            int systemUiVisibility;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                systemUiVisibility = 5638;
            } else {
                systemUiVisibility = 1542;
            }
            activity.getWindow().getDecorView().setSystemUiVisibility(systemUiVisibility);
        }
    }

}
