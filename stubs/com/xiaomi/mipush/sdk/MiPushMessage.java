// Stand-in for the Xiaomi MiPush SDK (MiPushMessage): one push message as delivered to the receiver.
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {
    private String content;
    private String description;
    private final Map<String, String> extra = new HashMap<>();

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "content=" + content + ", description=" + description + ", extra=" + extra;
    }
}
