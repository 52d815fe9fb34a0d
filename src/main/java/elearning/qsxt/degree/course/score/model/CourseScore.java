/*
 * Holds one course's score record and the value conversions its getters apply, while the setters
 * store raw values. The weight getters turn stored fractions into whole percentages. The score
 * getters round to one decimal place through setDecimal. Module scores are kept in a public list
 * and looked up by title.
 */
package elearning.qsxt.degree.course.score.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CourseScore {
    /**
     * 教学计划课程ID
     */
    private String teachPlanCourseId;
    /**
     * 课程名称
     */
    private String courseName;
    /**
     * 课程所在学期
     */
    private int term;
    /**
     * 学习进度
     */
    private double learningProgress;
    /**
     * 平时成绩占比
     */
    private double usualWeight;
    /**
     * 考试成绩占比
     */
    private double examWeight;
    /**
     * 小计成绩占比
     */
    private double otherWeight;
    /**
     * 总分
     */
    private double totalScore;
    /**
     * 平时成绩
     */
    private double usualScore;
    /**
     * 考试成绩
     */
    private double examScore;
    /**
     * 小计成绩
     */
    private double otherScore;
    /**
     * 成绩模块
     */
    public List<ModuleScore> moduleScoreList = new ArrayList<>();

    public String getTeachPlanCourseId() {
        return teachPlanCourseId;
    }

    public void setTeachPlanCourseId(String teachPlanCourseId) {
        this.teachPlanCourseId = teachPlanCourseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public double getLearningProgress() {
        return learningProgress;
    }

    public void setLearningProgress(double learningProgress) {
        this.learningProgress = learningProgress;
    }

    /**
     * The weight is stored as a fraction and returned as a truncated percentage. For example, 0.3
     * becomes "0.3", moved two places to 30; 0.255 becomes 25.5, and intValue gives 25. The exam
     * and other weight getters below work the same way.
     */
    public int getUsualWeight() {
        return BigDecimal.valueOf(usualWeight).movePointRight(2).intValue();
    }

    public void setUsualWeight(double usualWeight) {
        this.usualWeight = usualWeight;
    }

    public int getExamWeight() {
        return BigDecimal.valueOf(examWeight).movePointRight(2).intValue();
    }

    public void setExamWeight(double examWeight) {
        this.examWeight = examWeight;
    }

    public int getOtherWeight() {
        return BigDecimal.valueOf(otherWeight).movePointRight(2).intValue();
    }

    public void setOtherWeight(double otherWeight) {
        this.otherWeight = otherWeight;
    }

    /**
     * Rounding happens only on read. The stored value stays unrounded, so repeated set and get
     * calls never compound rounding.
     */
    public double getTotalScore() {
        return setDecimal(totalScore);
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public double getUsualScore() {
        return setDecimal(usualScore);
    }

    public void setUsualScore(double usualScore) {
        this.usualScore = usualScore;
    }

    public double getExamScore() {
        return setDecimal(examScore);
    }

    public void setExamScore(double examScore) {
        this.examScore = examScore;
    }

    public double getOtherScore() {
        return setDecimal(otherScore);
    }

    public void setOtherScore(double otherScore) {
        this.otherScore = otherScore;
    }

    /**
     * This tests the raw stored fraction, not the percentage. A weight of 0.004 returns true here
     * even though getOtherWeight returns 0.
     */
    public boolean hasOtherScore() {
        return otherWeight != 0;
    }

    /**
     * Half-up at one decimal on the double's shortest decimal form, e.g. 85.25 becomes 85.3 and
     * 0.15 becomes 0.2.
     */
    private double setDecimal(double value) {
        return BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Returns the first module whose title equals the argument. When no module matches, it returns
     * a new ModuleScore with zero scores instead of null, so callers can read its getters without
     * a null check.
     */
    public ModuleScore getModuleScore(String title) {
        for (ModuleScore score : moduleScoreList) {
            if (score.getTitle().equals(title)) {
                return score;
            }
        }
        return new ModuleScore();
    }
}
