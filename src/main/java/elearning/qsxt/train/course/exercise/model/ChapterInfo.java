/*
 * A node of the exercise chapter tree whose child list is never null, so hasChilds and tree walks
 * need no null check. addChildChapter copies the given list, so later changes to the caller's list
 * don't reach the tree, and passing null clears the children. lvl, parentId and isExpanded hold
 * display state beside the counts from the server.
 */
package elearning.qsxt.train.course.exercise.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 练习的章节（知识点）树的一个节点：题目数、已答数、答对数和各题型的题目数。
 * lvl 和 parentId 由 ChapterTreeView 在展示前设置，isExpanded 记录节点是否展开
 */
public class ChapterInfo {
    private String knowledgeId;
    private String chapterName;
    /**
     * Counts are stored as received; nothing here keeps correctCount within answerCount or
     * answerCount within totalCount.
     */
    private int totalCount;
    private int answerCount;
    private int correctCount;
    private List<QuestionType> questionTypes;
    /**
     * Starts empty, and addChildChapter, its only other writer, always assigns a new non-null
     * list.
     */
    private List<ChapterInfo> childChapters = new ArrayList<ChapterInfo>();
    private int lvl;
    private String parentId;
    /**
     * A public field read and written directly; it starts false, so every node begins collapsed.
     */
    public boolean isExpanded;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public List<QuestionType> getQuestionTypes() {
        return questionTypes;
    }

    public void setQuestionTypes(List<QuestionType> questionTypes) {
        this.questionTypes = questionTypes;
    }

    /**
     * 子节点从不为 null
     */
    public List<ChapterInfo> getChildChapters() {
        return childChapters;
    }

    /**
     * 设置子节点：原有的子节点被给定的列表取代
     */
    public void addChildChapter(List<ChapterInfo> children) {
        // Copying gives the node its own list: pass a list of two chapters, then clear that list,
        // and the node still has two children.
        List<ChapterInfo> list = new ArrayList<ChapterInfo>();
        // Null input leaves an empty child list rather than null.
        if (children != null) {
            list.addAll(children);
        }
        childChapters = list;
    }

    public boolean hasChilds() {
        // A node given an empty list counts as a leaf.
        return !childChapters.isEmpty();
    }

    public int getLvl() {
        return lvl;
    }

    public void setLvl(int lvl) {
        this.lvl = lvl;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * 一种题型（0 表示全部题型）及其题目数
     */
    public class QuestionType {
        /**
         * QuestionType is a non-static inner class, so each instance belongs to an enclosing
         * ChapterInfo.
         */
        private int questionType;
        private int questionCount;

        public int getQuestionType() {
            return questionType;
        }

        public void setQuestionType(int questionType) {
            this.questionType = questionType;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }
    }
}
