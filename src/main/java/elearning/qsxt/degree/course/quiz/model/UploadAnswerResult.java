package elearning.qsxt.degree.course.quiz.model;

public class UploadAnswerResult {
}
