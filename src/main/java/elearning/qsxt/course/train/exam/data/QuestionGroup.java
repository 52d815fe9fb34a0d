/*
 * Pairs a group name with its questions. The list is held by reference, so QuestionGrouper keeps
 * adding to it after the group is built.
 */
package elearning.qsxt.course.train.exam.data;

import elearning.qsxt.question.bean.Question;

import java.util.List;

/**
 * 问题分组
 */
public class QuestionGroup {
    private String name;
    private List<Question> questions;

    public QuestionGroup(String name, List<Question> questions) {
        this.name = name;
        this.questions = questions;
    }

    public String getName() {
        return name;
    }

    public List<Question> getQuestions() {
        return questions;
    }
}
