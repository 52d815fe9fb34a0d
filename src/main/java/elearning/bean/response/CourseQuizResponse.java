/*
 * Holds one quiz or exam paper from a response, and it doubles as a CacheItem keyed by the quiz id
 * and timed by the submit time. Identity rests on the id alone: equals and hashCode both ignore
 * every other field. The integer constants name values for the type, answer-status and submission
 * fields. Derived getters turn the answer status into isSubmit, the correct rate into pass, and
 * the type into a display label.
 */
package elearning.bean.response;

import android.text.TextUtils;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.utils.cache.userbind.item.CacheItem;

import java.io.Serializable;
import java.util.List;

public class CourseQuizResponse implements Serializable, CacheItem {

    /**
     * Several constant groups reuse the same numbers; EXAM and HAS_ANSWER, for example, are both
     * 1. A constant's meaning therefore depends on which field it is compared against.
     */
    public static final int EXAM = 1;
    public static final int EXERCISE = 0;
    public static final int HAS_ANSWER = 1;
    public static final int HAS_REVIEW = 2;
    public static final int HAS_SAVE = 0;
    public static final int HOME_WORK = 2;
    public static final int INTERVIEW_COURSE_PAPER = 14;
    public static final int MAKE_UP_EXAM = 3;
    public static final int MY_WRONG = 7;
    public static final int OTHER_TYPE = 99;
    public static final int PLUS_EXERCISE = 11;
    public static final int POPULAR_WRONG = 6;
    public static final int POPULAR_WRONG_UNDO = 8;
    public static final int REAL_EXAM = 12;
    public static final int SIMULATE_EXAM_PAPER = 13;
    public static final int SUBMIT_HAS_SELFRATING = 2;
    public static final int SUBMIT_ON_SELFRATING = 3;//主观题（自评）  //试题状态 -1表示未考试 0表示已保存 1表示待自评  2表示已自评，3表示待提交自评详情
    public static final int SUBMIT_UNSELFRATING = 1;
    /**
     * TYPE_HISTORY_EXAM shares 11 with PLUS_EXERCISE, and TYPE_MOCK_EXAM shares 12 with REAL_EXAM.
     */
    public static final int TYPE_COLLECTION_EXAM = 5;
    public static final int TYPE_HISTORY_EXAM = 11;
    public static final int TYPE_MOCK_EXAM = 12;
    public static final int UN_START = -1;

    private Integer answerStatus;
    private Integer answeredCount;
    private List<String> cats;
    private Integer correctCount;
    private Double correctRate;
    private Long endTime;
    private Boolean faceRecognition;
    private Boolean free;
    private String id;
    private Double objectiveQuestionScore;
    private Boolean outOfOrder;
    private Integer questionCount;
    private List<CourseTab> quizTags;// 试卷标签
    private Long startTime;
    private Double studentScore;
    private List<String> subjects;
    private Long submitTime;
    private Integer timeSpend;
    private String title;
    private Double totalScore;
    private Integer totalTime;
    private Integer type;
    private String year;

    /**
     * Private, and read only by pass.
     */
    private double getCorrectRate() {
        return DomainUtil.getSafeDouble(this.correctRate);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact same class, so an instance of a subclass is never equal to one of
        // this class.
        if ((other == null) || (CourseQuizResponse.class != other.getClass())) {
            return false;
        }
        CourseQuizResponse courseQuizResponse = (CourseQuizResponse) other;
        // Two distinct objects whose id is null or empty are never equal. hashCode gives 0 for
        // them, which keeps the pair consistent.
        return !TextUtils.isEmpty(this.id) && this.id.equals(courseQuizResponse.getId());
    }

    public int getAnswerStatus() {
        // Supplies -1 as the fallback, the same value as UN_START, which isSubmit treats as not
        // submitted.
        return DomainUtil.getSafeInteger(this.answerStatus, -1);
    }

    public int getAnsweredCount() {
        return DomainUtil.getSafeInteger(this.answeredCount);
    }

    @Override
    public long getCacheTime() {
        // For caching, a quiz is dated by its submit time.
        return DomainUtil.getSafeLong(this.submitTime);
    }

    public List<String> getCats() {
        return this.cats;
    }

