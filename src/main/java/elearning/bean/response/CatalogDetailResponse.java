/*
 * Models the detail of one catalog entry: top-level fields for the entry plus optional nested
 * blocks, one for each kind of resource (content bag, live session, material, resource course,
 * quiz), some of which nest further types such as Content, CourseInfo and TeacherInfo. Callers
 * fill it through setters, and getters hand strings, lists and nested objects back as stored while
 * passing boxed numbers and flags through DomainUtil before returning them. Content,
 * MaterialDetail, ResourceCourseDetail and CourseInfo are inner classes that need an enclosing
 * instance, while ContentBagDetail, LiveDetail and TeacherInfo are static. getBehaviorRelatedItem
 * copies the top-level fields into a new BehaviorRelatedItem, and getPrimaryCategory and
 * getSecondCategory read the tags list by position.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

/**
 * Each field starts null and is set only by its setter; nothing in the class fills or checks
 * fields on its own, so a getter reports whatever the last setter call stored.
 */
public class CatalogDetailResponse {
    /**
     * Boxed, so it may be null until set; getCollectNum unboxes it through
     * DomainUtil.getSafeInteger rather than directly, since plain unboxing of null would throw
     * NullPointerException.
     */
    private Integer collectNum;
    /**
     * Read back through isCollected, which returns a Boolean, whereas getVerticalScreen returns a
     * primitive boolean for its flag.
     */
    private Boolean collected;
    /**
     * One of the optional detail blocks, with courseDetail, liveDetail, materialDetail and
     * quizDetail; their getters return the stored reference, null when never set, so callers check
     * first as getBehaviorRelatedItem does for this one.
     */
    private ContentBagDetail contentBagDetail;
    private Integer count;
    private ResourceCourseDetail courseDetail;
    private String courseId;
    private String courseName;
    private String coverImg;
    private Long createdTime;
    private String description;
    private Integer duration;
    private Boolean hasThumbsDown;
    private Boolean hasThumbsUp;
    private String id;
    private LiveDetail liveDetail;
    private MaterialDetail materialDetail;
    private String name;
    private String originalVideoUrl;
    private Integer popularity;
    private Boolean purchasable;
    private QuizDetailResponse quizDetail;
    private String referCampaign;
    private Boolean selfSupport;
    private String serialNum;
    /**
     * Position in this list matters: getPrimaryCategory reads index 0 and getSecondCategory reads
     * index 1.
     */
    private List<String> tags;
    private Integer thumbsUpNum;
    private String url;
    private Boolean verticalScreen;

    /**
     * Inner class, so an instance is created as response.new Content() and carries a hidden
     * reference to that CatalogDetailResponse; ContentBagDetail keeps a list of these. Boxed
     * numeric and boolean fields are unboxed through DomainUtil in their getters, while strings,
     * lists and nested objects come back as stored.
     */
    public class Content implements SearchCatalogShowItem {
        private Integer answeredCount;
        private AuthorInfo authorInfo;
        private Long beginTime;
        private Integer count;
        private String courseId;
        private String courseName;
        private List<String> coverImgs;
        private Long createdTime;
        private String description;
        private Integer duration;
        private String iconImg;
        private String id;
        private String name;
        private Offer offer;
        private String originalVideoUrl;
        private Integer popularity;
        private Long position;
        private Boolean purchasable;
        private Integer questionCount;
        private String referCampaign;
        private Boolean reserved;
        private String schoolName;
        private Boolean selfSupport;
        private String serialNum;
        private Integer status;
        private List<String> tags;
        /**
         * The only store for the item type: both getType and getItemType read it, so they always
         * return the same value.
         */
        private Integer type;
        private String typeName;
        private String url;

        public Content() {
        }

        public int getAnsweredCount() {
            return DomainUtil.getSafeInteger(this.answeredCount);
        }

        public AuthorInfo getAuthorInfo() {
            return this.authorInfo;
        }

