/*
 * Groups a list of wrongly answered questions three ways (by question type, by chapter and by
 * exam) and hands each grouping out as QuestionCollection objects. One shared instance holds the
 * current list and the three maps. Each setter replaces the list, records whether it came from the
 * local database, and rebuilds every map through initQuestion. In database mode each question is
 * looked up through the paper and chapter DAOs and may land in several buckets, with display names
 * kept in nameIdMap. Otherwise a question goes to either the exam map or the chapter map, keyed by
 * its source id. Callers read the groups through getCollection or getQuestion after a setter has
 * run.
 */
package elearning.qsxt.train.course.exercise.model;

import elearning.qsxt.degree.find.exercise.dal.ChapterQuestionDao;
import elearning.qsxt.degree.find.exercise.dal.ChapterQuestionData;
import elearning.qsxt.degree.find.exercise.dal.DBHelper;
import elearning.qsxt.degree.find.exercise.dal.PaperQuestionDao;
import elearning.qsxt.degree.find.exercise.dal.PaperQuestionData;
import elearning.qsxt.utils.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Function：错题集管理类
 */
public class ErrorCollectAction {
    /**
     * Created lazily by getInstance and shared by every caller, so setting a new list replaces the
     * groups that all callers see.
     */
    private static ErrorCollectAction instance = null;
    /**
     * Decides the grouping rule in initQuestion and where getChapterCollection and
     * getExamCollection take display names from.
     */
    private boolean isFromDB; // 错题集是存在数据库 还是考试数据的list
    private List<Question> questionList; // 错题集
    private Map<Integer, List<Question>> typeMap = new HashMap<Integer, List<Question>>(); // 按题型整合的集合
    private Map<String, List<Question>> chapterMap = new HashMap<String, List<Question>>(); // 按节点整合的集合
    private Map<String, List<Question>> examMap = new HashMap<String, List<Question>>(); // 按来源整合的集合
    /**
     * Each key is the bucket id, an underscore and the grouping constant, so paper "p7" is stored
     * as "p7_3" and chapter "c2" as "c2_2", and an exam and a chapter with the same id do not
     * clash. It is filled only in database mode, and clearMap does not clear it.
     */
    private Map<String, String> nameIdMap = new HashMap<String, String>(); // id和name对应关系
    /**
     * These are public instance fields, not constants. getCollection and getQuestion compare the
     * caller's type against them, and they also form the suffix of nameIdMap keys.
     */
    public int TYPE = 1; // 题型
    public int CHAPTER = 2; // 节点
    public int EXAM = 3; // 考试

    private ErrorCollectAction() {
    }

