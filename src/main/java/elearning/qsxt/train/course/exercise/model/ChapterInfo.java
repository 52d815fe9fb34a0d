package elearning.qsxt.train.course.exercise.model;

//H17STUB
public class ChapterInfo {
}
