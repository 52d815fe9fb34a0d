/*
 * Serializable holder for one quiz attempt's status, answered and correct counts, score, submit
 * time and time spent. Setters store values as given, including null. Getters pass the boxed
 * numeric fields through DomainUtil's safe helpers and map a null quiz ID to an empty string, so
 * null handling sits in the getters and not in callers.
 */
package elearning.qsxt.common.bean;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;

/**
 * 答题数据对象定义, 包含答题状态信息、答对的题目数、成绩和提交时间
 *
 */
public class QuizAnswer implements Serializable {

    /*
     * 答题状态
     */
    private Integer answerStatus;

    /*
     * 答对的题目数
     */
    private Integer correctCount;

    /*
     * 已作答题目数
     */
    private Integer answeredCount;

    /*
     * 习题ID
     */
    private String quizId;

    /*
     * 成绩
     */
    private Double studentScore;

    /*
     * 习题提交时间
     */
    private Long submitTime;

    /**
     * 用时
     */
    private Integer timeSpend;

    // 以下是方法
    public Integer getAnswerStatus() {
        return DomainUtil.getSafeInteger(this.answerStatus);
    }

    public Integer getAnsweredCount() {
        return DomainUtil.getSafeInteger(this.answeredCount);
    }

    public Integer getCorrectCount() {
        return DomainUtil.getSafeInteger(this.correctCount);
    }

    public String getQuizId() {
        // A null ID yields "" so callers can compare or concatenate it directly; an ID set to an
        // empty string comes back unchanged.
        return this.quizId != null ? this.quizId : "";
    }

    public Double getStudentScore() {
        return DomainUtil.getSafeDouble(this.studentScore);
    }

    public Long getSubmitTime() {
        return DomainUtil.getSafeLong(this.submitTime);
    }

    public Integer getTimeSpend() {
        return DomainUtil.getSafeInteger(timeSpend);
    }

    /**
     * Setters store null as is and substitution happens only on read, so a serialized instance
     * keeps its null fields.
     */
    public void setAnswerStatus(Integer answerStatus) {
        this.answerStatus = answerStatus;
    }

    public void setAnsweredCount(Integer answeredCount) {
        this.answeredCount = answeredCount;
    }

    public void setCorrectCount(Integer correctCount) {
        this.correctCount = correctCount;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public void setStudentScore(Double studentScore) {
        this.studentScore = studentScore;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public void setTimeSpend(Integer timeSpend) {
        this.timeSpend = timeSpend;
    }
}
