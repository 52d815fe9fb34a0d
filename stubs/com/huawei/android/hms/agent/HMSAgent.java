// Stand-in for Huawei HMSAgent: no HMS on this device, so init answers false and every request reports
// HMS_MISSING to its handler.
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.EnableReceiveNotifyMsgHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public class HMSAgent {
    /** The result code handlers get when HMS is not installed. */
    public static final int HMS_MISSING = -1005;

    public static boolean init(Application application) {
        return false;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) {
            handler.onConnect(HMS_MISSING);
        }
    }

    public static class Push {
        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(HMS_MISSING);
            }
        }

        public static void enableReceiveNotifyMsg(boolean enable, EnableReceiveNotifyMsgHandler handler) {
            if (handler != null) {
                handler.onResult(HMS_MISSING);
            }
        }
    }
}
