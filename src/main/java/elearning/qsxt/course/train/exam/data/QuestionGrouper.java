/*
 * Sorts one question list three ways: by question type name, by knowledge-point name and by
 * question source. Each way keeps a name-to-questions map and a list of QuestionGroup objects in
 * first-seen order, and both share the same inner lists. setQuestions rebuilds all six collections
 * at once. The getters pick a grouping by code: 0 for type, 1 for knowledge and any other value
 * for source.
 */
package elearning.qsxt.course.train.exam.data;

import com.obrario.libcommon.utils.ListUtil;

import elearning.qsxt.course.model2.KnowledgeNode;
import elearning.qsxt.question.bean.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 问题分组器
 */
public class QuestionGrouper {
    /**
     * Each map value is the same list object that the matching QuestionGroup holds, so one add
     * shows in both.
     */
    private final Map<String, List<Question>> byType = new HashMap<>();
    private final Map<String, List<Question>> byKnowledge = new HashMap<>();

    private final Map<String, List<Question>> bySource = new HashMap<>();
    private final List<QuestionGroup> typeGroups = new ArrayList<>();
    private final List<QuestionGroup> knowledgeGroups = new ArrayList<>();
    private final List<QuestionGroup> sourceGroups = new ArrayList<>();
    private List<Question> questions = new ArrayList<>();

    private QuestionGrouper() {
    }

    /**
     * Leaves the questions field alone; only the derived groupings are reset.
     */
    private void clearAll() {
        byType.clear();
        byKnowledge.clear();
        bySource.clear();
        typeGroups.clear();
        knowledgeGroups.clear();
        sourceGroups.clear();
    }

    private static QuestionGrouper instance = null;

    public static synchronized QuestionGrouper getInstance() {
        if (instance == null) {
            instance = new QuestionGrouper();
        }
        return instance;
    }

    /**
     * Keeps the caller's list by reference. A null list makes regroup's loop throw
     * NullPointerException.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
        regroup();
    }

    private void regroup() {
        clearAll();
        for (Question q : questions) {
            groupByType(q);
            groupByKnowledge(q, q.getKnowledgePoints());
            groupBySource(q);
        }
    }

    /**
     * For example, questions A of type X, B of type Y and C of type X give typeGroups [X: A, C]
     * and [Y: B], ordered by first appearance.
     */
    private void groupByType(Question q) {
        String name = q.getQuestionTypeName();
        List<Question> groupQuestions = byType.get(name);
        if (groupQuestions == null) {
            groupQuestions = new ArrayList<>();
            byType.put(name, groupQuestions);
            typeGroups.add(new QuestionGroup(name, groupQuestions));
        }
        groupQuestions.add(q);
    }

    /**
     * Recurses into sub-knowledges, so a question tagged with point P that has sub-point S lands
     * in both the P and S groups. If one name is reached twice, the question is added to that
     * group twice.
     */
    private void groupByKnowledge(Question q, List<KnowledgeNode> knowledges) {
        if (ListUtil.isEmpty(knowledges)) {
            return;
        }
        for (KnowledgeNode kp : knowledges) {
            List<Question> groupQuestions = byKnowledge.get(kp.getName());
            if (groupQuestions == null) {
                groupQuestions = new ArrayList<>();
                byKnowledge.put(kp.getName(), groupQuestions);
                knowledgeGroups.add(new QuestionGroup(kp.getName(), groupQuestions));
            }
            groupQuestions.add(q);
            groupByKnowledge(q, kp.getSubKnowledges());
        }
    }


    /**
     * Returns the live map, so callers see the next regroup's contents.
     */
    public Map<String, List<Question>> getGroupMap(int orderBy) {
        Map<String, List<Question>> map;
        if (orderBy == 0) {
            map = this.byType;
        } else if (orderBy == 1) {
            map = this.byKnowledge;
        } else {
            map = this.bySource;
        }
        return map;
    }

    private void groupBySource(Question q) {
        // HashMap accepts a null key, so questions without a source form a group named null.
        List<Question> groupQuestions = bySource.get(q.getQuestionSource());
        if (groupQuestions == null) {
            groupQuestions = new ArrayList<>();
            bySource.put(q.getQuestionSource(), groupQuestions);
            sourceGroups.add(new QuestionGroup(q.getQuestionSource(), groupQuestions));
        }
        groupQuestions.add(q);
    }

    /**
     * Returns the live group list in first-seen order.
     */
    public List<QuestionGroup> getGroups(int orderBy) {
        if (orderBy == 0) {
            return typeGroups;
        }
        if (orderBy == 1) {
            return knowledgeGroups;
        }
        return this.sourceGroups;
    }
}
