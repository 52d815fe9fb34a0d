/*
 * Holds one submitted quiz's outcome in seven boxed fields. Each field is set and read on its own
 * through its setter and getter, with no checks, and any field never set reads as null.
 */
package elearning.qsxt.common.event;

/**
 * 一次交卷的结果：答题页交卷后发给题目列表，列表据此更新该题的成绩与状态
 */
public class QuizAnswerEvent {
    private String quizId;
    /**
     * The numbers are boxed so a receiver can tell an unset value (null) from zero; unboxing a
     * null one, such as assigning getTimeSpend() to an int, throws NullPointerException.
     */
    private Integer timeSpend;
    private Integer answerStatus;
    private Long submitTime;
    /**
     * studentScore is a Double, so a fractional score such as 87.5 is kept as it was set.
     */
    private Double studentScore;
    private Integer answeredCount;
    private Integer correctCount;

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public Integer getTimeSpend() {
        return timeSpend;
    }

    public void setTimeSpend(Integer timeSpend) {
        this.timeSpend = timeSpend;
    }

    public Integer getAnswerStatus() {
        return answerStatus;
    }

    public void setAnswerStatus(Integer answerStatus) {
        this.answerStatus = answerStatus;
    }

    public Long getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Long submitTime) {
        this.submitTime = submitTime;
    }

    public Double getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(Double studentScore) {
        this.studentScore = studentScore;
    }

    public Integer getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(Integer answeredCount) {
        this.answeredCount = answeredCount;
    }

    public Integer getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(Integer correctCount) {
        this.correctCount = correctCount;
    }
}
