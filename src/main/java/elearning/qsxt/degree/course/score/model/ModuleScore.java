/*
 * Holds one scoring module of a course: its title, rule text, full mark and points earned. Both
 * marks are rounded to one decimal on read.
 */
package elearning.qsxt.degree.course.score.model;

import java.math.BigDecimal;

public class ModuleScore {
    private String title;
    private String scoreRule;
    private double totalScore;
    private double scored;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getScoreRule() {
        return scoreRule;
    }

    public void setScoreRule(String scoreRule) {
        this.scoreRule = scoreRule;
    }

    public double getTotalScore() {
        return BigDecimal.valueOf(totalScore).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public double getScored() {
        return BigDecimal.valueOf(scored).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setScored(double scored) {
        this.scored = scored;
    }

    /**
     * Computes from the raw, unrounded fields and truncates toward zero, so 17.5 of 20 gives 87.
     * The empty ModuleScore that CourseScore.getModuleScore returns has both fields at 0; 0/0 is
     * NaN, and casting it gives 0.
     */
    public int getProgress() {
        return (int) (scored / totalScore * 100);
    }
}
