/*
 * Plain holder for one exercise paper's id, name, question count and scores, with no logic.
 */
package elearning.qsxt.train.course.exercise.model;

/**
 * 一份练习（试卷）：题目数、总分和学员得分
 */
public class Exercise {
    private String exerciseId;
    private String exerciseName;
    private int totalCount;
    /**
     * Scores are doubles, so fractional values such as 2.5 are kept.
     */
    private double totalScore;
    /**
     * Has no setter here, so it cannot be changed through this class after the object is filled.
     */
    private double tokenScore;

    public String getExerciseId() {
        return exerciseId;
    }

    public void setExerciseId(String exerciseId) {
        this.exerciseId = exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public double getTokenScore() {
        return tokenScore;
    }
}
