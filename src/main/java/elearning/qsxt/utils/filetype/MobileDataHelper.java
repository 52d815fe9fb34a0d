/*
 * Asks for confirmation with a cancel/continue dialog before a download over mobile data, and
 * shows a toast saying a file is downloading over mobile data.
 */
package elearning.qsxt.utils.filetype;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.utils.ToastUtil;

import com.obrario.libcommon.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.callback.ConfirmListener;

public class MobileDataHelper {

    private static void showConfirmDialog(String message, FragmentActivity activity, ConfirmListener callback) {
        // A null message falls back to the default mobile-data prompt string.
        if (message == null) message = activity.getString(R.string.message_on_mobile_dialog);
        CommonDialogs.showTextDialog(activity, ResourceUtils.getString(com.obrario.libcommon.R.string.tips_title), message, ResourceUtils.getString(R.string.cancel), ResourceUtils.getString(R.string.continue_), new ConfirmListener() {
            @Override
            public void onConfirm() {
                // On continue, the caller's callback runs first and then the Wi-Fi-only download
                // setting is switched off; cancel gets no listener here, so cancelling leaves the
                // setting unchanged.
                if (callback != null) {
                    callback.onConfirm();
                }
                DownloadWifiSettings.getInstance().setDownloadOnlyWifi(false);
            }
        });
    }

    public static void confirmDownload(FragmentActivity activity, ConfirmListener callback) {
        showConfirmDialog(null, activity, callback);
    }


    public static void toastDataTraffic(Context context) {
        ToastUtil.toast(context,"您正在使用流量下载文件");
    }
}
