/*
 * Holds a module's score rule, its total points and its earned points. The getters round both
 * scores to one decimal place, while getProgress works on the raw values.
 */
package elearning.qsxt.course.degree.bean;

import java.math.BigDecimal;

public class ModuleScore {
    private String scoreRule;
    private double totalScore;
    private double scored;

    public ModuleScore() {
    }

    public ModuleScore(String rule, double total, double scored) {
        this.scoreRule = rule;
        this.totalScore = total;
        this.scored = scored;
    }

    public String getScoreRule() {
        return scoreRule;
    }

    public void setScoreRule(String scoreRule) {
        this.scoreRule = scoreRule;
    }

    public double getTotalScore() {
        // BigDecimal.valueOf rounds the shortest decimal form of the double, so 2.25 gives 2.3
        // and 0.15 gives 0.2.
        return BigDecimal.valueOf(totalScore).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    /**
     * Rounds the same way as getTotalScore.
     */
    public double getScored() {
        return BigDecimal.valueOf(scored).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public void setScored(double scored) {
        this.scored = scored;
    }
    /**
     * Uses the unrounded fields and truncates toward zero, so 45 of 60 gives 75 and 59.9 of 60
     * gives 99. A zero total yields NaN or Infinity before the cast, which then becomes 0 or
     * Integer.MAX_VALUE.
     */
    public int getProgress(){
        return (int)(scored/totalScore*100);
    }
}
