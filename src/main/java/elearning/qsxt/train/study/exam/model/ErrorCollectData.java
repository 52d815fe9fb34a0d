/*
 * Holds the wrong-question review records in one process-wide instance and groups them three ways:
 * by question type, by source chapter and by source exam. setQuestionList stores the list and
 * rebuilds every grouping. getCollection and getQuestionRecord then serve those groups by a
 * selector: 0 means type, 1 means chapter and any other value means exam, matching TYPE, CHAPTER
 * and EXAM. getQuestions turns one group into a page of Question objects loaded from the local
 * database and records the ids that had no local content. refreshCollection and
 * refreshQuestionList update the held records after a collect toggle, and refreshQuestionList also
 * rebuilds the groups.
 */
package elearning.qsxt.train.study.exam.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.course.exercise.model.Question;
import elearning.qsxt.train.course.exercise.model.QuestionCollection;
import elearning.qsxt.train.study.knowlexercise.dal.QuestionDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class ErrorCollectData {
    public static final int TYPE = 0;
    public static final int CHAPTER = 1;
    public static final int EXAM = 2;
    /**
     * Page size used by getQuestions for offsets; it is public and not final, while the page end
     * in getQuestions adds a literal 20.
     */
    public static int PER_SIZE = 20;

    private static ErrorCollectData instance = null;
    private Map<Integer, List<QuestionRecord>> typeRecordMap; // 错题回顾，每个题型所对应的数据列表
    private Map<String, List<QuestionRecord>> chapterRecordMap; // 错题回顾，关联章节所对应的数据列表
    private Map<String, List<QuestionRecord>> examRecordMap; // 错题回顾，关联考试所对应的数据列表
    /**
     * Display names keyed by chapter id. clearMap leaves this map and examNameMap untouched, so
     * names persist across rebuilds and are overwritten when an id reappears.
     */
    private Map<String, String> chapterNameMap;
    private Map<String, String> examNameMap;
    /**
     * The same list object the caller passed to setQuestionList; refreshQuestionList clears and
     * refills it in place.
     */
    private List<QuestionRecord> questionList;
    /**
     * Scratch set used only by refreshQuestionList while rebuilding questionList.
     */
    private Set<QuestionRecord> questionListSet;
    /**
     * Ids from the latest getQuestions call that had no local source.
     */
    private JSONArray questionIdArray;

    private ErrorCollectData() {
        typeRecordMap = new HashMap<Integer, List<QuestionRecord>>();
        chapterRecordMap = new HashMap<String, List<QuestionRecord>>();
        examRecordMap = new HashMap<String, List<QuestionRecord>>();
        chapterNameMap = new HashMap<String, String>();
        examNameMap = new HashMap<String, String>();
        questionListSet = new LinkedHashSet<QuestionRecord>();
        questionIdArray = new JSONArray();
    }

    /**
     * Double-checked creation under the class lock, so the maps are created once and shared by
     * every caller.
     */
    public static ErrorCollectData getInstance() {
        if (instance == null) {
            synchronized (ErrorCollectData.class) {
                if (instance == null) {
                    instance = new ErrorCollectData();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before refreshCollection or refreshQuestionList, since both dereference
     * questionList.
     */
    public void setQuestionList(List<QuestionRecord> list) {
        this.questionList = list;
        initQuestionByType();
    }

    public List<QuestionRecord> getQuestionList() {
        return questionList;
    }

    private void clearMap() {
        typeRecordMap.clear();
        chapterRecordMap.clear();
        examRecordMap.clear();
    }

    protected void initQuestionByType() {
        // The record maps are cleared first so that a rebuild never keeps entries from the
        // previous list.
        clearMap();
        if (!ListUtil.isEmpty(questionList)) {
            for (QuestionRecord item : questionList) {
                // The grouping key is the numeric questionType. getTypeName gives null for types
                // outside 1 to 5, but such an item is still grouped.
                List<QuestionRecord> list = typeRecordMap.get(item.getQuestionType());
                item.setQuestionId(item.getQuestionId());
                item.setIsCollection(item.isCollection());
                if (ListUtil.isEmpty(list)) {
                    list = new ArrayList<QuestionRecord>();
                    typeRecordMap.put(item.getQuestionType(), list);
                }
                item.setTypeName(getTypeName(item.getQuestionType()));
                list.add(item);
                // Each record files the item under its own source, so an item with one chapter
                // record and one exam record appears in both maps. Its sourseFromId ends as the
                // last record's typeId.
                if (!ListUtil.isEmpty(item.getRecords())) {
                    for (QuestionRecord.Record i : item.getRecords()) {
                        item.setSourseFromId(i.getTypeId());
                        String sourceFromName = i.getName();
                        // Type "0" is a chapter; every other value is treated as an exam.
                        if (i.getType().equals("0")) {
                            // 章节
                            putQuestionToChapterMap(item, sourceFromName);
                        } else {
                            putQuestionToExamMap(item, sourceFromName);
                        }
                    }
                }
            }
        }
    }

    /**
     * 功能: 将错题放入章节map表中
     *
     * @param questionItem 题目对象
     * @param chapterName  题目来源的章节名称
     */
    protected void putQuestionToChapterMap(QuestionRecord questionItem, String chapterName) {
        // Keyed by the item's sourseFromId, which initQuestionByType has just set to the current
        // record's typeId. The name is stored only when the id's list is first created, so within
        // one rebuild the first name seen for an id wins.
        List<QuestionRecord> list = chapterRecordMap.get(questionItem.getSourseFromId());
        if (ListUtil.isEmpty(list)) {
            list = new ArrayList<QuestionRecord>();
            chapterRecordMap.put(questionItem.getSourseFromId(), list);
            chapterNameMap.put(questionItem.getSourseFromId(), chapterName);
        }
        list.add(questionItem);
    }

    /**
     * 功能: 将错题放入考试map表中
     *
     * @param questionItem 题目对象
     * @param examName     题目来源的考试名称
     */
    protected void putQuestionToExamMap(QuestionRecord questionItem, String examName) {
        List<QuestionRecord> list = examRecordMap.get(questionItem.getSourseFromId());
        if (ListUtil.isEmpty(list)) {
            list = new ArrayList<QuestionRecord>();
            examRecordMap.put(questionItem.getSourseFromId(), list);
            examNameMap.put(questionItem.getSourseFromId(), examName);
        }
        list.add(questionItem);
    }

    /**
     * Each call builds a fresh list from the current map, ordered by HashMap key iteration rather
     * than by questionList order.
     */
    public List<QuestionCollection> getCollection(int chooseCollection) {
        if (chooseCollection == 0) {
            return getTypeCollection();
        } else if (chooseCollection == 1) {
            return getChapterCollection();
        } else {
            return getExamCollection();
        }
    }

    private List<QuestionCollection> getTypeCollection() {
        List<QuestionCollection> collectionList = new ArrayList<QuestionCollection>();
        if (typeRecordMap != null && !typeRecordMap.isEmpty()) {
            for (int i : typeRecordMap.keySet()) {
                QuestionCollection collection = new QuestionCollection();
                List<QuestionRecord> list = typeRecordMap.get(i);
                collection.setQuestionList(list);
                collection.setName(getTypeName(i));
                // The id is the type number as text, which getQuestionRecord turns back into a
                // number with Integer.parseInt when the selector is 0.
                collection.setId(i + "");
                collectionList.add(collection);
            }
        }
        return collectionList;
    }

    private List<QuestionCollection> getChapterCollection() {
        List<QuestionCollection> collectionList = new ArrayList<QuestionCollection>();
        if (chapterRecordMap != null && !chapterRecordMap.isEmpty()) {
            for (String i : chapterRecordMap.keySet()) {
                QuestionCollection collection = new QuestionCollection();
                List<QuestionRecord> list = chapterRecordMap.get(i);
                collection.setQuestionList(list);
                collection.setName(chapterNameMap.get(i));
                collection.setId(i);
                collectionList.add(collection);
            }
        }
        return collectionList;
    }

    private List<QuestionCollection> getExamCollection() {
        List<QuestionCollection> collectionList = new ArrayList<QuestionCollection>();
        if (examRecordMap != null && !examRecordMap.isEmpty()) {
            for (String i : examRecordMap.keySet()) {
                QuestionCollection collection = new QuestionCollection();
                List<QuestionRecord> list = examRecordMap.get(i);
                collection.setQuestionList(list);
                collection.setName(examNameMap.get(i));
                collection.setId(i);
                collectionList.add(collection);
            }
        }
        return collectionList;
    }

    /**
     * Codes 1 to 5 map to the type names listed on QuestionRecord.questionType; any other code
     * gives null.
     */
    private String getTypeName(Integer i) {
        String typeName = null;
        switch (i) {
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
     * 返回题目数据集合
     *
     * @param chooseCollection 标识数据类型
     * @param curEntryId       当前某种数据集里的某一项
     * @return 题目数据集合
     */
    public List<QuestionRecord> getQuestionRecord(int chooseCollection, String curEntryId) {
        List<QuestionRecord> questionRecords = null;
        if (chooseCollection == 0) {
            if (typeRecordMap != null) {
                // curEntryId must be numeric here, or Integer.parseInt throws
                // NumberFormatException; an unknown id returns null.
                questionRecords = typeRecordMap.get(Integer.parseInt(curEntryId));
            }
        } else if (chooseCollection == 1) {
            if (chapterRecordMap != null) {
                questionRecords = chapterRecordMap.get(curEntryId);
            }
        } else {
            if (examRecordMap != null) {
                questionRecords = examRecordMap.get(curEntryId);
            }
        }
        return questionRecords;
    }

    /**
     * 返回某种题型或某种集合下的题目数量
     *
     * @param chooseCollection 标识数据类型
     * @param curEntryId       当前某种数据集里的某一项
     * @return 某种题型或某种集合下的题目数量
     */
    public int getQuestionSize(int chooseCollection, String curEntryId) {
        // A null result from getQuestionRecord counts as zero.
        int size = 0;
        List<QuestionRecord> questionRecords = getQuestionRecord(chooseCollection, curEntryId);
        if (questionRecords == null) {
            size = 0;
        } else {
            size = questionRecords.size();
        }
        return size;
    }


    /**
     * curPosition is a zero-based page index; an empty or missing group returns null rather than
     * an empty list.
     */
    public List<Question> getQuestions(int chooseCollection, String curEntryId, int curPosition) {
        List<QuestionRecord> questionRecords = getQuestionRecord(chooseCollection, curEntryId);
        if (ListUtil.isEmpty(questionRecords)) {
            return null;
        } else {
            int rank;
            List<Question> questionList = new ArrayList<Question>();
            // Reset on every call, so it lists only this page's missing ids.
            questionIdArray = new JSONArray();
            // The page end is min(size, PER_SIZE*curPosition + 20). With 45 records and
            // curPosition 2, the loop runs i from 40 to 44 and gives 5 questions; curPosition 3
            // starts at 60 and returns an empty list.
            if (questionRecords.size() < PER_SIZE * curPosition + 20) {
                rank = questionRecords.size();
            } else {
                rank = PER_SIZE * curPosition + 20;
            }

            for (int i = PER_SIZE * curPosition; i < rank; i++) {
                QuestionRecord item = questionRecords.get(i);
                String questionSource = QuestionDao.getQuestionDao().getQuestionSource(item.getQuestionId());
                Question question = new Question();
                // 本地没有试题内容时只记录试题ID
                if (TextUtils.isEmpty(questionSource)) {
                    questionIdArray.put(item.getQuestionId());
                    question.setId(item.getQuestionId());
                } else {
                    // Local JSON replaces the blank question entirely; in both cases the collect
                    // flag then comes from the record.
                    question = new Gson().fromJson(questionSource, Question.class);
                }
                question.setCollect(item.isCollection());
                questionList.add(question);
            }
            return questionList;
        }
    }

    public JSONArray getQuestionIdArray() {
        return questionIdArray;
    }

    /**
     * 刷新题目的收藏状态
     *
     * @param question 要刷新的题目对象
     */
    public void refreshCollection(Question question) {
        // Every record with a matching id is updated. These are the same objects held in the group
        // maps, so the groups see the new flag without a rebuild.
        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.get(i).getQuestionId().equals(question.getId())) {
                questionList.get(i).setIsCollection(question.isCollect());
            }
        }
    }

    /**
     * 取消收藏后把该项从questionList中删除
     *
     * @param question 要删除的题目项
     */
    public void refreshQuestionList(Question question) {
        // The list is rebuilt through a LinkedHashSet. QuestionRecord defines no equals or
        // hashCode here, so entries match by identity, and the old list order stays.
        saveToSet();

        // Kept items are appended back to questionList in set order, while matching items are
        // dropped from both the set and the list.
        Iterator iterator = questionListSet.iterator();
        while (iterator.hasNext()) {
            QuestionRecord item = (QuestionRecord) iterator.next();
            if (item.getQuestionId().equals(question.getId())) {
                iterator.remove();
            } else {
                questionList.add(item);
            }
        }

        // The rebuild removes the deleted question from the group maps as well.
        initQuestionByType();
    }

    private void saveToSet() {
        questionListSet.clear();
        for (QuestionRecord item : questionList) {
            questionListSet.add(item);
        }
        // Clearing after the copy empties the caller's list object, so the set holds the only copy
        // until refreshQuestionList refills the list.
        questionList.clear();
    }

    public Map<Integer, List<QuestionRecord>> getTypeRecordMap() {
        return typeRecordMap;
    }

    /**
     * Selector 1 gives the chapter map; any other value, including 0, gives the exam map.
     */
    public Map<String, List<QuestionRecord>> getOtherMap(int chooseCollection) {
        return chooseCollection == 1 ? chapterRecordMap : examRecordMap;
    }

}
