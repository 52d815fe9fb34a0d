/*
 * Holds a page of recommended items: a list of Recommend rows plus a total count. Each Recommend
 * implements SearchCatalogShowItem, so code can ask it for a view type through getItemType, which
 * is derived from getType. Numeric and boolean getters pass boxed fields through DomainUtil, so
 * callers get primitives even when a field was never set. getTags and getCoverImg also cover a
 * missing list. Reading rows through getRows removes null entries from the stored list before
 * returning it.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.question.bean.Question;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RecommendResponse {
    private List<Recommend> rows;
    /**
     * Total count for the whole result, which can differ from rows.size(); getTotal passes a null
     * through DomainUtil instead of unboxing it.
     */
    private Integer total;

    /**
     * Static nested class, so a Recommend instance holds no reference to an enclosing
     * RecommendResponse instance.
     */
    public static class Recommend implements Serializable, SearchCatalogShowItem {
        private AuthorInfo authorInfo;
        private Integer classId;
        /**
         * Unlike the other numeric fields this one is primitive, so it reads as 0 when never set
         * and setCount cannot store null.
         */
        private int count;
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
        private Integer popularity;
        private Boolean purchasable;
        private Question question;
        private String referCampaign;
        private Integer schoolId;
        private String schoolName;
        private Boolean selfSupport;
        private List<String> tags;
        private Integer type;
        private String typeName;
        private String url;

        @Override
        public AuthorInfo getAuthorInfo() {
            return this.authorInfo;
        }

        public int getClassId() {
            // Unboxing a null Integer straight into the int return would throw
            // NullPointerException, so the boxed field goes through DomainUtil first; the other
            // primitive getters here follow the same pattern.
            return DomainUtil.getSafeInteger(this.classId);
        }

        @Override
        public int getCount() {
            // count can never be null, so wrapping it with Integer.valueOf only adapts the
            // primitive to the helper's parameter.
            return DomainUtil.getSafeInteger(Integer.valueOf(this.count));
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

        // The first cover image, or null when there is none.
        public String getCoverImg() {
            return this.coverImgs == null || this.coverImgs.isEmpty() ? null : this.coverImgs.get(0);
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

        @Override
        public String getIconImg() {
            return this.iconImg;
        }

        @Override
        public String getId() {
            return this.id;
        }

        // Maps the content type to the list's view type.
        @Override
        public int getItemType() {
            // Reads through getType, so an unset type goes through DomainUtil rather than unboxing
            // null. Types 1 and 3 are handled before the chain below and give 3 and 6.
            int type = getType();
            if (type == 1) {
                return 3;
            }
            if (type != 3) {
                // The remaining type is tested in turn: 11 gives 8, 15 gives 12, 7 gives 2, 8
                // gives 10, and any other value gives -1. For example, type 15 fails the 11 test,
                // matches 15 and yields 12.
                return type != 11 ? type != 15 ? type != 7 ? type != 8 ? -1 : 10 : 2 : 12 : 8;
            }
            return 6;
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

        public Question getQuestion() {
            return this.question;
        }

        public String getReferCampaign() {
            return this.referCampaign;
        }

        public int getSchoolId() {
            return DomainUtil.getSafeInteger(this.schoolId);
        }

        @Override
        public String getSchoolName() {
            return this.schoolName;
        }

        @Override
        public List<String> getTags() {
            // A null field yields a new empty list on every call, and that list is not stored, so
            // items added to it are lost; a list that was set is returned itself, so changes to it
            // reach this object.
            List<String> tags = this.tags;
            return tags == null ? new ArrayList() : tags;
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
            // Uses the one-argument helper form, whereas isSelfSupport passes false explicitly and
            // returns a boxed Boolean.
            return DomainUtil.getSafeBoolean(this.purchasable);
        }

        public Boolean isSelfSupport() {
            return DomainUtil.getSafeBoolean(this.selfSupport, false);
        }

        public boolean needShowDuration() {
            // True only for a positive duration on type 1 or 8. Duration 90 with type 8 gives
            // true, while duration 90 with type 3, or duration 0 with type 1, gives false.
            return getDuration() > 0 && (getType() == 1 || getType() == 8);
        }

        public void setAuthorInfo(AuthorInfo authorInfo) {
            this.authorInfo = authorInfo;
        }

        public void setClassId(Integer classId) {
            this.classId = classId;
        }

        public void setCount(int count) {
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

        public void setQuestion(Question question) {
            this.question = question;
        }

        public void setReferCampaign(String referCampaign) {
            this.referCampaign = referCampaign;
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

    public List<Recommend> getRows() {
        // The helper's return value is ignored, so any cleaning acts on the stored list itself and
        // every read can change rows. The same stored reference is returned, not a copy.
        if (!ListUtil.isEmpty(this.rows)) {
            ListUtil.removeNullData(this.rows);
        }
        return this.rows;
    }

    public int getTotal() {
        return DomainUtil.getSafeInteger(this.total);
    }

    public void setRows(List<Recommend> rows) {
        // Keeps the caller's list itself, so later getRows calls remove nulls from that same list.
        this.rows = rows;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
