/*
 * Lazily created singleton holding a persisted flag that limits play and download to Wi-Fi, plus
 * an in-memory clear-cache flag. isCanPlayOrDownload checks the network state against the Wi-Fi
 * flag. destory drops the instance so that the next getIntance reads the cache again.
 */
package elearning.qsxt.mine.model;

import android.app.Activity;
import android.content.Context;

import edu.zalteno.qsxt.R;

import elearning.common.utils.cache.UserCache;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.dialog.DialogUtils;

public class SettingManager {

    private static SettingManager mIntance;


    public static SettingManager getIntance(Context context){
        if(mIntance== null){
            mIntance= new SettingManager();

        }
        return mIntance;
    }

    public static void destory(){
        mIntance=null;
    }

    private static final String PLAY_DOWNLOAD_ONLY_WIFI="paly_download_only_wifi";
    private boolean isClearCache=false;

    /**
     * Read once when the instance is built and defaults to true. Later changes to the cache made
     * elsewhere are seen only after destory.
     */
    private boolean playDownloadOnlyWifi= UserCache.getBoolean(PLAY_DOWNLOAD_ONLY_WIFI,true);


    private void save(String name,boolean value){
        UserCache.cacheBoolean(name,value);
    }

    public boolean isPlayDownloadOnlyWifi() {
        return playDownloadOnlyWifi;
    }

    public void setPlayDownloadOnlyWifi(boolean playDownloadOnlyWifi) {
        this.playDownloadOnlyWifi = playDownloadOnlyWifi;
        save(PLAY_DOWNLOAD_ONLY_WIFI,playDownloadOnlyWifi);
    }

    public boolean isClearCache() {
        return isClearCache;
    }

    public void setClearCache(boolean clearCache) {
        isClearCache = clearCache;
    }

    /**
     * Returns true on a working non-mobile connection, or on mobile when the Wi-Fi-only flag is
     * off. Otherwise it shows a no-network toast or a settings dialog and returns false.
     */
    public boolean isCanPlayOrDownload(Activity context){//是否可以播放或者下载
        boolean result= false;

        if(NetReceiver.isNetworkError(context)){
            ToastUtil.toast(context,context.getString(R.string.network_error));

        } else if(NetReceiver.isMobile(context)&&isPlayDownloadOnlyWifi()){

            DialogUtils.showPlayOrDownSettingsDialog(context,context.getResources().getString(R.string.setting_play_download_tips));
        }else {
            result=true;
        }
        return  result;

    }

}
