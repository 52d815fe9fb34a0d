/*
 * Groups one loaded question list three ways: by question type name, by knowledge point name
 * (including every nested sub-point) and by source. Each grouping has a name-to-list map and an
 * ordered list of QuestionGroup objects that wrap the same list objects, so both views always
 * agree. load rebuilds all three groupings from scratch. getMap and getGroups then hand out the
 * live structures, with 0 for type, 1 for knowledge and any other value for source. Groups appear
 * in the order their names are first met in the input.
 */
package elearning.qsxt.course.train.exam.group;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.course.model2.KnowledgeNode;
import elearning.qsxt.question.bean.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 题目分组类
 *
 */
public class QuestionClassifier {
	private static QuestionClassifier instance;
	private final Map<String, List<Question>> byType = new HashMap<>();
	private final Map<String, List<Question>> byKnowledge = new HashMap<>();
	private final Map<String, List<Question>> bySource = new HashMap<>();

	private final List<QuestionGroup> typeGroups = new ArrayList<>();
	private final List<QuestionGroup> knowledgeGroups = new ArrayList<>();
	private final List<QuestionGroup> sourceGroups = new ArrayList<>();

	/**
	 * Holds the list passed to load by reference, not a copy.
	 */
	private List<Question> questions = new ArrayList<>();

	private QuestionClassifier() {
	}

	private void clearAll() {
		byType.clear();
		byKnowledge.clear();
		bySource.clear();
		typeGroups.clear();
		knowledgeGroups.clear();
		sourceGroups.clear();
	}

	public static synchronized QuestionClassifier getInstance() {
		if (instance == null) {
			instance = new QuestionClassifier();
		}
		return instance;
	}

	public void load(List<Question> questionList) {
		// A null list makes the loop in groupAll throw.
		questions = questionList;
		groupAll();
	}

	private void groupAll() {
		// Without this clear, a second load would append to the groups from the previous one.
		clearAll();
		for (Question question : questions) {
			groupByType(question);
			groupByKnowledge(question, question.getKnowledgePoints());
			groupBySource(question);
		}
	}

	private void groupByType(Question question) {
		String key = question.getQuestionTypeName();
		List<Question> list = byType.get(key);
		if (list == null) {
			list = new ArrayList<>();
			byType.put(key, list);
			// The group wraps the same list that the map holds, so questions added later show up
			// in both; a group is created only on a name's first appearance.
			typeGroups.add(new QuestionGroup(key, list));
		}
		list.add(question);
	}

	/**
	 * Walks the knowledge tree depth first and adds the question under every node name it meets.
	 * For example, a question tagged "Algebra" with sub-point "Equations" lands in both groups. If
	 * the same name occurs twice in one question's tree, the question is added twice to that
	 * group. A null or empty node list ends the recursion.
	 */
	private void groupByKnowledge(Question question, List<KnowledgeNode> nodes) {
		if (ListUtil.isEmpty(nodes))
			return;
		for (KnowledgeNode node : nodes) {
			String key = node.getName();
			List<Question> list = byKnowledge.get(key);
			if (list == null) {
				list = new ArrayList<>();
				byKnowledge.put(key, list);
				knowledgeGroups.add(new QuestionGroup(key, list));
			}
			list.add(question);
			groupByKnowledge(question, node.getSubKnowledges());
		}
	}

	public Map<String, List<Question>> getMap(int type) {
		switch (type) {
			case 0:
				return byType;
			case 1:
				return byKnowledge;
		}
		// Any type other than 0 or 1, including negative values, falls through to the source map.
		return bySource;
	}

	private void groupBySource(Question question) {
		String key = question.getQuestionSource();
		List<Question> list = bySource.get(key);
		if (list == null) {
			list = new ArrayList<>();
			bySource.put(question.getQuestionSource(), list);
			sourceGroups.add(new QuestionGroup(question.getQuestionSource(), list));
		}
		list.add(question);
	}

	public List<QuestionGroup> getGroups(int type) {
		switch (type) {
			case 0:
				return typeGroups;
			case 1:
				return knowledgeGroups;
		}
		return sourceGroups;
	}
}
