/*
 * Joins one student's work on one quiz question to the question itself. The answer and the earned
 * score are stored directly. The type, description, solution, analysis, options and the question's
 * worth are read through quizQuestion on every call, so nothing is copied and later changes to
 * that question show through. Answers to the parts of a question are kept as child objects in
 * subStudentQuestions.
 */
package elearning.qsxt.degree.course.quiz.model;

import elearning.qsxt.degree.course.quiz.model.base.BaseQuestion;

import java.util.List;

/**
 * 学生在一次测验中的一道题：作答、得分，以及题目本身（quizQuestion）。
 * 题型、题干、答案、解析和选项取自题目；题目未解析到时为默认值。
 */
public class StudentQuestion extends BaseQuestion {
    private String quizId;
    private int id;
    private int studentId;
    private int teacherId;
    private int quizQuestionId;
    private String answer;
    private String comments;
    /**
     * The score the student earned. It only has a setter, and getQuestionScore does not read it.
     */
    private double score;
    private QuizQuestion quizQuestion;
    /**
     * One StudentQuestion per part. Each child resolves its own quizQuestion, so a child's type
     * and options come from its own question, not from the parent's.
     */
    private List<StudentQuestion> subStudentQuestions;

    /**
     * Folds both missing levels, no quizQuestion or a quizQuestion without a question, into null,
     * so each getter below needs only one check.
     */
    private Question getQuestion() {
        return quizQuestion == null ? null : quizQuestion.getQuestion();
    }

    @Override
    public int getQuestionType() {
        return getQuestion() == null ? 0 : getQuestion().getQuestionType();
    }

    public String getDescription() {
        return getQuestion() == null ? null : getQuestion().getDescription();
    }

    public String getSolution() {
        return getQuestion() == null ? null : getQuestion().getSolution();
    }

    public String getAnalysis() {
        return getQuestion() == null ? null : getQuestion().getAnalysis();
    }

    public List<Option> getOptions() {
        return getQuestion() == null ? null : getQuestion().getOptionList();
    }

    /**
     * 本题分值（不是学生得分）
     */
    public double getQuestionScore() {
        // Returns 0 rather than throwing when no quizQuestion is attached.
        return quizQuestion == null ? 0 : quizQuestion.getScore();
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public int getQuizQuestionId() {
        return quizQuestionId;
    }

    public void setQuizQuestionId(int quizQuestionId) {
        this.quizQuestionId = quizQuestionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setQuizQuestion(QuizQuestion quizQuestion) {
        this.quizQuestion = quizQuestion;
    }

    public List<StudentQuestion> getSubStudentQuestions() {
        return subStudentQuestions;
    }

    public void setSubStudentQuestions(List<StudentQuestion> subStudentQuestions) {
        this.subStudentQuestions = subStudentQuestions;
    }
}
