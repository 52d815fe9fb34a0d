/*
 * Binds each CourseQuizResponse to one row of an exam list shown through a BaseQuickAdapter.
 * convert fills the row's title, earned and total score, answer-status label and start–end time
 * window from the item, formatting scores and times through string resources. getAnswerStatusText
 * turns the numeric status into a localized label. The Context given at construction serves every
 * string and color lookup.
 */
package elearning.qsxt.course.degree.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;

import java.util.List;

public class ExamListAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {

    private final Context context;

    public ExamListAdapter(Context context, int layoutResId, @Nullable List<CourseQuizResponse> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        helper.setText(R.id.quiz_title, item.getTitle());
        helper.setText(R.id.quiz_title, item.getTitle())
                .setText(R.id.gain_score, context.getString(R.string.gain_score_text, String.valueOf(item.getStudentScore())))
                .setText(R.id.total_score, context.getString(R.string.total_score_text, String.valueOf(item.getTotalScore())))
                .setText(R.id.status, getAnswerStatusText(item.getAnswerStatus()))
                .setText(R.id.time_hint, context.getString(R.string.exam_duration_hint))
                .setText(R.id.duration, context.getString(R.string.exam_duration,
                        DateUtil.getDateTimeFromMillis(item.getStartTime()),
                        DateUtil.getDateTimeFromMillis(item.getEndTime())));

        // In this adapter library, setGone shows the view when the flag is true and removes it
        // from layout when false, so the earned score appears only for submitted items.
        helper.setGone(R.id.gain_score, item.isSubmit());

        // Only status 0, the uncommitted state, gets the first color; every other value, including
        // unanswered and marked, gets the second.
        if (item.getAnswerStatus() == 0) {
            helper.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_FFFD8B80));
        } else {
            helper.setTextColor(R.id.status, ContextCompat.getColor(context, R.color.color_FFBBBBBB));
        }

    }

    /**
     * Maps -1, 0, 1 and 2 to the unanswered, uncommitted, submitted and marked labels. Any other
     * value returns the empty string, and a null status throws because the switch unboxes it.
     */
    private String getAnswerStatusText(Integer answerStatus) {
        String answerStatusText = "";
        switch (answerStatus) {
            case -1:
                answerStatusText = context.getString(R.string.answer_state_unanswered);
                break;
            case 0:
                answerStatusText = context.getString(R.string.answer_state_uncommitted);
                break;
            case 1:
                answerStatusText = context.getString(R.string.answer_state_submitted);
                break;
            case 2:
                answerStatusText = context.getString(R.string.answer_state_marked);
                break;
        }
        return answerStatusText;
    }
}
