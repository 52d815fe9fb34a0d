/*
 * Pairs a Question with what it is worth in one quiz. StudentQuestion reads both the score and the
 * question through its quizQuestion field.
 */
package elearning.qsxt.degree.course.quiz.model;

import java.io.Serializable;

/**
 * 测验中的一道题及其分值
 */
public class QuizQuestion implements Serializable {
    private double score;
    private Question question;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public Question getQuestion() {
        return question;
    }

    public void setQuestion(Question question) {
        this.question = question;
    }
}
