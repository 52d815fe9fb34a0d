package elearning.qsxt.course.degree.view;

import android.content.Context;

import elearning.bean.response.CourseQuizResponse;
import elearning.qsxt.course.train.exam.view.ExamItemView;

/**
 * One exam-sprint paper tile, drawn like the training exam tiles.
 */
public class ExamSprintItemView extends ExamItemView {

    public ExamSprintItemView(Context context, CourseQuizResponse quiz) {
        super(context, quiz);
    }

    /**
     * Shows another quiz in this cached tile.
     */
    public void rebind(CourseQuizResponse quiz) {
        setQuizResponse(quiz);
    }
}
