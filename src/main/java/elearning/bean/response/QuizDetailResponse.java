/*
 * Describes a quiz paper together with one student's attempt: paper totals, the student's scores,
 * time spent, correct rate, answer state and the questions. answerType holds one of the
 * ANSWER_TYPE_ constants. hasScore decides whether the paper type produces a score by looking it
 * up in a static table that the static initializer fills once when the class loads. Getters unwrap
 * boxed numbers through DomainUtil. The class is Serializable, so a whole quiz with its questions
 * can be passed around.
 */
package elearning.bean.response;

import android.util.SparseBooleanArray;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.qsxt.question.bean.Question;

import java.io.Serializable;
import java.util.List;

/**
 * 包含试卷对应的题目信息
 */
public class QuizDetailResponse implements Serializable {
    /**
     * These constants are the values expected in answerType; getAnswerType returns the unwrapped
     * field, which callers compare against them.
     */
    public static final int ANSWER_TYPE_SAVE = 0;// 0 : 保存
    public static final int ANSWER_TYPE_SUBMIT = 1;// 1 : 提交
    public static final int ANSWER_TYPE_ALREADY_CHECK = 2;// 2 : 已批改
    public static final int ANSWER_TYPE_SELF_CHECKING = 3;// 3 : 自批改中
    public static final int ANSWER_TYPE_STUDENT_EDITING = 4;// 4 : 学生编辑中
    public static final int ANSWER_TYPE_TEACHER_CHECKING = 5;// 5 : 老师批改中
    public static final int ANSWER_TYPE_NOT_BEGIN = -1;// -1: 未开始

    // 有成绩的试卷类型
    private static final SparseBooleanArray hasScoreQuizMap = new SparseBooleanArray();

    private String id;//试卷id

    private String title;//试卷title

    /**
     * totalScore, objectiveQuestionScore and studentScore are boxed Doubles, each returned as a
     * primitive double through DomainUtil.
     */
    private Double totalScore;//总分

    private Double objectiveQuestionScore;//客观题总分

    private Double studentScore;//本次答题的分数

    private Integer questionCount;//总题目数

    private Integer timeSpend;//本次答题消耗的时间

    /**
     * Stored as a boxed Double and read through getCorrectRate; nothing in this class derives it
     * from studentScore or totalScore.
     */
    private Double correctRate;//本次答题准确率

    private List<String> subjects;//学科列表

    private List<String> cats;//知识点列表

    private Integer type;//试卷类型

    /**
     * Read through getOutOfOrder, which unwraps it with DomainUtil; the class only stores the flag
     * and never reorders studentQuestions itself.
     */
    private Boolean outOfOrder;//是否需要随机显示题目

    /**
     * One of the ANSWER_TYPE_ values, from -1 to 5.
     */
    private Integer answerType;

    private Boolean answered;

    private List<QuizGrade> quizGrades;

    /**
     * setTotalTime takes a primitive int, so it cannot clear this field back to null.
     */
    private Integer totalTime;

    private String preparationUrl;

    private String year;

    private List<Question> studentQuestions;

    private SearchFilter filter;

    /**
     * Kept apart from studentScore; getStudentObjectiveScore returns it through DomainUtil.
     */
    private Double studentObjectiveScore; // 学生的答题客观题分数

    static {
        // Lists the paper types for which hasScore returns true: 1, 2, 3, 12 and 13. Any other
        // type is absent from the table, and the lookup's default of false applies. Adding a type
        // here changes hasScore for every instance, because the table is static.
        hasScoreQuizMap.put(1, true);
        hasScoreQuizMap.put(2, true);
        hasScoreQuizMap.put(3, true);
        hasScoreQuizMap.put(12, true);
        hasScoreQuizMap.put(13, true);
    }

    public int getAnswerType() {
        return DomainUtil.getSafeInteger(answerType);
    }

    public List<String> getCats() {
        return cats;
    }

    public double getCorrectRate() {
        return DomainUtil.getSafeDouble(correctRate);
    }

    public SearchFilter getFilter() {
        return filter;
    }

    public String getId() {
        return id;
    }

    public double getObjectiveQuestionScore() {
        return DomainUtil.getSafeDouble(objectiveQuestionScore);
    }

    public boolean getOutOfOrder() {
        return DomainUtil.getSafeBoolean(outOfOrder);
    }

    public String getPreparationUrl() {
        return preparationUrl;
    }

    public int getQuestionCount() {
        return DomainUtil.getSafeInteger(questionCount);
    }

    public List<QuizGrade> getQuizGrades() {
        return quizGrades;
    }

    public double getStudentObjectiveScore() {
        return DomainUtil.getSafeDouble(studentObjectiveScore);
    }

    public List<Question> getStudentQuestions() {
        return studentQuestions;
    }

    public double getStudentScore() {
        return DomainUtil.getSafeDouble(studentScore);
    }

    public List<String> getSubjects() {
        return subjects;
    }

    public int getTimeSpend() {
        return DomainUtil.getSafeInteger(timeSpend);
    }

    public String getTitle() {
        return title;
    }

    public double getTotalScore() {
        return DomainUtil.getSafeDouble(totalScore);
    }

    public int getTotalTime() {
        return DomainUtil.getSafeInteger(totalTime);
    }

    public int getType() {
        return DomainUtil.getSafeInteger(type);
    }

    public String getYear() {
        return year;
    }

    /**
     * Reads the boxed type directly rather than getType(). A null type returns false before the
     * lookup, and a non-null type is unboxed as the key. For example, type 12 gives true, while
     * type 4 falls back to the default of false.
     */
    public boolean hasScore() {
        return type != null && hasScoreQuizMap.get(type, false);
    }

    /**
     * Returns the boxed form of the primitive that DomainUtil gives back for answered, with false
     * as the second argument.
     */
    public Boolean isAnswered() {
        return DomainUtil.getSafeBoolean(answered, false);
    }

    public void setAnswerType(Integer answerType) {
        this.answerType = answerType;
    }

    public void setAnswered(Boolean answered) {
        this.answered = answered;
    }

    public void setCats(List<String> cats) {
        this.cats = cats;
    }

    public void setCorrectRate(Double correctRate) {
        this.correctRate = correctRate;
    }

    public void setFilter(SearchFilter filter) {
        this.filter = filter;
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

    public void setPreparationUrl(String preparationUrl) {
        this.preparationUrl = preparationUrl;
    }

    public void setQuestionCount(Integer questionCount) {
        this.questionCount = questionCount;
    }

    public void setQuizGrades(List<QuizGrade> quizGrades) {
        this.quizGrades = quizGrades;
    }

    public void setStudentObjectiveScore(Double studentObjectiveScore) {
        this.studentObjectiveScore = studentObjectiveScore;
    }

    public void setStudentQuestions(List<Question> studentQuestions) {
        this.studentQuestions = studentQuestions;
    }

    public void setStudentScore(Double studentScore) {
        this.studentScore = studentScore;
    }

    public void setSubjects(List<String> subjects) {
        this.subjects = subjects;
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

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
