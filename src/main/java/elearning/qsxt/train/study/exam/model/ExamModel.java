package elearning.qsxt.train.study.exam.model;

//H17STUB
public class ExamModel {
}
