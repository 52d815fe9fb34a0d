/*
 * Holds one quiz's answer result as a serializable bean. Its fields are boxed and may stay null.
 * The getters pass each numeric field through a DomainUtil helper and turn a null quizId into an
 * empty string, while the setters store whatever they receive.
 */
package elearning.qsxt.common.bean;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;

public class QuizAnswerInfo implements Serializable {

	private Integer answerStatus;
	private Integer answeredCount;
	private Integer correctCount;
	private String quizId;
	private Double studentScore;
	private Long submitTime;
	private Integer timeSpend;

	public Integer getAnswerStatus() {
		return DomainUtil.getSafeInteger(answerStatus);
	}

	public Integer getAnsweredCount() {
		return DomainUtil.getSafeInteger(answeredCount);
	}

	public Integer getCorrectCount() {
		return DomainUtil.getSafeInteger(correctCount);
	}

	public String getQuizId() {
		// A null id reads as "", so an unset id and an id set to "" look the same to callers.
		return quizId == null ? "" : quizId;
	}

	public Double getStudentScore() {
		return DomainUtil.getSafeDouble(studentScore);
	}

	public Long getSubmitTime() {
		return DomainUtil.getSafeLong(submitTime);
	}

	public Integer getTimeSpend() {
		return DomainUtil.getSafeInteger(timeSpend);
	}

	/**
	 * Setters keep values exactly as passed, null included; only the getters substitute defaults.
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
