/*
 * Holds one quiz's questions, together with its id, name, type and the time the student spent on
 * the previous attempt. The question list starts as an empty ArrayList, so a new instance returns
 * an empty list rather than null until setQuestions replaces it.
 */
package elearning.qsxt.train.study.exam.model;

import elearning.qsxt.train.course.exercise.model.Question;

import java.util.ArrayList;
import java.util.List;

/**
 * 一份试卷的题目，以及学员上次作答所用的时间
 */
public class ExamContent {
    private int quizId;
    private String name;
    private int type;
    /**
     * Stored as a long without conversion; the unit follows whatever source fills it.
     */
    private long timeSpend;
    private List<Question> questions = new ArrayList<Question>();

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimeSpend() {
        return timeSpend;
    }

    public void setTimeSpend(long timeSpend) {
        this.timeSpend = timeSpend;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * Replaces the list by reference; passing null makes getQuestions return null afterwards.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }
}
