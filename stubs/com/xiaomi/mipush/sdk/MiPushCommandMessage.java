// Stand-in for the Xiaomi MiPush SDK (MiPushCommandMessage): the result of a command such as register.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
    private long resultCode;
    private String reason;

    public long getResultCode() {
        return resultCode;
    }

    public String getReason() {
        return reason;
    }
}
