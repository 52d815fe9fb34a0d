/*
 * Wraps a quiz-list response made of a status string, a message and the quizzes. Only the list can
 * be read back, and getQuizList returns null if setQuizList was never called.
 */
package elearning.qsxt.degree.course.quiz.model;

import java.util.List;

/**
 * 测验列表结果
 */
public class QuizListResult {
    private String hr;
    private String message;
    private List<Quiz> quizList;

    public void setHr(String hr) {
        this.hr = hr;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<Quiz> getQuizList() {
        return quizList;
    }

    public void setQuizList(List<Quiz> quizList) {
        this.quizList = quizList;
    }
}