        public long getBeginTime() {
            return DomainUtil.getSafeLong(this.beginTime);
        }

        public int getCount() {
            return DomainUtil.getSafeInteger(this.count);
        }

        public String getCourseId() {
            return this.courseId;
        }

        public String getCourseName() {
            return this.courseName;
        }

        public List<String> getCoverImgs() {
            return this.coverImgs;
        }

        public long getCreatedTime() {
            return DomainUtil.getSafeLong(this.createdTime);
        }

        public String getDescription() {
            return this.description;
        }

        public int getDuration() {
            return DomainUtil.getSafeInteger(this.duration);
        }

        public String getIconImg() {
            return this.iconImg;
        }

        public String getId() {
            return this.id;
        }

        /**
         * Supplies the item type from the same type field as getType, so a value given to setType
         * shows up here too; there is no separate item-type setter.
         */
        public int getItemType() {
            return DomainUtil.getSafeInteger(this.type);
        }

        public String getName() {
            return this.name;
        }

        public Offer getOffer() {
            return this.offer;
        }

        public String getOriginalVideoUrl() {
            return this.originalVideoUrl;
        }

        public int getPopularity() {
            return DomainUtil.getSafeInteger(this.popularity);
        }

        public long getPosition() {
            return DomainUtil.getSafeLong(this.position);
        }

        /**
         * getPurchasable and isPurchasable both pass purchasable to getSafeBoolean, so either name
         * yields the same result.
         */
        public boolean getPurchasable() {
            return DomainUtil.getSafeBoolean(this.purchasable);
        }

        public int getQuestionCount() {
            return DomainUtil.getSafeInteger(this.questionCount);
        }

        public String getReferCampaign() {
            return this.referCampaign;
        }

        public boolean getReserved() {
            return DomainUtil.getSafeBoolean(this.reserved);
        }

        public String getSchoolName() {
            return this.schoolName;
        }

        public boolean getSelfSupport() {
            return DomainUtil.getSafeBoolean(this.selfSupport);
        }

        public String getSerialNum() {
            return this.serialNum;
        }

        public int getStatus() {
            return DomainUtil.getSafeInteger(this.status);
        }

        public List<String> getTags() {
            return this.tags;
        }

        public int getType() {
            return DomainUtil.getSafeInteger(this.type);
        }

