/*
 * Describes the device and the app: network type, app type, client type, device name, OS version,
 * app version, IMEI and MAC. The no-argument constructor fills every field through the setters. It
 * reads the network state from NetReceiver, the OS version from Build.VERSION.RELEASE and the
 * cached device values from LocalCacheUtils, and it fixes app type to 1 and client type to 2.
 */
package elearning.bean.request;

import android.os.Build;

import com.obrario.libcommon.netbroadcast.NetReceiver;

import elearning.qsxt.common.AppState;
import elearning.qsxt.utils.LocalCacheUtils;

public class DeviceInfo{
    private int netType;
    private int appType;
    private int clientType;
    private String deviceName;
    private String osVersion;
    private String appVersion;
    private String imei;
    private String mac;

    public DeviceInfo(){
        // The network state is read only once, so an instance kept across a network change still
        // holds the old type; a new instance is needed for current values.
        setNetType(NetReceiver.getNetStatus(AppState.getApp()));
        setAppType(1);
        // Client type 2 matches the fixed value in BIConvertRequest and CreateAnonymousRequest.
        setClientType(2);
        setDeviceName(LocalCacheUtils.getDeviceName());
        setOsVersion(Build.VERSION.RELEASE);
        setAppVersion(LocalCacheUtils.getAppVersion());
        setImei(LocalCacheUtils.getIMEI());
        setMac(LocalCacheUtils.getMAC());
    }

    public int getAppType(){
        return appType;
    }

    public String getAppVersion(){
        return appVersion;
    }

    public int getClientType(){
        return clientType;
    }

    public String getDeviceName(){
        return deviceName;
    }

    public String getImei(){
        return imei;
    }

    public String getMac(){
        return mac;
    }

    public int getNetType(){
        return netType;
    }

    public String getOsVersion(){
        return osVersion;
    }

    public void setAppType(int appType){
        this.appType = appType;
    }

    public void setAppVersion(String appVersion){
        this.appVersion = appVersion;
    }

    public void setClientType(int clientType){
        this.clientType = clientType;
    }

    public void setDeviceName(String deviceName){
        this.deviceName = deviceName;
    }

    public void setImei(String imei){
        this.imei = imei;
    }

    public void setMac(String mac){
        this.mac = mac;
    }

    public void setNetType(int netType){
        this.netType = netType;
    }

    public void setOsVersion(String osVersion){
        this.osVersion = osVersion;
    }
}
