/*
 * Describes a live schedule made of one or more lessons, and implements OpenClassData through the
 * @Override members. Its derived methods read lessonDetail together with beginTime and endTime.
 * getPeriod picks a date label, isEffectiveTime checks the time window, and needShowReservation
 * scans the lessons for one that has not started. isOnlyOneCourse calls size() on lessonDetail
 * directly, and getPeriod and isEffectiveTime rely on it, so the list must be set before any of
 * these is called.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also walks lessonDetail, nextLesson and the list fields, so every element
 * type must be Serializable. LessonDetailResponse is.
 */
public class LiveScheduleDetailResponse implements Serializable, OpenClassData {
    private Long beginTime;
    private List<String> cats;
    private List<Integer> centerIds;
    private String checkResult;
    private Integer checkStatus;
    private List<Integer> classIds;
    private Integer count;
    private String courseCoverImgUrl;
    private String courseDetailImgUrl;
    private Integer courseId;
    private String courseIntro;
    private String creatorId;
    private Long endTime;
    private String id;
    /**
     * Each entry is one lesson. isOnlyOneCourse, getPeriod, isEffectiveTime and
     * needShowReservation all depend on this list's size or contents.
     */
    private List<LessonDetailResponse> lessonDetail;
    private String name;
    /**
     * Held apart from lessonDetail; nothing here derives it from that list or keeps the two in
     * step.
     */
    private LessonDetailResponse nextLesson;
    private String notificationId;
    private Integer periodId;
    private Integer popularity;
    private Boolean reserved;
    /**
     * This field is a primitive int, so it reads as 0 when never set, and getLessonType returns it
     * without going through DomainUtil.
     */
    private int scheduleLessonType;
    private Integer schoolId;
    private String serialNum;
    private Integer status;
    private List<String> tags;
    private String teacherIntro;
    private String teacherName;
    private String teacherPhotoImgUrl;

    @Override
    public long getBeginTime() {
        return DomainUtil.getSafeLong(this.beginTime);
    }

    public List<String> getCats() {
        return this.cats;
    }

    public List<Integer> getCenterIds() {
        return this.centerIds;
    }

    public String getCheckResult() {
        return this.checkResult;
    }

    public int getCheckStatus() {
        return DomainUtil.getSafeInteger(this.checkStatus);
    }

    public List<Integer> getClassIds() {
        return this.classIds;
    }

    @Override
    public int getCount() {
        return DomainUtil.getSafeInteger(this.count);
    }

    public String getCourseCoverImgUrl() {
        return this.courseCoverImgUrl;
    }

    public String getCourseDetailImgUrl() {
        return this.courseDetailImgUrl;
    }

    public int getCourseId() {
        return DomainUtil.getSafeInteger(this.courseId);
    }

    public String getCourseIntro() {
        return this.courseIntro;
    }

    public String getCreatorId() {
        return this.creatorId;
    }

    @Override
    public long getEndTime() {
        return DomainUtil.getSafeLong(this.endTime);
    }

    @Override
    public String getId() {
        return this.id;
    }

    public List<LessonDetailResponse> getLessonDetail() {
        return this.lessonDetail;
    }

    /**
     * The getter and setter use the name lessonType, while the field they read and write is
     * scheduleLessonType.
     */
    public int getLessonType() {
        return this.scheduleLessonType;
    }

    @Override
    public String getName() {
        return this.name;
    }

    public LessonDetailResponse getNextLesson() {
        return this.nextLesson;
    }

    public String getNotificationId() {
        return this.notificationId;
    }

    /**
     * The label is chosen in this order. A single-lesson schedule always gets
     * DateUtil.getDetilTime of beginTime, whatever the days. A multi-lesson schedule within one
     * day gets only the month and day of beginTime. A multi-lesson schedule across days gets two
     * month-and-day strings joined by " - ": three lessons running from one day to a later one
     * give the start's month and day, " - ", then the end's.
     */
    public String getPeriod() {
        if (isSameDay()) {
            if (isOnlyOneCourse()) {
                return DateUtil.getDetilTime(getBeginTime());
            }
            return DateUtil.getMonthAndDay(getBeginTime());
        } else if (isOnlyOneCourse()) {
            return DateUtil.getDetilTime(getBeginTime());
        } else {
            return DateUtil.getMonthAndDay(getBeginTime()) + " - " + DateUtil.getMonthAndDay(getEndTime());
        }
    }

