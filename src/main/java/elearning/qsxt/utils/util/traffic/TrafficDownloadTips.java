/*
 * Warns before downloading or playing over mobile data and, when the user allows it, turns off the
 * Wi-Fi-only download setting.
 */
package elearning.qsxt.utils.util.traffic;

import android.app.Activity;
import android.content.Context;

import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.utils.misc.ResourceUtils;
import elearning.qsxt.utils.util.dialog.ConfirmListener;

public class TrafficDownloadTips {

    public static void showTrafficWarning(String tipInfo, Activity activity, final ConfirmListener listener) {
        // A null tip falls back to the built-in text; an empty string is shown as given.
        if (tipInfo == null) {
            tipInfo = "此举会消耗流量，选择“是”，表示您允许使用流量下载|播放，选择“否”，表示不同意(您稍后可以在更多->设置中更改相关设置）。";
        }
        DialogHelper.showDialogWithTwoButtons(activity, ResourceUtils.getString(R.string.tips_title),
                tipInfo,
                ResourceUtils.getString(R.string.not_allowed),
                ResourceUtils.getString(R.string.allow_download),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The caller's listener may be null, and it runs before the setting
                        // changes, so it still sees Wi-Fi-only download enabled.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                        DownloadWifiSettings.getInstance().setDownloadOnlyWifi(false);
                    }
                });
    }

    public static void showTrafficWarning(Activity activity, final ConfirmListener listener) {
        showTrafficWarning(null,activity,listener);
    }

    public static void showDownloadingToast(Context context) {
        // Plain toast with fixed text; it changes no setting.
        ToastUtil.toast(context ,"您正在使用流量下载文件");
    }
}
