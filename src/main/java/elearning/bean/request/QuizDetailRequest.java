/*
 * Builds the parameters for a quiz detail call, such as quiz id, paging limit and offset, class,
 * course and filters. Two constructors copy school, class and course from the cached course
 * detail. The static factories build on the empty constructor and read no cache: one sets only
 * quiz and paging, and the other adds the class from CourseClassManager and a user class id.
 */
package elearning.bean.request;

import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.utils.LocalCacheUtils;

import java.io.Serializable;

/**
 * Serializable, so every field must stay a serializable type; all present fields are String or
 * Integer.
 */
public class QuizDetailRequest implements Serializable {
    private String cats;

    private Integer classId;

    private String courseId;

    private Integer knowledgeId;

    private Integer limit;

    private Integer offset;

    private String questionType;

    private String quizId;

    private Integer schoolId;

    private String subjects;

    private Integer userClassId;

    public QuizDetailRequest() {
    }

    /**
     * Leaves schoolId, classId and courseId null; the int offset goes through setOffset(int).
     */
    public static QuizDetailRequest newDiscoverQuizRequest(String quizId, int limit, int offset) {
        QuizDetailRequest request = new QuizDetailRequest();
        request.setQuizId(quizId);
        request.setLimit(limit);
        request.setOffset(offset);
        return request;
    }

    /**
     * classId comes from CourseClassManager's default class rather than the local cache, and
     * schoolId and courseId stay null.
     */
    public static QuizDetailRequest newZKQuizRequest(String quizId, int limit, int offset, int userClassId) {
        QuizDetailRequest request = new QuizDetailRequest();
        request.setClassId(CourseClassManager.getInstance().getDefaultClassId());
        request.setQuizId(quizId);
        request.setLimit(limit);
        request.setOffset(offset);
        request.setUserClassId(userClassId);
        return request;
    }

    public String getCats() {
        return cats;
    }

    public Integer getClassId() {
        return classId;
    }

    public String getCourseId() {
        return courseId;
    }

    public Integer getKnowledgeId() {
        return knowledgeId;
    }

    public Integer getLimit() {
        return limit;
    }

    /**
     * Null while no offset is set, as after the no-arg or quizId-only constructor.
     */
    public Integer getOffset() {
        return offset;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuizId() {
        return quizId;
    }

    public Integer getSchoolId() {
        return schoolId;
    }

    public String getSubjects() {
        return subjects;
    }

    public Integer getUserClassId() {
        return userClassId;
    }

    public void setCats(String cats) {
        this.cats = cats;
    }

    public void setClassId(Integer classId) {
        this.classId = classId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setKnowledgeId(Integer knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    /**
     * Chosen for int arguments, as in both factories, because an exact primitive match beats
     * boxing; the value is boxed into the Integer field, so this overload cannot clear it.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setSubjects(String subjects) {
        this.subjects = subjects;
    }

    public void setUserClassId(Integer userClassId) {
        this.userClassId = userClassId;
    }

    /**
     * Reads school, class and course from the cached course detail, which must already be set.
     * limit and offset stay null, so getOffset gives null until an offset is set.
     */
    public QuizDetailRequest(String quizId) {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        this.schoolId = courseDetailRequest.getSchoolId();
        this.classId = courseDetailRequest.getClassId();
        this.courseId = courseDetailRequest.getCourseId();
        this.quizId = quizId;
    }

    /**
     * Takes Integer calls and setOffset(null), which only this overload accepts, and is the way to
     * clear the offset back to null.
     */
    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    /**
     * Needs the cached course detail, like the one-argument constructor. For example, ("q", 20,
     * 40) gives limit 20 and offset 40, both boxed into the Integer fields.
     */
    public QuizDetailRequest(String quizId, int limit, int offset) {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        this.schoolId = courseDetailRequest.getSchoolId();
        this.classId = courseDetailRequest.getClassId();
        this.courseId = courseDetailRequest.getCourseId();
        this.quizId = quizId;
        this.limit = limit;
        this.offset = offset;
    }
}
