/*
 * Holds one answered question: its id, the answer text, an optional Double score that stays null
 * until set, and an int timeSpend that defaults to 0.
 */
package elearning.bean.request;

public class QuizStudentAnswer {

	private String answer;

	private String questionId;

	private Double score;

	private int timeSpend;

	public String getAnswer() {
		return answer;
	}

	public String getQuestionId() {
		return questionId;
	}

	public Double getScore() {
		return score;
	}

	public int getTimeSpend() {
		return timeSpend;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setScore(Double score) {
		this.score = score;
	}

	public void setTimeSpend(int timeSpend) {
		this.timeSpend = timeSpend;
	}
}
