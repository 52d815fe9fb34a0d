/*
 * Holds one page of catalog search results: rows of SearchCatalogResource, a total and a
 * SearchFilter. Each resource implements SearchCatalogShowItem, uses its raw type directly as its
 * view type, and maps that type to a content label in getBIContentType. Tags double as categories,
 * with the first and second tags read as the primary and second category. Boxed fields are turned
 * into primitives through DomainUtil, and getReserved also writes its normalized value back into
 * the field.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchCatalogResponse {
    private SearchFilter filter;
    private List<SearchCatalogResource> rows;
    private Integer total;

    /**
     * An inner, non-static class, so every instance holds a reference to an enclosing
     * SearchCatalogResponse, and code creating one directly must supply that outer instance.
     */
    public class SearchCatalogResource implements SearchCatalogShowItem {
        private AuthorInfo authorInfo;
        private Long beginTime;
        private Integer collectNum;
        private Integer count;
        private String courseId;
        private String courseName;
        private List<String> coverImgs;
        private Long createdTime;
        private String description;
        private Integer duration;
        private Long endTime;
        /**
         * Stored and returned as the same array reference, so a caller that changes the array
         * changes this resource.
         */
        private String[] highlightedStrsInName;
        private String iconImg;
        private String id;
        /**
         * Read by two getters: getLiveStatus passes 0 as the fallback, while getStatus uses the
         * one-argument form. setStatus is the only setter that writes this field.
         */
        private Integer liveStatus;
        private String name;
        private Offer offer;
        private Integer popularity;
        private Boolean purchasable;
        private String referCampaign;
        private Boolean reserved;
        private String schoolName;
        private Boolean selfSupport;
        private String serialNum;
        private ArrayList<String> tags;
        private Integer type;
        private String typeName;
        private String url;

        @Override
        public AuthorInfo getAuthorInfo() {
            return this.authorInfo;
        }

        public String getBIContentType() {
            // Types 2, 3, 5, 6, 8 and 9 have labels; 4, 7 and any other value fall to default and
            // give an empty string. For example, type 9 gives "openCourse" and type 7 gives "".
            switch (getType()) {
                case 2:
                    return "information";
                case 3:
                    return "video";
                case 4:
                case 7:
                default:
                    return "";
                case 5:
                    return "campaign";
                case 6:
                    return "quiz";
                case 8:
                    return "course";
                case 9:
                    return "openCourse";
            }
        }

        public long getBeginTime() {
            return DomainUtil.getSafeLong(this.beginTime);
        }

        public int getCollectNum() {
            return DomainUtil.getSafeInteger(this.collectNum);
        }

        @Override
        public int getCount() {
            return DomainUtil.getSafeInteger(this.count);
        }

        public String getCourseId() {
            return this.courseId;
        }

        public String getCourseName() {
            return this.courseName;
        }

        @Override
        public List<String> getCoverImgs() {
            return this.coverImgs;
        }

        public String getCoverImg() {
            // Returns the first cover image or null, with ListUtil.isEmpty deciding when the list
            // counts as empty.
            return ListUtil.isEmpty(this.coverImgs) ? null : this.coverImgs.get(0);
        }

        public long getCreatedTime() {
            return DomainUtil.getSafeLong(this.createdTime);
        }

        public String getDescription() {
            return this.description;
        }

        @Override
        public int getDuration() {
            return DomainUtil.getSafeInteger(this.duration);
        }

        public long getEndTime() {
            return DomainUtil.getSafeLong(this.endTime);
        }

        public String[] getHighlightedStrsInName() {
            return this.highlightedStrsInName;
        }

        @Override
        public String getIconImg() {
            return this.iconImg;
        }

        @Override
        public String getId() {
            return this.id;
        }

        @Override
        public int getItemType() {
            // Returns the raw type without mapping, so the view types for these rows are the
            // content type codes themselves.
            return getType();
        }

        public int getLiveStatus() {
            return DomainUtil.getSafeInteger(this.liveStatus, 0);
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public Offer getOffer() {
            return this.offer;
        }

        @Override
        public int getPopularity() {
            return DomainUtil.getSafeInteger(this.popularity);
        }

        public String getPrimaryCategory() {
            // Tags ["math", "algebra"] give "math" here and "algebra" from getSecondCategory; an
            // empty tag list gives "" from both.
            return ListUtil.isEmpty(this.tags) ? "" : this.tags.get(0);
        }

        /**
         * Reads the same field as isPurchasable; this form calls the one-argument helper, while
         * isPurchasable passes false explicitly.
         */
        public boolean getPurchasable() {
            return DomainUtil.getSafeBoolean(this.purchasable);
        }

        public String getReferCampaign() {
            return this.referCampaign;
        }

        public boolean getReserved() {
            // Unlike the other getters, this one has a side effect: the normalized Boolean
            // replaces the stored field, so a null reserved becomes a concrete value after the
            // first read.
            Boolean safeBoolean = DomainUtil.getSafeBoolean(this.reserved);
            this.reserved = safeBoolean;
            return safeBoolean.booleanValue();
        }

        @Override
        public String getSchoolName() {
            return this.schoolName;
        }

        public String getSecondCategory() {
            ArrayList<String> tags = this.tags;
            // Needs at least two tags; a null list or a single tag gives "".
            return (tags == null || tags.size() <= 1) ? "" : this.tags.get(1);
        }

        public boolean getSelfSupport() {
            return DomainUtil.getSafeBoolean(this.selfSupport);
        }

        public String getSerialNum() {
            return this.serialNum;
        }

        public int getStatus() {
            return DomainUtil.getSafeInteger(this.liveStatus);
        }

        @Override
        public ArrayList<String> getTags() {
            // A null field yields a new, unstored empty list, so additions to it are lost.
            return this.tags == null ? new ArrayList<>() : this.tags;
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

        @Override
        public boolean isPurchasable() {
            return DomainUtil.getSafeBoolean(this.purchasable, false);
        }

        /**
         * Returns a boxed Boolean with false as the fallback, while getSelfSupport returns a
         * primitive from the one-argument form.
         */
        public Boolean isSelfSupport() {
            return DomainUtil.getSafeBoolean(this.selfSupport, false);
        }

        public boolean needShowDuration() {
            // Tests the view type, which equals the raw type here, so only types 3 and 8 show a
            // duration; getBIContentType labels those codes video and course. Duration 45 with
            // type 3 gives true; duration 45 with type 2 gives false.
            return getDuration() > 0 && (getItemType() == 3 || getItemType() == 8);
        }

        public void setAuthorInfo(AuthorInfo authorInfo) {
            this.authorInfo = authorInfo;
        }

        public void setBeginTime(Long beginTime) {
            this.beginTime = beginTime;
        }

        public void setCollectNum(Integer collectNum) {
            this.collectNum = collectNum;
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

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public void setHighlightedStrsInName(String[] highlightedStrsInName) {
            this.highlightedStrsInName = highlightedStrsInName;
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

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setSelfSupport(Boolean selfSupport) {
            this.selfSupport = selfSupport;
        }

        public void setStatus(Integer liveStatus) {
            this.liveStatus = liveStatus;
        }

        public void setTags(ArrayList<String> tags) {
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

    public SearchFilter getFilter() {
        return this.filter;
    }

    /**
     * Returns the stored list as it is, with no null filtering, unlike RecommendResponse.getRows.
     */
    public List<SearchCatalogResource> getRows() {
        return this.rows;
    }

    public int getTotal() {
        return DomainUtil.getSafeInteger(this.total);
    }

    public void setFilter(SearchFilter filter) {
        this.filter = filter;
    }

    public void setRows(List<SearchCatalogResource> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        // Takes a primitive, so this setter cannot clear total to null, unlike the Integer
        // setTotal of the other responses.
        this.total = Integer.valueOf(total);
    }
}
