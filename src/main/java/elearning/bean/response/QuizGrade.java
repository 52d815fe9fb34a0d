/*
 * Holds one quiz grade as plain data: a name, a score kept as a double so fractional scores fit,
 * and a comment.
 */
package elearning.bean.response;

public class QuizGrade {
    private String name;
    private double score;
    private String comment;

    public String getName() {
        return name;
    }

    public double getScore() {
        return score;
    }

    public String getComment() {
        return comment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
