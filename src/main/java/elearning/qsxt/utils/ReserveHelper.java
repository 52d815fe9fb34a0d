/*
 * Shows the success toast, then hands over to ReservationHelper.
 */
package elearning.qsxt.utils;

import android.app.Activity;

import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

/**
 * 预约成功的提示
 */
public class ReserveHelper {

    public static void showReserveSuccess(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ToastUtil.toast(activity, R.string.reservation_success);
        // Runs after the toast, so any notification dialog follows it.
        ReservationHelper.onReserved(activity);
    }
}
