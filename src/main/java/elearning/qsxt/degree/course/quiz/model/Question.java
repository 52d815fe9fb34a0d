/*
 * Describes one quiz question: its type code, title and description, solution, analysis, status,
 * options and, for a question with parts, its sub-questions. getQuestionType fulfils BaseQuestion
 * straight from the stored field. The list getters return the stored lists themselves, so a
 * caller's changes to them show up in this object.
 */
package elearning.qsxt.degree.course.quiz.model;

import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;

import java.util.List;

/**
 * 题目：题型见 BaseQuestion，阅读理解题的小题在 questionList 中
 */
public class Question extends BaseQuestion {
    private String courseId;
    /**
     * This class has no setter for courseId, parentId, referenced or questionList. A question
     * built only through the setters leaves them null or false.
     */
    private String parentId;
    private int questionType;
    private String title;
    private String description;
    private String solution;
    private String analysis;
    private String status;
    private boolean referenced;
    /**
     * Null until setOptionList is called, so code that iterates the options must check for null
     * first.
     */
    private List<Option> optionList;
    /**
     * Sub-questions are of this same type, so each one can carry its own options and, in turn, its
     * own sub-questions.
     */
    private List<Question> questionList;

    public String getCourseId() {
        return courseId;
    }

    public String getParentId() {
        return parentId;
    }

    @Override
    public int getQuestionType() {
        return questionType;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isReferenced() {
        return referenced;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    public List<Question> getQuestionList() {
        return questionList;
    }
}
