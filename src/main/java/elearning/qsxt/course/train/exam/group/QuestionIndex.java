/*
 * Indexes a list of questions three ways: by question type, by knowledge point and by question
 * source. load stores the list and calls indexAll, which clears everything and then files each
 * question with the three index methods. Each index keeps a map from key to question list, plus a
 * group list that wraps those same list objects in first-seen key order. getGroups and getMap pick
 * one of the three indexes by a numeric code. One shared instance is reached through getInstance.
 */
package elearning.qsxt.course.train.exam.group;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.course.model2.KnowledgeNode;
import elearning.qsxt.question.bean.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionIndex {

	/**
	 * Created lazily by the synchronized getInstance, so every caller shares these indexes.
	 */
	private static QuestionIndex instance = null;

	/**
	 * Each QuestionGroup wraps the very list stored in the matching map, so the two views never
	 * disagree.
	 */
	private List<QuestionGroup> typeGroups;
	private List<QuestionGroup> knowledgeGroups;
	private List<QuestionGroup> sourceGroups;

	private Map<String, List<Question>> byType = new HashMap<String, List<Question>>();
	private Map<String, List<Question>> byKnowledge = new HashMap<String, List<Question>>();
	private Map<String, List<Question>> bySource = new HashMap<String, List<Question>>();

	private List<Question> questions = new ArrayList<>();

	private QuestionIndex() {
		typeGroups = new ArrayList<QuestionGroup>();
		knowledgeGroups = new ArrayList<QuestionGroup>();
		sourceGroups = new ArrayList<QuestionGroup>();
	}

	public static synchronized QuestionIndex getInstance() {
		if (instance == null) {
			instance = new QuestionIndex();
		}
		return instance;
	}

	public void load(List<Question> questions) {
		// Keeps the caller's list itself rather than a copy, then rebuilds all indexes from it.
		this.questions = questions;
		indexAll();
	}

	public void indexAll() {
		// Clearing first stops a second indexAll from adding every question twice.
		clear();
		for (Question question : questions) {
			indexByType(question);
			indexByKnowledge(question, question.getKnowledgePoints());
			indexBySource(question);
		}
	}

	public void clear() {
		byType.clear();
		byKnowledge.clear();
		bySource.clear();
		typeGroups.clear();
		knowledgeGroups.clear();
		sourceGroups.clear();
	}

	public void indexByType(Question question) {
		// Unboxing means a null type throws, while any code outside 1 to 5 yields a null key, so
		// all such questions share one group.
		String type = typeName(question.getQuestionType());
		List<Question> qlist = byType.get(type);
		if (qlist == null) {
			qlist = new ArrayList<Question>();
			byType.put(type, qlist);
			// Later adds to qlist also appear in this group, since both hold the same list.
			typeGroups.add(new QuestionGroup(type, qlist));
		}
		qlist.add(question);
	}

	public void indexByKnowledge(Question question, List<KnowledgeNode> knowledgeList) {
		// Leaf nodes end the recursion here when they have no sub-knowledges.
		if (ListUtil.isEmpty(knowledgeList)) return;
		for (KnowledgeNode knowledge : knowledgeList) {
			List<Question> qlist = byKnowledge.get(knowledge.getName());
			if (qlist == null) {
				qlist = new ArrayList<Question>();
				byKnowledge.put(knowledge.getName(), qlist);
				knowledgeGroups.add(new QuestionGroup(knowledge.getName(), qlist));
			}
			qlist.add(question);
			// Also files the question under every descendant, so a point A with child B puts it in
			// both A and B, and a name repeated in the tree adds it twice.
			indexByKnowledge(question, knowledge.getSubKnowledges());
		}
	}

	public void indexBySource(Question question) {
		List<Question> qlist = bySource.get(question.getQuestionSource());
		if (qlist == null) {
			qlist = new ArrayList<Question>();
			bySource.put(question.getQuestionSource(), qlist);
			sourceGroups.add(new QuestionGroup(question.getQuestionSource(), qlist));
		}
		qlist.add(question);
	}

	private String typeName(Integer type) {
		String typeName = null;
		switch (type) {
		case 1:
			typeName = "单选题";
			break;
		case 2:
			typeName = "多选题";
			break;
		case 3:
			typeName = "问答题";
			break;
		case 4:
			typeName = "综合题";
			break;
		case 5:
			typeName = "填空题";
		}
		return typeName;
	}

	/**
	 * 0 selects type, 1 knowledge and any other value source; the live lists are returned, not
	 * copies.
	 */
	public List<QuestionGroup> getGroups(int groupBy) {
		if (groupBy == 0) {
			return typeGroups;
		} else if (groupBy == 1) {
			return knowledgeGroups;
		} else {
			return sourceGroups;
		}
	}

	public Map<String, List<Question>> getMap(int groupBy) {
		if (groupBy == 0) {
			return byType;
		} else if (groupBy == 1) {
			return byKnowledge;
		} else {
			return bySource;
		}
	}
}
