/*
 * Model of one class with its periods and each period's courses. Most flags come from
 * schoolCategory: 1 is tested as degree, 5 as network and 6 as vocational college. Categories 2
 * through 5 count for study-mission recommendation, and category 0 gets a generated display name.
 * Courses implements MultiItemEntity so a multi-type list adapter can pick a layout, and it takes
 * that type from the class CourseClassManager currently holds rather than from the course. Boxed
 * fields reach callers through DomainUtil conversions.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.course.coursecommon.model.ClassStatusUtils;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;

import java.io.Serializable;
import java.util.List;

public class GetClassDetailResponse {

    /**
     * Public values for use by other code; SUBJECT_NONE is also passed as the second argument when
     * reading subjectId.
     */
    public static final int SCHOOL_ID_NONE = -1;
    public static final String NETWORK_CATALOG_ID = "NETWORK_CATALOG_ID";
    public static final int SUBJECT_NONE = 0;
    /**
     * HAS_PAID is compared with a course's payStatus, while D_ENGLISH and TEACHER_CERT are
     * compared with classType.
     */
    private static final int HAS_PAID = 1;
    private static final int D_ENGLISH = 5;
    private static final int TEACHER_CERT = 6;

    private String catalogId;
    private Integer classId;
    private Integer classType;
    private String coverImg;
    private Long createdTime;
    private String name;
    private List<Periods> periods;
    private Long expiredTime;
    private String schoolName;
    private Integer schoolId;
    private String url;
    private boolean trial;
    /**
     * 考试倒计时
     */
    private Integer examRemainderDays;
    private Boolean purchasable;
    private Long purchaseTime;
    private Integer userClassId;
    private Integer subjectId;

    private String pXStatusGenerateName;

    /**
     * Null and empty both come back as "", so callers can call string methods on the result
     * directly.
     */
    public String getCatalogId() {
        return TextUtils.isEmpty(catalogId) ? "" : catalogId;
    }

    public int getClassId() {
        return DomainUtil.getSafeInteger(classId);
    }

    public int getClassType() {
        return DomainUtil.getSafeInteger(classType);
    }

    public String getCoverImg() {
        return coverImg;
    }

    public long getCreatedTime() {
        return DomainUtil.getSafeLong(createdTime);
    }

    /**
     * 考试倒计时
     */
    public int getExamRemainderDays() {
        // Passes -1 as the second argument to getSafeInteger, where most int getters here pass
        // none.
        return DomainUtil.getSafeInteger(examRemainderDays,-1);
    }

    public long getExpiredTime() {
        return DomainUtil.getSafeLong(expiredTime);
    }

    public String getName() {
        return name;
    }

    /**
     * Category 0 uses pXStatusGenerateName when it is non-empty, and otherwise asks
     * ClassStatusUtils.buildDisplayName to build one from this object. Any other category returns
     * name as is. For example, category 0 with no generated name builds a name, while category 1
     * returns name.
     */
    public String getNotDegreeName() {
        return getSchoolCategory() == 0 ? (TextUtils.isEmpty(getpXStatusGenerateName()) ?
                ClassStatusUtils.buildDisplayName(this) : getpXStatusGenerateName()) : getName();
    }

    public List<Periods> getPeriods() {
        return periods;
    }

    public boolean getPurchasable() {
        return DomainUtil.getSafeBoolean(purchasable, false);
    }

    public long getPurchaseTime() {
        return DomainUtil.getSafeLong(purchaseTime);
    }

    /**
     * A normal field despite sitting among the methods; every category check below reads it
     * through getSchoolCategory.
     */
    private Integer schoolCategory;

    public int getSchoolCategory() {
        return DomainUtil.getSafeInteger(schoolCategory);
    }

    public int getSchoolId() {
        return DomainUtil.getSafeInteger(schoolId);
    }

    public String getSchoolName() {
        return schoolName;
    }

    public int getSubjectId() {
        return DomainUtil.getSafeInteger(subjectId, SUBJECT_NONE);
    }

    public String getUniqueKey() {
        // Joins category and school id as decimal text with no separator, so category 1 and school
        // 23 give "123".
        return getSchoolCategory() + "" + getSchoolId();
    }

    public String getUrl() {
        return url;
    }

    public int getUserClassId() {
        return DomainUtil.getSafeInteger(userClassId);
    }

    public String getpXStatusGenerateName() {
        return pXStatusGenerateName;
    }

    public boolean isDEnglish() {
        // classType is checked for null first, because comparing the boxed Integer with an int
        // unboxes it and would throw on null.
        return classType != null && classType == D_ENGLISH;
    }

    public boolean isDegreeType() {
        return getSchoolCategory() == 1;
    }

    public boolean isNetType() {
        return getSchoolCategory() == 5;
    }

    public boolean isStudyMissionRecommend() {
        // True for categories 2, 3, 4 and 5, so a network class (category 5) also counts here.
        return getSchoolCategory() == 3 || getSchoolCategory() == 5 ||
                getSchoolCategory() == 4 || getSchoolCategory() == 2;
    }

    public boolean isTeacherCert() {
        return classType != null && classType == TEACHER_CERT;
    }

    public boolean isTrial() {
        // trial is a primitive, so it is boxed before the call and never reaches getSafeBoolean as
        // null.
        return DomainUtil.getSafeBoolean(trial,true);
    }

    public boolean isVocationalCollege() {
        return getSchoolCategory() == 6;
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public void setClassType(Integer classType) {
        this.classType = classType;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * 考试倒计时
     */
    public void setExamRemainderDays(Integer examRemainderDays) {
        this.examRemainderDays = examRemainderDays;
    }

    public void setExpiredTime(Long expiredTime) {
        this.expiredTime = expiredTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPeriods(List<Periods> periods) {
        this.periods = periods;
    }

    public void setPurchasable(Boolean purchasable) {
        this.purchasable = purchasable;
    }

    public void setPurchaseTime(Long purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public void setSchoolCategory(Integer schoolCategory) {
        this.schoolCategory = schoolCategory;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setpXStatusGenerateName(String pXStatusGenerateName) {
        this.pXStatusGenerateName = pXStatusGenerateName;
    }

    /**
     * One period of the class, with start and end times, a current flag and its own list of
     * courses.
     */
    public static class Periods implements Serializable {
        private Long endTime;
        private Integer id;
        private String name;
        private Boolean isCurrent;
        private Long startTime;
        private List<Courses> courses;

        public List<Courses> getCourses() {
            return courses;
        }

        public long getEndTime() {
            return DomainUtil.getSafeLong(endTime);
        }

        public int getId() {
            return DomainUtil.getSafeInteger(id);
        }

        public String getName() {
            return name;
        }

        public long getStartTime() {
            return DomainUtil.getSafeLong(startTime);
        }

        public Boolean isCurrent() {
            return DomainUtil.getSafeBoolean(isCurrent, false);
        }

        public void setCourses(List<Courses> courses) {
            this.courses = courses;
        }

        public void setCurrent(Boolean current) {
            isCurrent = current;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStartTime(Long startTime) {
            this.startTime = startTime;
        }

        /**
         * One course in a period. Its id is a String, and its accessors are named getCourseId and
         * getCourseName rather than after the fields.
         */
        public static class Courses implements MultiItemEntity, Serializable {
            private String id;
            private String name;
            private Long nextLiveTime;
            private Integer payStatus;
            private Integer liveStatus;
            private String recentExamName;
            private Long recentExamTime;
            private Integer studyProgress;
            private Integer studyStatus;
            private Boolean hasCourseware;
            private String courseXmlPath;

            private String coverImg;

            /**
             * A plain int set by setType and read by getType; getItemType does not use it.
             */
            private int type;

            private String studyStatusName;
            private List<CourseKnowledgeResponse> knowledges;      // 课程下知识点

            public String getCourseId() {
                return id;
            }

            public String getCourseName() {
                return name;
            }

            public String getCourseXmlPath() {
                return courseXmlPath;
            }

            public String getCoverImg() {
                return coverImg;
            }

            public boolean getHasCourseware() {
                return DomainUtil.getSafeBoolean(hasCourseware);
            }

            @Override
            public int getItemType() {
                // The item type depends only on the class CourseClassManager holds at call time.
                // Every course therefore yields the same value for a given current class, and the
                // value changes when that class changes.
                GetClassDetailResponse p = CourseClassManager.getInstance().getCurrentClass();
                // No current class gives type 0, the same value a category 0 class returns below.
                if (p == null) {
                    return 0;
                }
                // Degree classes get 11 when classType is 1 and 12 otherwise. Other classes return
                // their category, so category 5 gives 5. The values 11 and 12 lie above the
                // categories 0 to 6 tested in this file.
                if (p.isDegreeType()) {
                    if (p.getClassType() == 1) {
                        return 11;
                    } else {
                        return 12;
                    }
                } else {
                    return p.getSchoolCategory();
                }
            }

            public List<CourseKnowledgeResponse> getKnowledges() {
                return knowledges;
            }

            public int getLiveStatus() {
                return DomainUtil.getSafeInteger(liveStatus);
            }

            public long getNextLiveTime() {
                return DomainUtil.getSafeLong(nextLiveTime);
            }

            public int getPayStatus() {
                return DomainUtil.getSafeInteger(payStatus);
            }

            public String getRecentExamName() {
                return recentExamName;
            }

            public long getRecentExamTime() {
                return DomainUtil.getSafeLong(recentExamTime);
            }

            public int getStudyProgress() {
                return DomainUtil.getSafeInteger(studyProgress);
            }

            public int getStudyStatus() {
                // Passes -1 as the second argument, unlike the other course counters.
                return DomainUtil.getSafeInteger(studyStatus, -1);
            }

            public String getStudyStatusName() {
                return studyStatusName;
            }

            /**
             * 是否已支付
             */
            public boolean isHasPaid() {
                // Checks for null first for the same unboxing reason as isDEnglish; only a
                // payStatus equal to HAS_PAID (1) counts as paid.
                return payStatus != null && payStatus == HAS_PAID;
            }

            public int getType() {
                return type;
            }

            public void setCourseId(String id) {
                this.id = id;
            }

            public void setCourseName(String name) {
                this.name = name;
            }

            public void setCourseXmlPath(String courseXmlPath) {
                this.courseXmlPath = courseXmlPath;
            }

            public void setCoverImg(String coverImg) {
                this.coverImg = coverImg;
            }

            public void setHasCourseware(Boolean hasCourseware) {
                this.hasCourseware = hasCourseware;
            }

            public void setKnowledges(List<CourseKnowledgeResponse> knowledges) {
                this.knowledges = knowledges;
            }

            public void setLiveStatus(Integer liveStatus) {
                this.liveStatus = liveStatus;
            }

            public void setNextLiveTime(Long nextLiveTime) {
                this.nextLiveTime = nextLiveTime;
            }

            public void setPayStatus(Integer payStatus) {
                this.payStatus = payStatus;
            }

            public void setRecentExamName(String recentExamName) {
                this.recentExamName = recentExamName;
            }

            public void setRecentExamTime(Long recentExamTime) {
                this.recentExamTime = recentExamTime;
            }

            public void setStudyProgress(Integer studyProgress) {
                this.studyProgress = studyProgress;
            }

            public void setStudyStatus(Integer studyStatus) {
                this.studyStatus = studyStatus;
            }

            public void setStudyStatusName(String studyStatusName) {
                this.studyStatusName = studyStatusName;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
