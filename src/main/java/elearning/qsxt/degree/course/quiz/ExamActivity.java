/*
 * Exam screen that keeps the whole quiz flow but shows no timer.
 */
package elearning.qsxt.degree.course.quiz;

public class ExamActivity extends QuizContentActivity{

	@Override
	protected void showTime() {

	}
}
