package elearning.qsxt.course.train.exam.model;

import elearning.qsxt.quiz.bean.Question;

import java.util.List;

/**
 * One group of questions and its name (a question type, a knowledge point or a question source).
 * The list is the one the grouping map holds, so the group sees later additions.
 */
public class QuestionClassifyCollection {

    private final String name;
    private final List<Question> questions;

    public QuestionClassifyCollection(String name, List<Question> questions) {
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
