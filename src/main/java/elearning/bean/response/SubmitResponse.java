/*
 * Holds the result of submitting answers: answered and correct counts, a rate and two scores. All
 * are kept boxed and turned into primitives through DomainUtil in each getter. correctRate is
 * stored as received rather than computed from the counts, so it need not equal correctCount
 * divided by answeredCount.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;

public class SubmitResponse implements Serializable {

    private Integer answeredCount;
    private Integer correctCount;
    private Double correctRate;
    /**
     * No code here relates objectiveScore to totalScore; each is set and read on its own.
     */
    private Double objectiveScore;
    private Double totalScore;

    public int getAnsweredCount() {
        return DomainUtil.getSafeInteger(answeredCount);
    }

    public int getCorrectCount() {
        return DomainUtil.getSafeInteger(correctCount);
    }

    public double getCorrectRate() {
        return DomainUtil.getSafeDouble(correctRate);
    }

    public double getObjectiveScore() {
        return DomainUtil.getSafeDouble(objectiveScore);
    }

    public double getTotalScore() {
        return DomainUtil.getSafeDouble(totalScore);
    }

    public void setAnsweredCount(Integer answeredCount) {
        this.answeredCount = answeredCount;
    }

    public void setCorrectCount(Integer correctCount) {
        this.correctCount = correctCount;
    }

    public void setCorrectRate(Double correctRate) {
        this.correctRate = correctRate;
    }

    public void setObjectiveScore(Double objectiveScore) {
        this.objectiveScore = objectiveScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }
}
