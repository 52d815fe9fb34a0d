/*
 * Only shows a dialog; no reservation state is read or changed here.
 */
package elearning.qsxt.utils;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.dialog.CommonDialogs;

/**
 * 预约成功之后：系统通知被关闭时提示用户开启，否则开课提醒收不到
 */
public class ReservationHelper {

    public static void onReserved(Activity activity) {
        // A null or finishing activity cannot host a dialog, so the check is skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The dialog appears only when the app's notifications are switched off as a whole.
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            CommonDialogs.showPermissionSettingsDialog(activity, R.string.reservation_notification_title,
                    R.string.reservation_notification_message, true);
        }
    }
}
