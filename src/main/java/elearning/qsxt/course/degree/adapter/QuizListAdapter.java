/*
 * Lists course quizzes. Each row shows the quiz title, the scores once the quiz is graded, and a
 * status line. The status line holds either a grading label or a text built from the quiz's start
 * and end times compared with the current clock.
 */
package elearning.qsxt.course.degree.adapter;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;

import java.util.Date;
import java.util.List;

public class QuizListAdapter extends BaseQuickAdapter<CourseQuizResponse,BaseViewHolder> {

    /**
     * Set once in the constructor; only role 1 ever gets the status line shown.
     */
    private int role;

    public QuizListAdapter(int layoutResId, @Nullable List<CourseQuizResponse> data,int role) {
        super(layoutResId, data);
        this.role = role;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CourseQuizResponse courseQuizResponse) {
        baseViewHolder.setText(R.id.quiz_title,courseQuizResponse.getTitle());

        // Answer status 2 is the graded case. There, setGone(id, true) makes both score views
        // visible, and any other status hides them.
        if (courseQuizResponse.getAnswerStatus() == 2){
            baseViewHolder.setText(R.id.quiz_tokenscore, courseQuizResponse.getStudentScore() + " 分").setGone(R.id.quiz_tokenscore,true);
            baseViewHolder.setText(R.id.quiz_totalscore, courseQuizResponse.getTotalScore() + " 分").setGone(R.id.quiz_totalscore,true);
        } else {
            baseViewHolder.setGone(R.id.quiz_tokenscore,false);
            baseViewHolder.setGone(R.id.quiz_totalscore,false);
        }
        String status = getStatusText(courseQuizResponse);
        baseViewHolder.setText(R.id.quiz_time, status);

        // The status line is shown only when role is 1 and the text is non-empty. For example, a
        // quiz with status 0 and a start time of 0 yields an empty text and stays hidden.
        baseViewHolder.setGone(R.id.quiz_time,role == 1 & !TextUtils.isEmpty(status));
    }

    /**
     * Statuses 1 and 2 map to fixed labels. Status 0, status -1 and any other value fall through
     * to the time text.
     */
    private String getStatusText(CourseQuizResponse item) {
        String text = "";
        switch (item.getAnswerStatus()) {
            case 1:
                text = "等待批改";
                break;
            case 2:
                text = "已批改";
                break;
            case 0:
            case -1:
            default:
                text = getTimeText(item);
                break;
        }
        return text;
    }

    private String getTimeText(CourseQuizResponse quiz) {
        String timeString = "";
        // If either time is 0 the text stays empty. Otherwise an end time already earlier than now
        // gives the ended label, and a later end time gives the start ~ end range.
        if (quiz.getStartTime() != 0 && quiz.getEndTime() != 0) {
            long now = (new Date()).getTime();
            if (quiz.getEndTime() < now) {
                timeString = "考试结束";
            } else {
                timeString = "开考时间：" + DateUtil.getDateTimeFromMillis(quiz.getStartTime()) + " ~ " + DateUtil.getDateTimeFromMillis(quiz.getEndTime());
            }
        }
        return timeString;
    }
}