    public int getCorrectCount() {
        return DomainUtil.getSafeInteger(this.correctCount);
    }

    public String getDiscoverExerciseTypeName() {
        // The literal cases equal OTHER_TYPE, REAL_EXAM (which TYPE_MOCK_EXAM shares) and
        // SIMULATE_EXAM_PAPER. Any other type value gets the generic label.
        switch (getType()) {
            case 99:
                return "题库练习";
            case 12:
                return "历年真题";
            case 13:
                return "模拟考试";
            default:
                return "试卷";
        }
    }

    public long getEndTime() {
        return DomainUtil.getSafeLong(this.endTime);
    }

    public boolean getFaceRecognition() {
        return DomainUtil.getSafeBoolean(this.faceRecognition);
    }

    public String getId() {
        return this.id;
    }

    public double getObjectiveQuestionScore() {
        return DomainUtil.getSafeDouble(this.objectiveQuestionScore);
    }

    public boolean getOutOfOrder() {
        return DomainUtil.getSafeBoolean(this.outOfOrder);
    }

    public int getQuestionCount() {
        return DomainUtil.getSafeInteger(this.questionCount);
    }

    public List<CourseTab> getQuizTags() {
        return this.quizTags;
    }

    @Override
    public String getResourceId() {
        return this.id;
    }

    public long getStartTime() {
        return DomainUtil.getSafeLong(this.startTime);
    }

    public double getStudentScore() {
        return DomainUtil.getSafeDouble(this.studentScore);
    }

    public List<String> getSubjects() {
        return this.subjects;
    }

    public long getSubmitTime() {
        return DomainUtil.getSafeLong(this.submitTime);
    }

    public int getTimeSpend() {
        return DomainUtil.getSafeInteger(this.timeSpend);
    }

    public String getTitle() {
        return this.title;
    }

    public double getTotalScore() {
        return DomainUtil.getSafeDouble(this.totalScore);
    }

    public int getTotalTime() {
        return DomainUtil.getSafeInteger(this.totalTime);
    }

    public int getType() {
        return DomainUtil.getSafeInteger(this.type);
    }

    public String getYear() {
        return this.year;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Hashes the id only when it is non-empty and otherwise returns 0, which matches equals
        // comparing on id alone.
        if (!TextUtils.isEmpty(this.id)) {
            hash = this.id.hashCode();
        }
        return hash;
    }

    public Boolean isFree() {
        // Passes false as the fallback, whereas the knowledge and video responses pass true.
        return DomainUtil.getSafeBoolean(this.free, false);
    }

    public boolean isSubmit() {
        // Every answer status except -1 and 0 counts as submitted. For example, 1, 2 and 3 give
        // true, while a saved paper (0) gives false.
        return (getAnswerStatus() != -1)
                && (getAnswerStatus() != 0);
    }

    public boolean pass() {
        // The correct rate is compared on a 0 to 100 scale: 60.0 passes and 59.5 fails.
        return getCorrectRate() >= 60.0D;
    }

    public void setAnswerStatus(Integer answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setAnsweredCount(Integer answeredCount) {
        this.answeredCount = answeredCount;
    }

    public void setCats(List<String> cats) {
        this.cats = cats;
    }

    public void setCorrectCount(Integer correctCount) {
        this.correctCount = correctCount;
    }

    public void setCorrectRate(Double correctRate) {
        this.correctRate = correctRate;
    }

    /**
     * Takes a primitive long, which is boxed into the nullable field, so this setter never clears
     * it.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFaceRecognition(Boolean faceRecognition) {
        this.faceRecognition = faceRecognition;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setObjectiveQuestionScore(Double objectiveQuestionScore) {
        this.objectiveQuestionScore = objectiveQuestionScore;
    }

    public void setOutOfOrder(Boolean outOfOrder) {
        this.outOfOrder = outOfOrder;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public void setQuizTags(List<CourseTab> quizTags) {
        this.quizTags = quizTags;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setStudentScore(Double studentScore) {
        this.studentScore = studentScore;
    }

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public void setTimeSpend(Integer timeSpend) {
        this.timeSpend = timeSpend;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }

    public void setTotalTime(Integer totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
