/*
 * Holds one news entry: its id, title, type id and type name, publisher and publish time. The
 * numeric getters unwrap the boxed fields through DomainUtil, so callers always get primitives.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class NewsItems {
    private Integer id;//编号
    private String title;//标题
    private Integer typeId;//信息类型
    private String typeName;//信息类型名称
    private Long publishTime;//发布时间
    private String publisher;//发布人

    /**
     * Goes through DomainUtil because the Integer field may be unset; the int return cannot carry
     * null.
     */
    public int getId() {
        return DomainUtil.getSafeInteger(id);
    }

    /**
     * The publish time is stored as a boxed Long and returned as a primitive long through
     * DomainUtil.
     */
    public long getPublishTime() {
        return DomainUtil.getSafeLong(publishTime);
    }

    public String getPublisher() {
        return publisher;
    }

    public String getTitle() {
        return title;
    }

    public int getTypeId() {
        return DomainUtil.getSafeInteger(typeId);
    }

    public String getTypeName() {
        return typeName;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
