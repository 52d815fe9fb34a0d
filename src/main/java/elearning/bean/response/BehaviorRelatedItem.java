/*
 * Carries one content item related to a user's behaviour and serves it as a CacheItem and as a
 * SearchCatalogShowItem. Identity depends on id alone: equals and hashCode ignore every other
 * field. The numeric type code drives getBIContentType, getItemType and needShowDuration. Most
 * boxed fields are read through DomainUtil helpers, so those getters return primitives instead of
 * nulls.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.cache.userbind.item.CacheItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BehaviorRelatedItem implements Serializable, CacheItem, SearchCatalogShowItem {
    private String id;
    private String courseId;
    private String courseName;
    private String url;
    private Integer count;
    /* 资源类型 */
    private Integer type;
    private String typeName;
    private String description;
    private String name;

    private List<String> tags;
    private List<String> coverImgs;
    private Boolean authorityPublic;
    private String iconImg;
    /**
     * Besides its own getter, behUpdatedTime is returned by getCacheTime.
     */
    private Long behCreatedTime;
    private Long behUpdatedTime;
    private Long createdTime;
    private Long beginTime;
    private Long endTime;
    /**
     * 时长
     */
    private Integer duration;
    /**
     * 人气
     */
    private Integer popularity;
    /**
     * 流水号
     */
    private String serialNum;
    private String schoolName;
    private Integer schoolId;
    /**
     * 是否支持购买
     */
    private Boolean purchasable;
    private Offer offer;
    private AuthorInfo authorInfo;
    private Boolean deleted;

    private Boolean reserved;

    private String referCampaign;

    /**
     * 直播状态
     */
    private Integer liveStatus;

    /**
     * 是否自建
     */
    private Boolean selfSupport ;

    /**
     * Returns false when authorInfo is null. Otherwise it compares the author's user id with the
     * id UserManager holds for the current user.
     */
    public boolean belongToCurrentUser() {
        return authorInfo != null && authorInfo.getUserId() == UserManager.getInstance().getUserId();
    }

    /**
     * An item whose id is null is never equal to anything, not even to itself. Two items with the
     * same id are equal even when their other fields differ.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BehaviorRelatedItem && getId() != null &&
                getId().equals(((BehaviorRelatedItem) o).getId());
    }

    @Override
    public AuthorInfo getAuthorInfo() {
        return authorInfo;
    }

    /**
     * Passes true as the fallback value for an unset authorityPublic.
     */
    public boolean getAuthorityPublic() {
        return DomainUtil.getSafeBoolean(authorityPublic, true);
    }

    /**
     * 统计用的内容类型
     */
    public String getBIContentType() {
        // Maps the type code to the content name used for statistics. For example, type 14 gives
        // "course" and type 17 gives "openCourse". Any code not listed, such as 19, gives an empty
        // string.
        switch (getType()) {
            case 13:
                return "video";
            case 14:
                return "course";
            case 18:
                return "campaign";
            case 11:
                return "information";
            case 12:
                return "quiz";
            case 17:
                return "openCourse";
            default:
                return "";
        }
    }

    public long getBeginTime() {
        return DomainUtil.getSafeLong(beginTime);
    }

    public long getBehCreatedTime() {
        return DomainUtil.getSafeLong(behCreatedTime);
    }

    public long getBehUpdatedTime() {
        return DomainUtil.getSafeLong(behUpdatedTime);
    }

    @Override
    public long getCacheTime() {
        // The cache time is the behaviour update time, so setBehUpdatedTime decides how this item
        // is timed in the cache.
        return getBehUpdatedTime();
    }

    @Override
    public int getCount() {
        return DomainUtil.getSafeInteger(count);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    @Override
    public List<String> getCoverImgs() {
        return coverImgs;
    }

    /**
     * Returns the first cover image, or null when ListUtil.isEmpty reports the list empty.
     */
    public String getCoverImg() {
        return ListUtil.isEmpty(coverImgs) ? null : coverImgs.get(0);
    }

    public long getCreatedTime() {
        return DomainUtil.getSafeLong(createdTime);
    }

    public boolean getDeleted() {
        return DomainUtil.getSafeBoolean(deleted);
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getDuration() {
        return DomainUtil.getSafeInteger(duration);
    }

    public long getEndTime() {
        return DomainUtil.getSafeLong(endTime);
    }

    @Override
    public String getIconImg() {
        return iconImg;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * 转换为老的item类型
     */
    @Override
    public int getItemType() {
        // Translates the type code to the older item code. For example, 13 gives 3, 14 gives 8 and
        // 20 gives 12. Codes with no case, including 17, keep the starting value of -1.
        int itemType = -1;
        switch (getType()) {
            case 11:
                itemType = 2;
                break;
            case 18:
                itemType = 5;
                break;
            case 14:
                itemType = 8;
                break;
            case 13:
                itemType = 3;
                break;
            case 12:
                itemType = 6;
                break;
            case 19:
                itemType = 10;
                break;
            case 20:
                itemType = 12;
                break;
        }
        return itemType;
    }

    public int getLiveStatus() {
        return DomainUtil.getSafeInteger(liveStatus);
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public Offer getOffer() {
        return offer;
    }

    public boolean getReserved() {
        return false;
    }

    @Override
    public int getPopularity() {
        return DomainUtil.getSafeInteger(popularity);
    }

    /**
     * Returns the first tag, or an empty string when there are no tags.
     */
    public String getPrimaryCategory() {
        if (ListUtil.isEmpty(tags)) {
            return "";
        }
        return tags.get(0);
    }

    public String getReferCampaign() {
        return referCampaign;
    }

    @Override
    public String getResourceId() {
        // Gives the same value as getId.
        return id;
    }

    public int getSchoolId() {
        return DomainUtil.getSafeInteger(schoolId);
    }

    @Override
    public String getSchoolName() {
        return schoolName;
    }

    /**
     * Needs at least two tags: a null list, or one with zero or one tag, gives an empty string.
     */
    public String getSecondCategory() {
        if (tags == null || tags.size() <= 1) {
            return "";
        } else {
            return tags.get(1);
        }
    }

    public String getSerialNum() {
        return serialNum;
    }

    /**
     * Reads the same liveStatus field that getLiveStatus reads.
     */
    public int getStatus(){
       return DomainUtil.getSafeInteger(liveStatus);
    }

    @Override
    public List<String> getTags() {
        // When tags is null, a new empty list is returned without being stored, so anything added
        // to it is lost. Otherwise the stored list itself is returned.
        if (tags == null) {
            return new ArrayList<>();
        }
        return tags;
    }

    public int getType() {
        return DomainUtil.getSafeInteger(type);
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int hashCode() {
        // Null and empty ids both hash to 0. This matches equals, where items with the same id
        // hash alike.
        return TextUtils.isEmpty(id) ? 0 : id.hashCode();
    }

    @Override
    public boolean isPurchasable() {
        return DomainUtil.getSafeBoolean(purchasable);
    }

    /**
     * The value from getSafeBoolean is boxed back into a Boolean.
     */
    public Boolean isSelfSupport() {
        return DomainUtil.getSafeBoolean(selfSupport);
    }

    /**
     * For example, duration 90 with type 13 gives true, while the same duration with type 11 gives
     * false. A duration of zero or less always gives false.
     */
    public boolean needShowDuration() {
        return getDuration() > 0 && (getType() == 13 || getType() == 14);
    }

    public void setAuthorInfo(AuthorInfo authorInfo) {
        this.authorInfo = authorInfo;
    }

    public void setAuthorityPublic(Boolean authorityPublic) {
        this.authorityPublic = authorityPublic;
    }

    public void setBehCreatedTime(Long behCreatedTime) {
        this.behCreatedTime = behCreatedTime;
    }

    /**
     * The value stored here is the one that getCacheTime returns.
     */
    public void setBehUpdatedTime(Long lastVisitedTime) {
        this.behUpdatedTime = lastVisitedTime;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoverImgs(List<String> coverImgs) {
        this.coverImgs = coverImgs;
    }

    public void setCreatedTime(Long updatedTime) {
        this.createdTime = updatedTime;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    public void setPurchasable(Boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setReferCampaign(String referCampaign) {
        this.referCampaign = referCampaign;
    }

    public void setReserved(Boolean reserved) {
        this.reserved = reserved;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSelfSupport(Boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
