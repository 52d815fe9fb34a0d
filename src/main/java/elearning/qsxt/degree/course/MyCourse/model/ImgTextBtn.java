package elearning.qsxt.degree.course.MyCourse.model;

public class ImgTextBtn {
}
