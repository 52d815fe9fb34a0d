/*
 * Holds a page of notifications with a total. Each Notification carries a type drawn from the
 * NotificationType codes, a read status, and a body that NotificationBody models for typed
 * messages. isHasRead derives the read flag from the status code. The numeric getters fall back
 * through DomainUtil, with 0 for a missing type and -1 for a missing status.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.util.List;

public class SearchNotificationResponse {
    private List<Notification> rows;

    private Integer total;

    public List<Notification> getRows() {
        return rows;
    }

    public void setRows(List<Notification> rows) {
        this.rows = rows;
    }

    public int getTotal() {
        return DomainUtil.getSafeInteger(total);
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public static class Notification {
        /**
         * 消息推送ID
         */
        private Integer id;
        /**
         * 推送时间
         */
        private Long publishTime;
        /**
         * 消息阅读状态
         */
        private Integer status;
        /**
         * 副标题信息
         */
        private String subTitle;
        /**
         * 标题名称
         */
        private String title;
        /**
         * 消息种类 {@link NotificationValidType}
         */
        @NotificationValidType
        private Integer type;
        /**
         * 消息内容: plain text for type 0, a NotificationBody JSON string for the other types
         */
        private String body;

        public int getId() {
            return DomainUtil.getSafeInteger(id);
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public long getPublishTime() {
            return DomainUtil.getSafeLong(publishTime);
        }

        public void setPublishTime(Long publishTime) {
            this.publishTime = publishTime;
        }

        public int getStatus() {
            // With -1 as the fallback, a missing status matches neither 1 nor 3 in isHasRead.
            return DomainUtil.getSafeInteger(status, -1);
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getBody() {
            return body;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        @NotificationValidType
        public int getType() {
            // The fallback of 0 makes a missing type equal NT_NORMAL.
            return DomainUtil.getSafeInteger(type, 0);
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Boolean isHasRead() {
            // Statuses 1 and 3 count as read; for example, status 2 gives false. The boxed Boolean
            // is built from a primitive comparison, so it is never null.
            return getStatus() == 1 || getStatus() == 3;
        }

        /**
         * Declares no retention or target, so the default CLASS retention applies and the
         * annotation cannot be seen through reflection at runtime.
         */
        public @interface NotificationValidType {

        }

        /**
         * The JSON body of a typed notification; customeData is itself a JSON string holding the
         * id of the detail to open.
         */
        public static class NotificationBody {
            private String content;
            private String customeData;

            public String getContent() {
                return content;
            }

            public String getCustomeData() {
                return customeData;
            }
        }

        public interface NotificationType {
            /**
             * Codes stored in Notification.type; 0 is also what getType reports for a missing
             * type.
             */
            int NT_NORMAL = 0;
            int NT_NEWS = 1;
            int NT_FEEDBACK = 2;
            int NT_FORM = 3;
            int NT_PERSONAL_INFO_CHANGE = 4;
            int NT_UPDATE_BULLETIN = 5;
            int NT_MARKING = 6;
            int NT_LIVE_START = 7;
            int NT_COURSE_STUDY = 8;
        }
    }
}
