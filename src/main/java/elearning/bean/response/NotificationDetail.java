/*
 * Holds the details of one notification: its text fields, publishing school, status, custom data
 * and a type restricted by the NotificationValidType annotation. The class has no setters, so its
 * fields are filled only by code that writes private fields directly. The numeric getters unwrap
 * the boxed fields through DomainUtil.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class NotificationDetail {
    private Integer id;//消息id
    private String title;//标题
    private String subTitle;//副标题
    private Long publishTime;//发布时间
    private String content;//内容
    private Integer schoolId;//发布学校Id
    private Integer status;//消息状态
    /**
     * Kept as an unparsed String; any structure inside it is interpreted by its readers.
     */
    private String customData;//自定义内容
    @SearchNotificationResponse.Notification.NotificationValidType
    private Integer type;//消息类型

    public String getContent() {
        return content;
    }

    public String getCustomData() {
        return customData;
    }

    public int getId() {
        return DomainUtil.getSafeInteger(id);
    }

    public long getPublishTime() {
        return DomainUtil.getSafeLong(publishTime);
    }

    public int getSchoolId() {
        return DomainUtil.getSafeInteger(schoolId);
    }

    public int getStatus() {
        return DomainUtil.getSafeInteger(status);
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    @SearchNotificationResponse.Notification.NotificationValidType
    public int getType() {
        // Passes -1 as DomainUtil's second argument, unlike the other getters here, which pass
        // none.
        return DomainUtil.getSafeInteger(type, -1);
    }

}
