package com.obrario.libcommon.netbroadcast;

/**
 *网络状态监听接口
 */

public interface NetObsover {
    /**
     * 网络有关回调
     * @param netStatus
     * 网络状态信息
     */
    void callbackNetStatus(int netStatus);
}
