/*
 * Has getters only, so its values have to be put in by field-based deserialization; any missing
 * field keeps its Java default, such as 0, 0.0 or false.
 */
package elearning.qsxt.train.course.exam.model;

/**
 * 课程试卷列表的一项（Gson 按字段名填充）：总分、学员得分、答题时限（秒）和是否已交卷
 */
public class ExamModel {
    private String quizId;
    private String name;
    private double totalScore;
    private double userScore;
    /**
     * Holds 0 when the server sends no limit.
     */
    private long totalTime;
    private boolean submited;

    public String getQuizId() {
        return quizId;
    }

    public String getName() {
        return name;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public double getUserScore() {
        return userScore;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public boolean isSubmited() {
        return submited;
    }
}
