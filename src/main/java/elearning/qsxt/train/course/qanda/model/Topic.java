package elearning.qsxt.train.course.qanda.model;

//H17STUB
public class Topic {
}
