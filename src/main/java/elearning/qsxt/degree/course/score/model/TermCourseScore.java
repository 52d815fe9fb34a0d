/*
 * Groups the course scores of one term under that term's id. termId is an Integer and so can be
 * null, and a caller that unboxes it must check first.
 */
package elearning.qsxt.degree.course.score.model;

import java.util.List;

/**
 * 一个学期的课程成绩
 */
public class TermCourseScore {
    private Integer termId;
    private List<CourseScore> courseScores;

    public Integer getTermId() {
        return termId;
    }

    public void setTermId(Integer termId) {
        this.termId = termId;
    }

    public List<CourseScore> getCourseScores() {
        return courseScores;
    }

    public void setCourseScores(List<CourseScore> courseScores) {
        this.courseScores = courseScores;
    }
}
