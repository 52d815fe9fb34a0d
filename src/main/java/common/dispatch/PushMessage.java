/*
 * Plain mutable holder for one push message, filled by PushDispatcher's converters.
 */
package common.dispatch;

/**
 * 推送消息封装
 */

public class PushMessage {
    public String content;
    public String description;
    public long notificationId;
    /**
     * -1 means no type was parsed; notificationId likewise stays 0.
     */
    public int notificationType = -1;
    public boolean arrived = false;

    @Override
    public String toString() {
        return "content:" + content + "\n" +
                "description:" + description + "\n" +
                "notificationId:" + notificationId + "\n" +
                "type:" + notificationType + "\n"
                +"isArrived:" + arrived;
    }
}
