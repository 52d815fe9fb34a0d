package elearning.qsxt.degree.course.examschedule;

public class ExamSchedule {
}
