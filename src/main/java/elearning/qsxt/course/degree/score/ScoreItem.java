/*
 * Holds a named score and its maximum, returning both rounded to one decimal place and the share
 * earned as a whole-number percent.
 */
package elearning.qsxt.course.degree.score;

import java.math.BigDecimal;

public class ScoreItem {

    private String name;
    private double total;
    private double score;

    public ScoreItem() {
    }

    public ScoreItem(String name, double total, double score) {
        this.name = name;
        this.total = total;
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public double getTotal() {
        BigDecimal total = BigDecimal.valueOf(this.total);
        // Rounds half up to one decimal place, so a stored 2.45 is returned as 2.5.
        return total.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public double getScore() {
        BigDecimal score = BigDecimal.valueOf(this.score);
        return score.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public int getPercent() {
        // Uses the unrounded fields and truncates, so 45.5 of 60 gives 75.
        return (int) (score / total * 100);
    }
}