    public int getPeriodId() {
        return DomainUtil.getSafeInteger(this.periodId);
    }

    @Override
    public int getPopularity() {
        return DomainUtil.getSafeInteger(this.popularity);
    }

    @Override
    public boolean getReserved() {
        return DomainUtil.getSafeBoolean(this.reserved);
    }

    public int getSchoolId() {
        return DomainUtil.getSafeInteger(this.schoolId);
    }

    @Override
    public String getSerialNum() {
        return this.serialNum;
    }

    @Override
    public int getStatus() {
        return DomainUtil.getSafeInteger(this.status);
    }

    @Override
    public List<String> getTags() {
        return this.tags;
    }

    public String getTeacherIntro() {
        return this.teacherIntro;
    }

    @Override
    public String getTeacherName() {
        return this.teacherName;
    }

    @Override
    public String getTeacherPhotoImgUrl() {
        return this.teacherPhotoImgUrl;
    }

    /**
     * With one lesson, only beginTime matters: any value above 0 is effective and endTime is
     * ignored. With several lessons, beginTime must be above 0 and strictly before endTime. So
     * begin 100 with end 100 is not effective, while begin 100 with end 200 is.
     */
    public boolean isEffectiveTime() {
        boolean effective = true;
        if (isOnlyOneCourse()) {
            if (getBeginTime() <= 0) {
                effective = false;
            }
            return effective;
        }
        if (getBeginTime() <= 0 || getBeginTime() >= getEndTime()) {
            effective = false;
        }
        return effective;
    }

    public boolean isOnlyOneCourse() {
        // True only for exactly one lesson. An empty list gives false, as does a list of two or
        // more.
        return getLessonDetail().size() == 1;
    }

    /**
     * Compares the DateUtil.getDate results for beginTime and endTime with equals, so the result
     * follows however DateUtil renders a day.
     */
    public boolean isSameDay() {
        return DateUtil.getDate(getBeginTime()).equals(DateUtil.getDate(getEndTime()));
    }

    /**
     * Returns true at the first lesson whose isNoStart holds (status 0). It returns false when
     * ListUtil.isEmpty reports the list empty, or when no lesson has status 0.
     */
    public boolean needShowReservation() {
        if (!ListUtil.isEmpty(getLessonDetail())) {
            for (int i = 0; i < getLessonDetail().size(); i++) {
                if (getLessonDetail().get(i).isNoStart()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setBeginTime(Long beginTime) {
        this.beginTime = beginTime;
    }

    public void setCats(List<String> cats) {
        this.cats = cats;
    }

    public void setCenterIds(List<Integer> centerIds) {
        this.centerIds = centerIds;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public void setCheckStatus(Integer checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setClassIds(List<Integer> classIds) {
        this.classIds = classIds;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCourseCoverImgUrl(String courseCoverImgUrl) {
        this.courseCoverImgUrl = courseCoverImgUrl;
    }

    public void setCourseDetailImgUrl(String courseDetailImgUrl) {
        this.courseDetailImgUrl = courseDetailImgUrl;
    }

    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }

    public void setCourseIntro(String courseIntro) {
        this.courseIntro = courseIntro;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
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

    public void setLessonType(int scheduleLessonType) {
        this.scheduleLessonType = scheduleLessonType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextLesson(LessonDetailResponse nextLesson) {
        this.nextLesson = nextLesson;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public void setPeriodId(Integer periodId) {
        this.periodId = periodId;
    }

    @Override
    public void setPopularity(Integer popularity) {
        this.popularity = popularity;
    }

    @Override
    public void setReserved(Boolean reserved) {
        this.reserved = reserved;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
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

    public void setTeacherIntro(String teacherIntro) {
        this.teacherIntro = teacherIntro;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setTeacherPhotoImgUrl(String teacherPhotoImgUrl) {
        this.teacherPhotoImgUrl = teacherPhotoImgUrl;
    }
}
