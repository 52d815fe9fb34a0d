/*
 * Describes which course a detail view opens: school, period, class and course ids, plus source,
 * school and class names, catalog id, school type and class type. Four constructors fill different
 * subsets. The fullest one delegates to the five-argument constructor, then adds the names and
 * turns a numeric school category into a name through SchoolCategory. The Integer ids are read
 * through DomainUtil.getSafeInteger, while courseId, source and the names come back as stored.
 * BaseStudyRecord reads the school, class, period and course ids from this class to start a
 * record.
 */
package elearning.bean.request;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.utils.analytics.SchoolCategory;

public class CourseDetailRequest {
    private Integer schoolId;
    private Integer periodId;
    private Integer classId;
    private String courseId;
    private String schoolType;//类型名
    /**
     * Boxed and returned raw by getSource, so it is null after the no-argument or seven-argument
     * constructor.
     */
    private Integer source;
    private int classType;//自营 集团 网院

    private String className;
    private String schoolName;

    /**
     * A primitive int; getUserClassId still passes it through getSafeInteger, which boxes it
     * first.
     */
    private int userClassId;
    private String catalogId;

    public CourseDetailRequest() {
    }

    public String getCatalogId() {
        return catalogId;
    }

    public Integer getClassId() {
        return DomainUtil.getSafeInteger(classId);
    }

    public String getClassName() {
        return className;
    }

    public int getClassType() {
        return classType;
    }

    public String getCourseId() {
        return courseId;
    }

    public Integer getPeriodId() {
        return DomainUtil.getSafeInteger(periodId);
    }

    public Integer getSchoolId() {
        return DomainUtil.getSafeInteger(schoolId);
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public Integer getSource() {
        return source;
    }

    public int getUserClassId() {
        return DomainUtil.getSafeInteger(userClassId);
    }

    public void setCatalogId(String catalogId) {
        this.catalogId = catalogId;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setUserClassId(int userClassId) {
        this.userClassId = userClassId;
    }

    public static final int SELF_SUPPORT = 1;
    public static final int NET_COURSE = 2;

    /**
     * Sets only the course id and source; the three Integer ids stay null, so their getters depend
     * on getSafeInteger.
     */
    public CourseDetailRequest(String courseId, int source) {
        this.courseId = courseId;
        this.source = source;
    }

    /**
     * The int arguments are autoboxed into the Integer fields.
     */
    public CourseDetailRequest(int schoolId, int periodId, int classId, String courseId, int source) {
        this.schoolId = schoolId;
        this.periodId = periodId;
        this.classId = classId;
        this.courseId = courseId;
        this.source = source;
    }

    /**
     * The class and course that a course list opens, with the school and class names; source
     * stays unset.
     */
    public CourseDetailRequest(int schoolId, int periodId, int classId, String courseId, String schoolName,
                               String className, String catalogId) {
        this.schoolId = schoolId;
        this.periodId = periodId;
        this.classId = classId;
        this.courseId = courseId;
        this.schoolName = schoolName;
        this.className = className;
        this.catalogId = catalogId;
    }

    /**
     * schoolCategoryId is not stored; only the name that SchoolCategory.toCategoryName returns for
     * it is kept, in schoolType.
     */
    public CourseDetailRequest(int schoolId, int schoolCategoryId, int periodId, int classId, int classType, String courseId, int source, String schoolName,
                               String className, String catalogId) {
        this(schoolId, periodId, classId, courseId, source);
        this.schoolName = schoolName;
        this.className = className;
        this.catalogId = catalogId;
        this.schoolType = SchoolCategory.toCategoryName(schoolCategoryId);
        this.classType = classType;
        this.courseId = courseId;
    }
}
