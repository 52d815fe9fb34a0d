/*
 * Holds three app-wide question lists in one lazily created instance: wrong questions, collected
 * questions and a selected set. Callers replace a list as a whole through setListByIndex or
 * replaceSelected. They read it back with getList, using 0 for wrong questions, 1 for the
 * collection and 7 for the selected set. getList returns the bank's own list objects, so a later
 * replace changes what earlier callers hold.
 */
package elearning.qsxt.course.train.exam.group;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.question.bean.Question;

import java.util.ArrayList;
import java.util.List;

/*
题库
 */
public class QuestionBank {
	private static QuestionBank instance;
	private final List<Question> selected = new ArrayList<>();
	private final List<Question> collection = new ArrayList<>();
	private final List<Question> wrongQuestions = new ArrayList<>();

	private QuestionBank() {
	}

	public static QuestionBank getInstance() {
		// The second null check inside the lock stops two threads that both passed the first check
		// from each building a bank.
		if (instance == null) {
			synchronized (QuestionBank.class) {
				if (instance == null) {
					instance = new QuestionBank();
				}
			}
		}
		return instance;
	}

	private List<Question> getSelected() {
		return selected;
	}

	private List<Question> getCollection() {
		return collection;
	}

	private List<Question> getWrongQuestions() {
		return wrongQuestions;
	}

	/**
	 * Only 0 and 1 are handled here and any other value is ignored; the selected list is filled
	 * through replaceSelected instead.
	 */
	public void setListByIndex(int indexType, List<Question> questions) {
		if (indexType == 0)
			replaceWrongQuestions(questions);
		else if (indexType == 1)
			replaceCollection(questions);
	}

	private void replaceWrongQuestions(List<Question> questions) {
		// Clearing first means a null or empty argument leaves the list empty instead of keeping
		// old entries.
		wrongQuestions.clear();
		if (!ListUtil.isEmpty(questions))
			wrongQuestions.addAll(questions);
	}

	private void replaceCollection(List<Question> questions) {
		collection.clear();
		if (!ListUtil.isEmpty(questions))
			collection.addAll(questions);
	}

	public void replaceSelected(List<Question> questions) {
		selected.clear();
		if (!ListUtil.isEmpty(questions))
			selected.addAll(questions);
	}

	public List<Question> getList(int pageIndex) {
		switch (pageIndex) {
			case 0:
				return getWrongQuestions();
			case 1:
				return getCollection();
			case 7:
				return getSelected();
		}
		// Any other index, such as 2, yields null, so callers must check for it.
		return null;
	}

	public void clearAll() {
		selected.clear();
		wrongQuestions.clear();
		collection.clear();
	}
}
