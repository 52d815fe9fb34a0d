/*
 * Pairs a group name with the question list it labels; the list is kept as passed, so entries
 * added to it later show up here.
 */
package elearning.qsxt.course.train.exam.group;

import elearning.qsxt.question.bean.Question;

import java.util.List;

public class QuestionGroup {
	private String name;
	private List<Question> questions;

	public QuestionGroup(String name, List<Question> questions) {
		this.name = name;
		this.questions = questions;
	}

	public String getName() {
		return name;
	}

	public List<Question> getQuestions() {
		return questions;
	}
}
