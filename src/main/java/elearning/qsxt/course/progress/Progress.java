package elearning.qsxt.course.progress;

/**
 * A module's score progress: the rule text (name), the maximum score (total) and the score earned
 * (done). The empty one has a total of 0.
 */
public class Progress {

    private String name;
    private double total;
    private double done;

    public Progress() {
    }

    public Progress(String name, double total, double done) {
        this.name = name;
        this.total = total;
        this.done = done;
    }

    public String getName() {
        return name;
    }

    public double getTotal() {
        return total;
    }

    public double getDone() {
        return done;
    }

    /**
     * done out of total in whole percent, 0 to 100.
     */
    public int getPercent() {
        if (total <= 0) {
            return 0;
        }
        return (int) Math.max(0, Math.min(100, Math.round(done * 100 / total)));
    }
}
