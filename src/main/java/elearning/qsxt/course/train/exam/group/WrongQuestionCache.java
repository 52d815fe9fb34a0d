/*
 * Holds one shared set of question lists for all, wrong and frequent questions. Setters replace
 * the contents of fixed list objects instead of swapping references. As a result, lists handed out
 * by getters stay current. getQuestions and setQuestionsByType pick a list by numeric code.
 */
package elearning.qsxt.course.train.exam.group;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.question.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionCache {

	private static WrongQuestionCache instance = null;

	/**
	 * These three list objects are never reassigned, only cleared and refilled.
	 */
	private List<Question> allQuestions = new ArrayList<>();
	private List<Question> wrongQuestions = new ArrayList<>();
	private List<Question> frequentQuestions = new ArrayList<>();

	private WrongQuestionCache() {
	}

	public static WrongQuestionCache getInstance() {
		if (instance == null) {
			synchronized (WrongQuestionCache.class) {
				if (instance == null) {
					instance = new WrongQuestionCache();
				}
			}
		}
		return instance;
	}

	/**
	 * Only codes 0 and 1 are handled; the full list is set only through setAllQuestions.
	 */
	public void setQuestionsByType(int type, List<Question> questions) {
		if (type == 0) {
			setWrongQuestions(questions);
		} else if (type == 1) {
			setFrequentQuestions(questions);
		}
	}

	public List<Question> getAllQuestions() {
		return allQuestions;
	}

	public void setAllQuestions(List<Question> allQuestions) {
		// Copies the elements in, so a null or empty argument leaves the list empty.
		this.allQuestions.clear();
		if (!ListUtil.isEmpty(allQuestions)) {
			this.allQuestions.addAll(allQuestions);
		}
	}

	public List<Question> getWrongQuestions() {
		return wrongQuestions;
	}

	public void setWrongQuestions(List<Question> wrongQuestions) {
		this.wrongQuestions.clear();
		if (!ListUtil.isEmpty(wrongQuestions)) {
			this.wrongQuestions.addAll(wrongQuestions);
		}
	}

	public List<Question> getFrequentQuestions() {
		return frequentQuestions;
	}

	public void setFrequentQuestions(List<Question> frequentQuestions) {
		this.frequentQuestions.clear();
		if (!ListUtil.isEmpty(frequentQuestions)) {
			this.frequentQuestions.addAll(frequentQuestions);
		}
	}

	/**
	 * Codes 0 and 1 match setQuestionsByType, 7 gives the full list, and any other code returns
	 * null.
	 */
	public List<Question> getQuestions(int type) {
		List<Question> questions = null;
		switch (type) {
			case 0:
				questions = getWrongQuestions();
				break;
			case 1:
				questions = getFrequentQuestions();
				break;
			case 7:
				questions = getAllQuestions();
				break;
		}
		return questions;
	}

	/**
	 * Empties the lists in place, so lists callers already hold become empty too.
	 */
	public void clearAll() {
		allQuestions.clear();
		wrongQuestions.clear();
		frequentQuestions.clear();
	}
}
