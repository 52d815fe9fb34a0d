// Stand-in for the Vivo push SDK (UPSNotificationMessage): one notification as delivered to the receiver.
package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

public class UPSNotificationMessage {
    private String title;
    private String content;
    private final Map<String, String> params = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "title=" + title + ", content=" + content + ", params=" + params;
    }
}