        public String getTypeName() {
            return this.typeName;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean isPurchasable() {
            return DomainUtil.getSafeBoolean(this.purchasable);
        }

        public void setAnsweredCount(Integer answeredCount) {
            this.answeredCount = answeredCount;
        }

        public void setAuthorInfo(AuthorInfo authorInfo) {
            this.authorInfo = authorInfo;
        }

        public void setBeginTime(Long beginTime) {
            this.beginTime = beginTime;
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

        public void setCreatedTime(Long createdTime) {
            this.createdTime = createdTime;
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

        public void setName(String name) {
            this.name = name;
        }

        public void setOffer(Offer offer) {
            this.offer = offer;
        }

        public void setOriginalVideoUrl(String originalVideoUrl) {
            this.originalVideoUrl = originalVideoUrl;
        }

        public void setPopularity(Integer popularity) {
            this.popularity = popularity;
        }

        public void setPosition(Long position) {
            this.position = position;
        }

        public void setPurchasable(Boolean purchasable) {
            this.purchasable = purchasable;
        }

        public void setQuestionCount(Integer questionCount) {
            this.questionCount = questionCount;
        }

        public void setReferCampaign(String referCampaign) {
            this.referCampaign = referCampaign;
        }

        public void setReserved(Boolean reserved) {
            this.reserved = reserved;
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

        public void setStatus(Integer status) {
            this.status = status;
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

    /**
     * Static, unlike most other nested types, so it can be created without an outer instance. The
     * Content entries in its list still need one.
     */
    public static class ContentBagDetail {
        private AuthorInfo authorInfo;
        private Boolean authorityPublic;
        /**
         * Holds inner Content objects, each tied to some CatalogDetailResponse; getContentList
         * works on this same list rather than a copy.
         */
        private List<Content> contentList;
        private String coverImg;
        /**
         * Primitive, unlike the other flags, so it starts false and can never be null;
         * setFromDefault accordingly takes a primitive too.
         */
        private boolean fromDefault;
        private String id;
        private String name;
        private List<String> tags;

        public ContentBagDetail() {
        }

        public AuthorInfo getAuthorInfo() {
            return this.authorInfo;
        }

        public boolean getAuthorityPublic() {
            return DomainUtil.getSafeBoolean(this.authorityPublic);
        }

        /**
         * Only a list that ListUtil.isEmpty reports as non-empty is passed to
         * ListUtil.removeNullData, and that call gets the stored field itself, so any change the
         * helper makes is also seen by whoever holds the list given to setContentList. The same
         * reference, null included, is then returned.
         */
        public List<Content> getContentList() {
            if (!ListUtil.isEmpty(this.contentList)) {
                ListUtil.removeNullData(this.contentList);
            }
            return this.contentList;
        }

        public String getCoverImg() {
            return this.coverImg;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public List<String> getTags() {
            return this.tags;
        }

        /**
         * The primitive fromDefault is boxed with Boolean.valueOf only to fit
         * DomainUtil.getSafeBoolean; the wrapper it receives is never null.
         */
        public boolean isFromDefault() {
            return DomainUtil.getSafeBoolean(Boolean.valueOf(this.fromDefault));
        }

        public void setAuthorInfo(AuthorInfo authorInfo) {
            this.authorInfo = authorInfo;
        }

        public void setAuthorityPublic(Boolean authorityPublic) {
            this.authorityPublic = authorityPublic;
        }

        public void setContentList(List<Content> contentList) {
            this.contentList = contentList;
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setFromDefault(boolean fromDefault) {
            this.fromDefault = fromDefault;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * Static, so an instance holds no hidden reference to an enclosing response. The CourseInfo
     * nested inside is still tied to a LiveDetail.
     */
    public static class LiveDetail implements Serializable {
        private Long beginTime;
        private List<String> cats;
        private CourseInfo courseInfo;
        private Long endTime;
        private String id;
        /**
         * Returned as stored by getLessonDetail, with no null pruning of the kind getContentList
         * applies to its list.
         */
        private List<LessonDetailResponse> lessonDetail;
        private Boolean reserved;
        private Integer schoolId;
        private List<String> tags;
        private TeacherInfo teacherInfo;
        private String title;

        public LiveDetail() {
        }

        public long getBeginTime() {
            return DomainUtil.getSafeLong(this.beginTime);
        }

        public List<String> getCats() {
            return this.cats;
        }

        public CourseInfo getCourseInfo() {
            return this.courseInfo;
        }

        public long getEndTime() {
            return DomainUtil.getSafeLong(this.endTime);
        }

        public String getId() {
            return this.id;
        }

        public List<LessonDetailResponse> getLessonDetail() {
            return this.lessonDetail;
        }

        public boolean getReserved() {
            return DomainUtil.getSafeBoolean(this.reserved);
        }

        /**
         * The only getter in this file that passes a second argument, -1, to
         * DomainUtil.getSafeInteger; changing that value alters what callers get for this field
         * alone, not for the other integer getters.
         */
        public int getSchoolId() {
            return DomainUtil.getSafeInteger(this.schoolId, -1);
        }

        public List<String> getTags() {
            return this.tags;
        }

        public TeacherInfo getTeacherInfo() {
            return this.teacherInfo;
        }

        public String getTitle() {
            return this.title;
        }

        public void setBeginTime(Long beginTime) {
            this.beginTime = beginTime;
        }

        public void setCats(List<String> cats) {
            this.cats = cats;
        }

        public void setCourseInfo(CourseInfo courseInfo) {
            this.courseInfo = courseInfo;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLessonDetail(List<LessonDetailResponse> lessonDetail) {
            this.lessonDetail = lessonDetail;
        }

        public void setReserved(Boolean reserved) {
            this.reserved = reserved;
        }

        public void setSchoolId(Integer schoolId) {
            this.schoolId = schoolId;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTeacherInfo(TeacherInfo teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Inner to LiveDetail, so it is built as liveDetail.new CourseInfo(). Because every
         * instance holds a hidden field referring to its enclosing LiveDetail, Java serialization
         * of a CourseInfo also writes that LiveDetail, which works here because LiveDetail is
         * Serializable.
         */
        public class CourseInfo implements Serializable {
            private String courseCoverImgUrl;
            private String courseDetailImgUrl;
            private String courseIntro;

            public CourseInfo() {
            }

            public String getCourseCoverImgUrl() {
                return this.courseCoverImgUrl;
            }

            public String getCourseDetailImgUrl() {
                return this.courseDetailImgUrl;
            }

            public String getCourseIntro() {
                return this.courseIntro;
            }

            public void setCourseCoverImgUrl(String courseCoverImgUrl) {
                this.courseCoverImgUrl = courseCoverImgUrl;
            }

            public void setCourseDetailImgUrl(String courseDetailImgUrl) {
                this.courseDetailImgUrl = courseDetailImgUrl;
            }

            public void setCourseIntro(String courseIntro) {
                this.courseIntro = courseIntro;
            }
        }
    }

    /**
     * Inner class of the response, so creating one needs an enclosing CatalogDetailResponse; its
     * getters hand back id, name, tags and the tree list exactly as set.
     */
    public class MaterialDetail {
        private String id;
        private List<MaterialTree> materialTreeNode;
        private String name;
        private List<String> tags;

        public MaterialDetail() {
        }

        public String getId() {
            return this.id;
        }

        public List<MaterialTree> getMaterialTreeNode() {
            return this.materialTreeNode;
        }

        public String getName() {
            return this.name;
        }

        public List<String> getTags() {
            return this.tags;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMaterialTreeNode(List<MaterialTree> materialTreeNode) {
            this.materialTreeNode = materialTreeNode;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }

    /**
     * Inner class of the response, created through an enclosing instance like Content; its teacher
     * list uses the same static TeacherInfo type that LiveDetail holds singly.
     */
    public class ResourceCourseDetail implements Serializable {
        private String coverImg;
        private String id;
        private String name;
        private List<NetworkCourseResTree> networkCourseResTree;
        private List<String> tags;
        private List<TeacherInfo> teacherInfo;
        private Integer type;

        public ResourceCourseDetail() {
        }

        public String getCoverImg() {
            return this.coverImg;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public List<NetworkCourseResTree> getNetworkCourseResTree() {
            return this.networkCourseResTree;
        }

        public List<String> getTags() {
            return this.tags;
        }

        public List<TeacherInfo> getTeacherInfo() {
            return this.teacherInfo;
        }

        /**
         * The one value here unboxed through DomainUtil; the lists, strings and teacher list come
         * back exactly as set.
         */
        public int getType() {
            return DomainUtil.getSafeInteger(this.type);
        }

        public void setCoverImg(String coverImg) {
            this.coverImg = coverImg;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNetworkCourseResTree(List<NetworkCourseResTree> networkCourseResTree) {
            this.networkCourseResTree = networkCourseResTree;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }

        public void setTeacherInfo(List<TeacherInfo> teacherInfo) {
            this.teacherInfo = teacherInfo;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * Static, so TeacherInfo objects are created without any enclosing instance and the one type
     * serves both LiveDetail's single teacher and ResourceCourseDetail's teacher list.
     */
    public static class TeacherInfo implements Serializable {
        private String teacherIntro;
        private String teacherName;
        private String teacherPhotoUrl;
        private List<String> teacherTags;

        public TeacherInfo() {
        }

        public String getTeacherIntro() {
            return this.teacherIntro;
        }

        public String getTeacherName() {
            return this.teacherName;
        }

        public String getTeacherPhotoUrl() {
            return this.teacherPhotoUrl;
        }

        public List<String> getTeacherTags() {
            return this.teacherTags;
        }

        public void setTeacherIntro(String teacherIntro) {
            this.teacherIntro = teacherIntro;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public void setTeacherPhotoUrl(String teacherPhotoUrl) {
            this.teacherPhotoUrl = teacherPhotoUrl;
        }

        public void setTeacherTags(List<String> teacherTags) {
            this.teacherTags = teacherTags;
        }
    }

    /**
     * Builds a new BehaviorRelatedItem on every call from this response's top-level fields; the
     * type comes from the caller rather than from any field here, so one response can be reported
     * under different types. Duration, popularity and the self-support flag go through the safe
     * getters, and the other values go over as the getters return them.
     */
    public BehaviorRelatedItem getBehaviorRelatedItem(int type) {
        BehaviorRelatedItem behaviorRelatedItem = new BehaviorRelatedItem();
        behaviorRelatedItem.setId(getId());
        behaviorRelatedItem.setType(type);
        behaviorRelatedItem.setName(getName());
        behaviorRelatedItem.setDescription(getDescription());
        behaviorRelatedItem.setUrl(getUrl());
        // Uses isSelfSupport, which returns the Boolean produced by DomainUtil.getSafeBoolean
        // rather than the raw field.
        behaviorRelatedItem.setSelfSupport(isSelfSupport());
        behaviorRelatedItem.setTags(getTags());
        behaviorRelatedItem.setCourseId(getCourseId());
        behaviorRelatedItem.setCourseName(getCourseName());
        behaviorRelatedItem.setDuration(getDuration());
        behaviorRelatedItem.setPopularity(getPopularity());
        // Collections.singletonList gives an immutable one-element list; when coverImg is unset
        // the list still has size 1 and holds null, not an empty list.
        behaviorRelatedItem.setCoverImgs(Collections.singletonList(getCoverImg()));
        // Author info exists only on the content bag block, so it is copied when that block is
        // present and otherwise left as the new item's own default.
        if (getContentBagDetail() != null) {
            behaviorRelatedItem.setAuthorInfo(getContentBagDetail().getAuthorInfo());
        }
        return behaviorRelatedItem;
    }

    public int getCollectNum() {
        return DomainUtil.getSafeInteger(this.collectNum);
    }

    public ContentBagDetail getContentBagDetail() {
        return this.contentBagDetail;
    }

    public int getCount() {
        return DomainUtil.getSafeInteger(this.count);
    }

    public ResourceCourseDetail getCourseDetail() {
        return this.courseDetail;
    }

    public String getCourseId() {
        return this.courseId;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public String getCoverImg() {
        return this.coverImg;
    }

    public long getCreatedTime() {
        return DomainUtil.getSafeLong(this.createdTime);
    }

    public String getDescription() {
        return this.description;
    }

    public int getDuration() {
        return DomainUtil.getSafeInteger(this.duration);
    }

    public String getId() {
        return this.id;
    }

    public LiveDetail getLiveDetail() {
        return this.liveDetail;
    }

    public MaterialDetail getMaterialDetail() {
        return this.materialDetail;
    }

    public String getName() {
        return this.name;
    }

    public String getOriginalVideoUrl() {
        return this.originalVideoUrl;
    }

    public int getPopularity() {
        return DomainUtil.getSafeInteger(this.popularity);
    }

    /**
     * Returns the first tag, or an empty string when ListUtil.isEmpty reports the list empty.
     * Example: tags [Math, Algebra] gives Math, an empty list gives an empty string; a list whose
     * first element is null returns that null.
     */
    public String getPrimaryCategory() {
        if (ListUtil.isEmpty(this.tags)) {
            return "";
        }
        return this.tags.get(0);
    }

    public QuizDetailResponse getQuizDetail() {
        return this.quizDetail;
    }

    public String getReferCampaign() {
        return this.referCampaign;
    }

    /**
     * Checks null and size itself instead of calling ListUtil, because index 1 needs at least two
     * entries: tags [Math, Algebra] gives Algebra, while [Math] or a null list gives an empty
     * string.
     */
    public String getSecondCategory() {
        if (this.tags == null || this.tags.size() <= 1) {
            return "";
        }
        return this.tags.get(1);
    }

    public String getSerialNum() {
        return this.serialNum;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public int getThumbsUpNum() {
        return DomainUtil.getSafeInteger(this.thumbsUpNum);
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Returns a primitive boolean, whereas the is-prefixed getters below return Boolean; all of
     * them pass the stored flag through DomainUtil.getSafeBoolean.
     */
    public boolean getVerticalScreen() {
        return DomainUtil.getSafeBoolean(this.verticalScreen);
    }

    public Boolean isCollected() {
        return DomainUtil.getSafeBoolean(this.collected);
    }

    public Boolean isHasThumbsDown() {
        return DomainUtil.getSafeBoolean(this.hasThumbsDown);
    }

    public Boolean isHasThumbsUp() {
        return DomainUtil.getSafeBoolean(this.hasThumbsUp);
    }

    /**
     * Same Boolean-returning form as isSelfSupport, which getBehaviorRelatedItem uses; callers
     * unboxing this result should keep the boxed return type in mind.
     */
    public Boolean isPurchasable() {
        return DomainUtil.getSafeBoolean(this.purchasable);
    }

    public Boolean isSelfSupport() {
        return DomainUtil.getSafeBoolean(this.selfSupport);
    }

    /**
     * Setters accept boxed values, null included, and store them unchecked; only the getters
     * decide how a stored null becomes a primitive.
     */
    public void setCollectNum(Integer collectNum) {
        this.collectNum = collectNum;
    }

    public void setCollected(Boolean collected) {
        this.collected = collected;
    }

    /**
     * Replacing or clearing this block also changes whether getBehaviorRelatedItem copies any
     * author info.
     */
    public void setContentBagDetail(ContentBagDetail contentBagDetail) {
        this.contentBagDetail = contentBagDetail;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCourseDetail(ResourceCourseDetail courseDetail) {
        this.courseDetail = courseDetail;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setHasThumbsDown(Boolean hasThumbsDown) {
        this.hasThumbsDown = hasThumbsDown;
    }

    public void setHasThumbsUp(Boolean hasThumbsUp) {
        this.hasThumbsUp = hasThumbsUp;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLiveDetail(LiveDetail liveDetail) {
        this.liveDetail = liveDetail;
    }

    public void setMaterialDetail(MaterialDetail materialDetail) {
        this.materialDetail = materialDetail;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalVideoUrl(String originalVideoUrl) {
        this.originalVideoUrl = originalVideoUrl;
    }

    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    public void setPurchasable(Boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setQuizDetail(QuizDetailResponse quizDetail) {
        this.quizDetail = quizDetail;
    }

    public void setReferCampaign(String referCampaign) {
        this.referCampaign = referCampaign;
    }

    public void setSelfSupport(Boolean selfSupport) {
        this.selfSupport = selfSupport;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    /**
     * Stores the caller's list as it is, so getPrimaryCategory and getSecondCategory read whatever
     * that list holds when they are called, not when it was set.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setThumbsUpNum(Integer thumbsUpNum) {
        this.thumbsUpNum = thumbsUpNum;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Read back only through getVerticalScreen, which returns a primitive boolean rather than the
     * Boolean used by the is-prefixed getters.
     */
    public void setVerticalScreen(Boolean verticalScreen) {
        this.verticalScreen = verticalScreen;
    }
}
