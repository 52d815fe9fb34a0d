/*
 * Mutable holder for one answer record: score, rank, counts, timing, status and free text. Each
 * field has a getter and setter with no validation or derived values, so a field left unset reads
 * as 0 or null.
 */
package elearning.qsxt.course.learning.model;

/**
 * 答题记录实体类
 */

public class AnswerRecord {
    private int totalScore;
    /**
     * This is the only long field; all the others are int, so values above 2147483647 fit here and
     * nowhere else.
     */
    private long submitTime;
    /**
     * The answered, correct and blank counts are stored independently, and nothing checks that
     * correctCount does not exceed answeredCount.
     */
    private int answeredCount;
    private int correctCount;
    private int rank;
    private int blankCount;
    private String answerText;
    /**
     * Spent and limit are set separately, and nothing keeps spentSeconds at or below limitSeconds.
     */
    private int spentSeconds;
    private int limitSeconds;
    /**
     * The status code is stored as given; this class attaches no meaning to its values.
     */
    private int status;
    private String remark;

    public int getStatus() {
        return status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public long getSubmitTime() {
        return submitTime;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setSpentSeconds(int spentSeconds) {
        this.spentSeconds = spentSeconds;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getBlankCount() {
        return blankCount;
    }

    public int getSpentSeconds() {
        return spentSeconds;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public String getAnswerText() {
        return answerText;
    }

    public void setLimitSeconds(int limitSeconds) {
        this.limitSeconds = limitSeconds;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setBlankCount(int blankCount) {
        this.blankCount = blankCount;
    }

    public int getLimitSeconds() {
        return limitSeconds;
    }

    public int getRank() {
        return rank;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public void setSubmitTime(long submitTime) {
        this.submitTime = submitTime;
    }
}
