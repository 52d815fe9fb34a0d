/*
 * Sorts a question list into three groupings: by question-type label, by knowledge-point name
 * (descending through every level of sub-points), and by question source. Each grouping keeps a
 * name-to-list map and an ordered list of collections. A group's map entry and its collection
 * share the same list object, so questions added later show in both. One shared instance holds the
 * state: initData stores the list and builds the groups, and removeQuestion changes only the
 * stored list until refreshData rebuilds them.
 */
package elearning.qsxt.course.train.exam.model;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.course.train.knowlexercise.model.KnowledgeModel;
import elearning.qsxt.quiz.bean.Question;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionsClassifyManager {
    public static final int TYPE = 0;
    public static final int CHAPTER = 1;
    public static final int EXAM = 2;

    /**
     * Lazily created inside a synchronized method, so every caller shares one set of maps and
     * collections.
     */
    private static QuestionsClassifyManager INSTANCE = null;

    public static synchronized QuestionsClassifyManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new QuestionsClassifyManager();
        }
        return INSTANCE;
    }

    private QuestionsClassifyManager() {
    }

    private Map<String, List<Question>> questionTypeMap = new HashMap<>();
    private Map<String, List<Question>> chapterMap = new HashMap<>();
    private Map<String, List<Question>> examMap = new HashMap<>();
    /**
     * The collections keep first-seen order of group names, which the HashMaps do not;
     * getCurCollection hands these out.
     */
    private List<QuestionClassifyCollection> typeCollection = new ArrayList<>();
    private List<QuestionClassifyCollection> chapterCollection = new ArrayList<>();
    private List<QuestionClassifyCollection> examCollection = new ArrayList<>();
    private List<Question> questionList = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so removeQuestion later removes from that
     * same list.
     */
    public void initData(List<Question> list) {
        questionList = list;
        classifyData();
    }


    public void classifyData() {
        // Clearing first matters because every classify call appends; rebuilding without it would
        // add each question to its groups a second time.
        clearData();
        for (Question item : questionList) {
            classifyByType(item);
            classifyByChapter(item, item.getKnowledgePoints());
            classifyByExam(item);
        }
    }

    public void clearData() {
        questionTypeMap.clear();
        chapterMap.clear();
        examMap.clear();
        typeCollection.clear();
        chapterCollection.clear();
        examCollection.clear();
    }

    public void classifyByType(Question item) {
        String typeName = getTypeName(item.getQuestionType());
        List<Question> curList = questionTypeMap.get(typeName);
        if (curList == null) {
            curList = new ArrayList<>();
            questionTypeMap.put(typeName, curList);
            // The collection wraps curList itself, so the add below and any later adds to this
            // group are visible through the collection too.
            typeCollection.add(
                    new QuestionClassifyCollection(
                            typeName, curList));
        }
        curList.add(item);
    }

    /**
     * Recurses into sub-knowledges, so a question tagged with point A whose child is B lands in
     * both the A and B groups. A name repeated in the tree adds the question to that group once
     * per occurrence.
     */
    public void classifyByChapter(Question item, List<KnowledgeModel> knowledgePoints) {
        if (!ListUtil.isEmpty(knowledgePoints)) {
            for (KnowledgeModel knowledgeModel : knowledgePoints) {
                List<Question> curList = chapterMap.get(knowledgeModel.getName());
                if (curList == null) {
                    curList = new ArrayList<>();
                    chapterMap.put(knowledgeModel.getName(), curList);
                    chapterCollection.add(
                            new QuestionClassifyCollection(
                                    knowledgeModel.getName(), curList));
                }
                curList.add(item);
                classifyByChapter(item, knowledgeModel.getSubKnowledges());
            }

        }
    }

    /**
     * Groups by getQuestionSource as the key; HashMap accepts a null source as a key of its own.
     */
    public void classifyByExam(Question item) {
        List<Question> curList = examMap.get(item.getQuestionSource());
        if (curList == null) {
            curList = new ArrayList<>();
            examMap.put(item.getQuestionSource(), curList);
            examCollection.add(
                    new QuestionClassifyCollection(
                            item.getQuestionSource(), curList));
        }
        curList.add(item);
    }

    /**
     * Maps codes 1 to 5 to fixed labels; any other code yields null, and classifyByType then files
     * those questions under a null key.
     */
    private String getTypeName(Integer type) {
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
                break;
        }
        return typeName;
    }

    /**
     * Any value other than TYPE or CHAPTER falls through to the exam grouping; getCurMap picks the
     * same way.
     */
    public List<QuestionClassifyCollection> getCurCollection(int collectionType) {
        return collectionType == TYPE ? typeCollection : collectionType == CHAPTER ? chapterCollection : examCollection;
    }

    public Map<String, List<Question>> getCurMap(int collectionType) {
        return collectionType == TYPE ? questionTypeMap : collectionType == CHAPTER ? chapterMap : examMap;
    }

    /**
     * Groups are not updated here; call refreshData afterwards to rebuild them without the removed
     * question.
     */
    public void removeQuestion(Question question) {
        this.questionList.remove(question);
    }

    public void refreshData() {
        classifyData();
    }
}
