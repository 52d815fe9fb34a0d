/*
 * Holds a student's influence ranking and score, along with the name and avatar address used to
 * display them. It has getters only, so the values come from deserialization.
 */
package elearning.qsxt.train.study.model;

/**
 * 学员影响力：排名（0 表示未上榜）和分数。Gson 按字段名填充
 */
public class Influence {
    private int ranking;
    private int score;
    private String studentName;
    private String studentHeaderUrl;

    public int getRanking() {
        return ranking;
    }

    public int getScore() {
        return score;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentHeaderUrl() {
        return studentHeaderUrl;
    }
}
