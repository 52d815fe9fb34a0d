package elearning.qsxt.degree.more.selectcourse.entity;

public class SelectCourse {
}
