/*
 * Decides whether a download may start, and which task states count as idle before a start.
 */
package elearning.qsxt.utils.util;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.qsxt.mine.download2.DownloadWifiSettings;

/**
 * 下载前的网络检查
 */
public class NetworkUtil {

    /**
     * 无网络时提示并返回 false；allowMobile 为 false 时还要遵守“仅 Wi-Fi 下载”的设置。
     */
    public static boolean checkNetworkForDownload(FragmentActivity activity, boolean allowMobile) {
        // When mobile data is not allowed, the Wi-Fi-only settings object makes the whole
        // decision, and the no-network check below is not run.
        if (!allowMobile) {
            return DownloadWifiSettings.getInstance().canDownload(activity);
        }
        if (NetReceiver.isNetworkError(activity)) {
            ToastUtil.toast(activity, R.string.toast_no_net);
            return false;
        }
        return true;
    }

    /**
     * 任务没有在排队或下载中（未开始、暂停、出错、取消），再开始时需要网络。
     */
    public static boolean isIdleState(DownloadIndicator.INDICATOR_STATE state) {
        // A null state counts as idle, as do never started, paused, failed and cancelled; any
        // other state returns false.
        return state == null
                || state == DownloadIndicator.INDICATOR_STATE.NO_DOWNLOAD
                || state == DownloadIndicator.INDICATOR_STATE.PAUSE
                || state == DownloadIndicator.INDICATOR_STATE.ERROR
                || state == DownloadIndicator.INDICATOR_STATE.CANCLE;
    }
}