    public static ErrorCollectAction getInstance() {
        // The unlocked test skips the lock once the instance exists. The second test inside the
        // lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ErrorCollectAction.class) {
                if (instance == null) {
                    instance = new ErrorCollectAction();
                }
            }
        }
        return instance;
    }

    /**
     * function:设置本地错题集list
     *
     * @param questionList
     */
    public void setDBQuestionList(List<Question> questionList) {
        // The list and the flag are stored before initQuestion runs, because grouping reads the
        // field and the flag decides whether DAO lookups happen.
        this.questionList = questionList;
        isFromDB = true;
        initQuestion();
    }

    /**
     * function:设置错题集list
     *
     * @param questionList
     */
    public void setQuestionList(List<Question> questionList) {
        // Same rebuild, but each question's fromFlag picks its single bucket, and group names
        // later come from the questions' sourceName.
        this.questionList = questionList;
        isFromDB = false;
        initQuestion();
    }

    /**
     * function:清空集合信息
     */
    private void clearMap() {
        typeMap.clear();
        examMap.clear();
        chapterMap.clear();
    }

    /**
     * function:两种方式获取错题集 数据库 和 考试来源List<Question>
     */
    private void initQuestion() {
        // Clearing first makes each call a full rebuild, so the setters and removeQuestion leave
        // no stale buckets. An empty or null list leaves all three maps empty.
        clearMap();
        if (!ListUtil.isEmpty(questionList)) {
            for (Question question : questionList) {
                // Every question lands in typeMap whatever the mode. A bucket list is created the
                // first time its type id appears.
                List<Question> questionTypeList = typeMap.get(question.getQuestionType());
                if (ListUtil.isEmpty(questionTypeList)) {
                    questionTypeList = new ArrayList<Question>();
                    typeMap.put(question.getQuestionType(), questionTypeList);
                }
                questionTypeList.add(question);
                // In database mode a question joins one exam group per paper row and one chapter
                // group per chapter row that the DAOs return. Otherwise fromFlag 1 sends it to the
                // exam map and any other value to the chapter map, with sourceId as the key.
                if (isFromDB) {
                    putQuestionToExamMap(question);
                    putQuestionToCharterMap(question);
                } else {
                    if (question.getFromFlag() == 1) {
                        putQuestionToExamMap(question);
                    } else {
                        putQuestionToCharterMap(question);
                    }
                }
            }
        }
    }

    /**
     * function:数据库取数 来源为考试的错题集
     *
     * @param question
     */
    private void putQuestionToExamMap(Question question) {
        // Any exception, such as a DAO failure, is printed and swallowed. That question then lacks
        // some or all exam groups while staying in typeMap.
        try {
            if (isFromDB) {
                PaperQuestionDao paperQuestionDao = new PaperQuestionDao(DBHelper.getInstance().getPaperDao());
                List<PaperQuestionData> paperQuestionDataList = paperQuestionDao.getByQuestionId(question.getId());
                for (PaperQuestionData paperQuestionData : paperQuestionDataList) {
                    List<Question> questions = examMap.get(paperQuestionData.getPaperId());
                    if (ListUtil.isEmpty(questions)) {
                        questions = new ArrayList<Question>();
                        examMap.put(paperQuestionData.getPaperId(), questions);
                        // The paper name is recorded only when the bucket is first created, so
                        // later rows for the same paper do not overwrite it.
                        nameIdMap.put(paperQuestionData.getPaperId() + "_" + EXAM, paperQuestionData.getPaperName());
                    }
                    questions.add(question);
                }
            } else {
                List<Question> questionExamList = examMap.get(question.getSourceId());
                if (ListUtil.isEmpty(questionExamList)) {
                    questionExamList = new ArrayList<Question>();
                    examMap.put(question.getSourceId(), questionExamList);
                }
                questionExamList.add(question);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * function:数据库取数 来源为做题的错题集
     *
     * @param question
     */
    private void putQuestionToCharterMap(Question question) {
        // Failures are swallowed as in the exam path, so a failed chapter lookup leaves the
        // question out of the chapter groups only.
        try {
            if (isFromDB) {
                ChapterQuestionDao chapterQuestionDao = new ChapterQuestionDao(DBHelper.getInstance()
                        .getChapterDao());
                List<ChapterQuestionData> chapterQuestions = chapterQuestionDao.getByQuestionId(question
                        .getId());
                for (ChapterQuestionData chapterQuestion : chapterQuestions) {
                    List<Question> questions = chapterMap.get(chapterQuestion.getChapterId());
                    if (ListUtil.isEmpty(questions)) {
                        questions = new ArrayList<Question>();
                        chapterMap.put(chapterQuestion.getChapterId(), questions);
                        nameIdMap.put(chapterQuestion.getChapterId() + "_" + CHAPTER,
                                chapterQuestion.getChapterName());
                    }
                    questions.add(question);
                }
            } else {
                List<Question> questionChapterList = chapterMap.get(question.getSourceId());
                if (ListUtil.isEmpty(questionChapterList)) {
                    questionChapterList = new ArrayList<Question>();
                    chapterMap.put(question.getSourceId(), questionChapterList);
                }
                questionChapterList.add(question);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * function:获取错题集
     *
     * @param type = 1:获取按题型的错题集； type = 2:获取按节点的错题集； type = 3:获取按考试的错题集
     * @return
     */
    public List<QuestionCollection> getCollection(int type) {
        // Only 1 and 2 are tested, so any other value, not just 3, yields the exam grouping;
        // getCollection(7) returns getExamCollection().
        return type == TYPE ? getTypeCollection() : (type == CHAPTER ? getChapterCollection() : getExamCollection());
    }

    /**
     * function:获取按题型的错题集
     *
     * @return
     */
    private List<QuestionCollection> getTypeCollection() {
        List<QuestionCollection> typeCollection = new ArrayList<QuestionCollection>();
        if (typeMap != null && !typeMap.isEmpty()) {
            // One collection is built per type id, in HashMap iteration order. The id is the type
            // number as text, so type 2 gives "2", which getQuestion parses back.
            for (Integer i : typeMap.keySet()) {
                QuestionCollection questionCollection = new QuestionCollection();
                questionCollection.setQuestionList(typeMap.get(i));
                questionCollection.setId(i + "");
                questionCollection.setTypeId(TYPE);
                // Type ids outside 1 to 5 get a null name from getTypeName.
                questionCollection.setName(getTypeName(i));
                typeCollection.add(questionCollection);
            }
        }
        return typeCollection;
    }

    /**
     * function:获取按节点的错题集
     *
     * @return
     */
    private List<QuestionCollection> getChapterCollection() {
        List<QuestionCollection> chapterCollection = new ArrayList<QuestionCollection>();
        if (chapterMap != null && !chapterMap.isEmpty()) {
            for (String key : chapterMap.keySet()) {
                QuestionCollection questionCollection = new QuestionCollection();
                questionCollection.setQuestionList(chapterMap.get(key));
                questionCollection.setId(key);
                questionCollection.setTypeId(CHAPTER);
                if (isFromDB) {
                    questionCollection.setName(nameIdMap.get(key + "_" + CHAPTER));
                } else {
                    // Outside database mode the name is the sourceName of whichever question was
                    // grouped first. Buckets are never empty, since each is created on its first
                    // add.
                    questionCollection.setName(chapterMap.get(key).get(0).getSourceName());
                }
                chapterCollection.add(questionCollection);
            }
        }
        return chapterCollection;
    }

    /**
     * function:获取按考试的的错题集
     *
     * @return
     */
    private List<QuestionCollection> getExamCollection() {
        List<QuestionCollection> examCollection = new ArrayList<QuestionCollection>();
        if (examMap != null && !examMap.isEmpty()) {
            for (String key : examMap.keySet()) {
                QuestionCollection questionCollection = new QuestionCollection();
                questionCollection.setQuestionList(examMap.get(key));
                questionCollection.setId(key);
                questionCollection.setTypeId(EXAM);
                if (isFromDB) {
                    // In database mode a paper whose name was never recorded yields a null name
                    // here.
                    questionCollection.setName(nameIdMap.get(key + "_" + EXAM));
                } else {
                    questionCollection.setName(examMap.get(key).get(0).getSourceName());
                }
                examCollection.add(questionCollection);
            }
        }
        return examCollection;
    }

    /**
     * function:通过题型id、节点、考试获取错题
     *
     * @param type => type = 1:获取按题型的错题集； type = 2:获取按节点的错题集； type = 3:获取按考试的错题集
     * @param key  => 题型id、节点Id、考试Id
     * @return
     */
    public List<Question> getQuestion(int type, String key) {
        // Returns null when no bucket matches the key. Any type other than 1 or 2 searches
        // examMap. The list returned is the map's own bucket, so changing it changes the grouping
        // until the next rebuild.
        List<Question> list = null;
        if (type == TYPE) {
            if (typeMap != null) {
                // For type 1 the key must parse as an integer such as "3"; otherwise
                // Integer.parseInt throws NumberFormatException.
                list = typeMap.get(Integer.parseInt(key));
            }
        } else if (type == CHAPTER) {
            if (chapterMap != null) {
                list = chapterMap.get(key);
            }
        } else {
            if (examMap != null) {
                list = examMap.get(key);
            }
        }
        return list;
    }

    /**
     * function:获取typeID的typename
     *
     * @param i typeID
     * @return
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
     * function:删除问题
     *
     * @param question
     */
    public void removeQuestion(Question question) {
        // Removal matches by Question.equals, and the whole grouping is then rebuilt. In database
        // mode this repeats the DAO lookups for every remaining question.
        questionList.remove(question);
        initQuestion();
    }
}
