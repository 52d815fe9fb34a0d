/*
 * Describes one entry in a list of quizzes or exams. name and type have getters only, so their
 * values come from deserialization, while answered and the score can also be changed locally after
 * an attempt.
 */
package elearning.qsxt.train.study.exam.model;

/**
 * 一份自测或考试（试卷列表接口的一项，Gson 按字段名填充）：是否已作答及学员得分
 */
public class ExamModel {
    private int quizId;
    private String name;
    private int type;
    private boolean answered;
    /**
     * Kept as a double so fractional scores are not rounded.
     */
    private double studentScore;

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean answered) {
        this.answered = answered;
    }

    public double getStudentScore() {
        return studentScore;
    }

    public void setStudentScore(double studentScore) {
        this.studentScore = studentScore;
    }
}
