/*
 * Keeps the user's download-over-Wi-Fi-only preference in a lazily created singleton. The
 * preference is read from UserCache with a default of true and written back under the same key
 * whenever it changes.
 */
package elearning.qsxt.mine.download2;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.disposable.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.utils.cache.UserCache;

public class DownloadWifiSettings {

    private boolean downloadOnlyWifi;

    private DownloadWifiSettings() {
        downloadOnlyWifi =UserCache.getBoolean("paly_download_only_wifi", true);
    }

    private void saveSetting(String key, boolean value) {
        UserCache.setBoolean(key, value);
    }

    private static DownloadWifiSettings instance;

    public static DownloadWifiSettings getInstance() {
        if (instance == null) {
            instance = new DownloadWifiSettings();
        }
        return instance;
    }

    public boolean isDownloadOnlyWifi() {
        return downloadOnlyWifi;
    }


    /**
     * Returns true with a working non-mobile connection, or on mobile when Wi-Fi-only is off. With
     * no network it shows a toast, and on mobile with Wi-Fi-only on it shows the settings dialog;
     * both of these return false.
     */
    public boolean canDownload(FragmentActivity activity) {
        if (NetReceiver.isNetworkError(activity)) {
            ToastUtil.toast(activity, activity.getString(R.string.M_no_network));
        } else if (NetReceiver.isMobile(activity) && isDownloadOnlyWifi()) {
            CommonDialogs.showPlaySettingsDialog(activity, activity.getResources().getString(R.string.download_play_wifi_only_message));
            return false;
        } else {
            return true;
        }
        return false;
    }

    public void setDownloadOnlyWifi(boolean downloadOnlyWifi) {
        this.downloadOnlyWifi = downloadOnlyWifi;
        saveSetting("paly_download_only_wifi", downloadOnlyWifi);
    }

    public void onNetworkChanged(final boolean isWifi) {
    }

}
