/*
 * Carries a status to apply to a list of notification ids, both given to the one constructor.
 */
package elearning.bean.request;

import java.util.List;

/**
 * 阅读消息请求
 */

public class ReadNotificationRequest {
    private int status;
    private List<Integer> notificationIds;

    /**
     * The list is kept by reference, not copied, and may be null or empty; no check is made.
     */
    public ReadNotificationRequest(int status, List<Integer> notificationIds) {
        this.status = status;
        this.notificationIds = notificationIds;
    }

    public List<Integer> getNotificationIds() {
        return notificationIds;
    }

    public int getStatus() {
        return status;
    }

    public void setNotificationIds(List<Integer> notificationIds) {
        this.notificationIds = notificationIds;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
