package elearning.qsxt.train.course.exam.model;

//H17STUB
public class ExamModel {
}
