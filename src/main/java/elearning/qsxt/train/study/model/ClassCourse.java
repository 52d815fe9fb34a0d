/*
 * Holds one class as Gson reads it from the class-list reply. The four flags inValidityPeriod,
 * needVerify, hasVerified and onTrial decide whether the class may be studied (isValid), which
 * status tip shows (getCourseTips) and which string resource applies (getTipsId). After parsing,
 * initCourse copies the class id and the computed validity into each nested Course.
 */
package elearning.qsxt.train.study.model;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.util.ListUtil;

import java.util.List;

/**
 * 班级实体对象
 */
public class ClassCourse {

    /**
     * Gson fills fields by name, so field names follow the JSON keys while the getters use other
     * names (getClassId returns id).
     */
    private String      id;
    private boolean     hasVerified;
    private boolean     inValidityPeriod;
    private String      name;
    private long        beginTime;
    private String      quickJoinUrl;
    private boolean     needVerify;
    private boolean     onTrial;
    private String      coverImageUrl;
    /**
     * May be null when the reply has no course list; initCourse checks for this through
     * ListUtil.isEmpty.
     */
    private List<Course>           courseList;

    public String getClassId() {
        return id;
    }

    public void setClassId(String classId) {
        this.id = classId;
    }

    public boolean isInValidityPeriod() {
        return inValidityPeriod;
    }

    public void setInValidityPeriod(boolean inValidityPeriod) {
        this.inValidityPeriod = inValidityPeriod;
    }

    public String getClassName() {
        return name;
    }

    public void setClassName(String className) {
        this.name = className;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public String getQuickJoinUrl() {
        return quickJoinUrl;
    }

    public void setQuickJoinUrl(String quickJoinUrl) {
        this.quickJoinUrl = quickJoinUrl;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public boolean isHasVerified() {
        return hasVerified;
    }

    public void setHasVerified(boolean hasVerified) {
        this.hasVerified = hasVerified;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<Course> courseList) {
        this.courseList = courseList;
    }

    public boolean isOnTrial() {
        return onTrial;
    }

    public void setOnTrial(boolean onTrial) {
        this.onTrial = onTrial;
    }

    /**
     * Copies values rather than linking them. If a flag changes after this call, the courses keep
     * the old validity until initCourse runs again.
     */
    public void initCourse() {
        if (!ListUtil.isEmpty(courseList)) {
            for (Course course : courseList) {
                course.setClassId(id);
                course.setValid(isValid());
            }
        }
    }

    /**
     * Out of period is always invalid. Otherwise the class is valid if no review is needed or
     * review is done. Only an unreviewed class that needs review depends on onTrial. Example: in
     * period, needVerify true, hasVerified false, onTrial false gives false; the same with onTrial
     * true gives true.
     */
    public boolean isValid() {
        if (!inValidityPeriod) {
            return false;
        }
        if (!needVerify) {
            return true;
        }
        if (!hasVerified) {
            return onTrial;
        }

        return true;
    }

    /**
     * 1. 不在服务期==>(不在服务期内) 2. 需要审核，没有审核，处于试用期==>(试用中) 3. 需要审核，没有审核，不处于试用期==>(待审核) 4.
     * 不需要审核 或 审核通过 正常学习
     */
    public String getCourseTips() {
        // An empty string means no tip, as in case 4. A class on trial gets a tip even though
        // isValid() returns true for it.
        String tips = "";

        if (!inValidityPeriod) {
            tips = "(" + "不在服务期内" + ")";
        } else if (needVerify && !hasVerified) {
            if (onTrial) {
                tips = "(" + "试用中" + ")";
            } else {
                tips = "(" + "待审核" + ")";
            }
        }
        return tips;
    }

    /**
     * Checks only inValidityPeriod, so any class inside its period, even one that is valid, gets
     * course_not_verify.
     */
    public int getTipsId() {
        if (!inValidityPeriod) {
            return R.string.course_unvaild_period;
        } else {
            return R.string.course_not_verify;
        }
    }

    /**
     * Non-static inner class that Gson fills from each element of courseList. classId and isValid
     * are set afterwards by ClassCourse.initCourse.
     */
    public class Course {
        private String  id;
        private String  name;
        private String  coverImageUrl;
        private String  classId;
        private boolean isValid;

        public String getCourseId() {
            return id;
        }

        public void setCourseId(String courseId) {
            this.id = courseId;
        }

        public String getCourseName() {
            return name;
        }

        public void setCourseName(String courseName) {
            this.name = courseName;
        }

        public String getCoverImageUrl() {
            return coverImageUrl;
        }

        public void setCoverImageUrl(String coverImageUrl) {
            this.coverImageUrl = coverImageUrl;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getClassId() {
            return classId;
        }

        public boolean isValid() {
            return isValid;
        }

        public void setValid(boolean isValid) {
            this.isValid = isValid;
        }

    }

}
