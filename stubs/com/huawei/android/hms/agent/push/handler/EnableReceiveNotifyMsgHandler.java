// Stand-in for Huawei HMSAgent (EnableReceiveNotifyMsgHandler): the result of switching notifications.
package com.huawei.android.hms.agent.push.handler;

public interface EnableReceiveNotifyMsgHandler {
    void onResult(int rst);
}
