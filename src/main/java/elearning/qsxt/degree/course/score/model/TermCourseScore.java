package elearning.qsxt.degree.course.score.model;

public class TermCourseScore {
}
