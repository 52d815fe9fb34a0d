/*
 * Shows a yes/no dialog that asks whether downloads and playback may use mobile data. On "allow",
 * the caller's listener runs first, then the Wi-Fi-only setting is switched off and the dialog is
 * cancelled. On "no", the caller's listener runs and the dialog is cancelled, with the setting
 * left as it was. A separate method shows a toast saying a download is using mobile data.
 */
package elearning.qsxt.utils.util.download.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.mine.model.SettingManager;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.dialog.DialogUtil;

/**
 * 网络提示
 */
public class NetworkTips {

    public static final String TITLE_DEFAULT = "此举会消耗流量，选择“是”，表示您允许使用流量下载|播放，选择“否”，表示不同意(您稍后可以在更多->设置中更改相关设置）。";
    public static final String TITLE_DOWNLOAD_COURSE = "下载课程目录会消耗少量流量，选择“是”，表示您允许使用流量下载|播放，选择“否”，表示不同意(您稍后可以在更多->设置中更改相关设置）。";
    private static final String TITLE_COMPONENT = "选择“是”，表示您允许使用流量下载|播放，选择“否”，表示不同意(您稍后可以在更多->设置中更改相关设置）。";

    /**
     * 显示流量提示框，如果允许，重置全局参数
     */
    public static void showMobileDialog(String title, final Activity context, final DialogListener dialogListener) {
        DialogUtil dialogUtil = new DialogUtil(context);
        // Only null falls back to TITLE_DEFAULT, so an empty title is shown as it is.
        dialogUtil.setMessage(title == null ? TITLE_DEFAULT : title);
        dialogUtil.setPositiveButton("允许下载");
        dialogUtil.setCancelButton("否");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialogListener.positive(dialog);
                // This runs after the caller's callback, so during that callback the setting still
                // holds its old value.
                SettingManager.getIntance(context).setPlayDownloadOnlyWifi(false);
                dialog.cancel();
            }

            @Override
            public void cancel(Dialog dialog) {
                dialogListener.cancel(dialog);
                dialog.cancel();
            }
        });
        dialogUtil.showDialog();
    }

    /**
     * Passing null selects the default message.
     */
    public static void showMobileDialog(Activity context, DialogListener dialogListener) {
        showMobileDialog(null, context, dialogListener);
    }

    /**
     * 选择移动流量下载的toast
     */
    public static void showMobileToast(Context context) {
        ToastUtil.toast(context, "您正在使用流量下载文件");
    }
}
