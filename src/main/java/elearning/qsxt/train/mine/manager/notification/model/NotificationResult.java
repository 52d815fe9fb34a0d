/*
 * Wraps the reply to a notification query: a status code, a message, and the notifications
 * returned.
 */
package elearning.qsxt.train.mine.manager.notification.model;

import java.util.List;

/**
 * 通知查询的结果：hr 为 0 时 ntfList 是通知列表
 */
public class NotificationResult {
    private int hr;
    private String message;
    private List<Notification> ntfList;

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null until set, so check it for null as well as checking hr before iterating.
     */
    public List<Notification> getNtfList() {
        return ntfList;
    }

    public void setNtfList(List<Notification> ntfList) {
        this.ntfList = ntfList;
    }
}
