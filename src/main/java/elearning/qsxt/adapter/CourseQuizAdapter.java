/*
 * Binds quiz summaries into rows using one layout supplied by the caller. The title is always set,
 * and with showSubmitTime the row also shows the submit time and the exercise type name. The
 * answer status chooses the rest: -1 hides the answer figures, and 0 or higher shows them. Types
 * 12 and 13 then show time spent plus a not-started notice or a score, while other types show
 * answered, total and correct counts.
 */
package elearning.qsxt.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.CourseQuizResponse;
import elearning.disposable.R;
import elearning.qsxt.utils.misc.ResourceUtils;

import java.util.List;

public class CourseQuizAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {

    /**
     * Fixed at construction. It also decides which views setAnswerVisibility toggles.
     */
    private final boolean showSubmitTime;

    public CourseQuizAdapter(int layoutResId, List<CourseQuizResponse> data, boolean showSubmitTime) {
        super(layoutResId, data);
        this.showSubmitTime = showSubmitTime;
    }

    private void bindCountText(BaseViewHolder holder, CourseQuizResponse item) {
        // Fills the two count views. left_numb is formatted from the answered and total question
        // counts in that order, and correct_numb from the correct count.
        holder.setText(R.id.left_numb,
                String.format(ResourceUtils.getString(R.string.user_answer_status1),
                        item.getAnsweredCount(), item.getQuestionCount()))
                .setText(R.id.correct_numb,
                        String.format(ResourceUtils.getString(R.string.user_answer_status2),item.getCorrectCount()));
    }

    @Override
    protected void convert(BaseViewHolder holder, CourseQuizResponse item) {

        holder.setText(R.id.quiz_name, item.getTitle());

        if(showSubmitTime){ // 是否需要显示提交时间
            // The submit time view is shown only for a positive submit time, so a time of 0 or
            // less is hidden rather than formatted.
            holder.setText(R.id.old_allow_time,
                    DateUtil.getDateTimeFromMillis(item.getSubmitTime()))
                    .setGone(R.id.old_allow_time, item.getSubmitTime() > 0)
                    .setText(R.id.old_allow_count, item.getDiscoverExerciseTypeName());

        }

        // quiz types 12 and 13 show the time spent and a score instead of question counts
        if (item.getAnswerStatus() == -1) {
            setAnswerVisibility(holder, false);
        } else if (item.getAnswerStatus() == 0) {
            setAnswerVisibility(holder, true);
            if (item.getType() == 12 ||
                    item.getType() == 13){
                holder.setText(R.id.left_numb,
                        String.format(ResourceUtils.getString(R.string.read_quiz_status1),
                                DateUtil.second2Time(item.getTimeSpend())))
                        .setText(R.id.correct_numb,ResourceUtils.getString(R.string.exercise_student_not_start));
            }else{
                bindCountText(holder, item);
            }
        } else {
            setAnswerVisibility(holder, true);
            if (item.getType() == 12 ||
                    item.getType() == 13){
                // Statuses 1 and 3 share the score text. Status 2 uses a different format with the
                // same score argument.
                if(item.getAnswerStatus() == 1 || item.getAnswerStatus() == 3){
                    holder.setText(R.id.left_numb,
                            String.format(ResourceUtils.getString(R.string.read_quiz_status1),
                                    DateUtil.second2Time(item.getTimeSpend())))
                            .setText(R.id.correct_numb,
                                    String.format(ResourceUtils.getString(R.string.exercise_student_score),
                                            String.valueOf(item.getStudentScore())));
                }else if(item.getAnswerStatus() == 2){
                    holder.setText(R.id.left_numb,
                            String.format(ResourceUtils.getString(R.string.read_quiz_status1),
                                    DateUtil.second2Time(item.getTimeSpend())))
                            .setText(R.id.correct_numb,
                                    String.format(ResourceUtils.getString(R.string.exercise_student_status_3),
                                            String.valueOf(item.getStudentScore())));
                }
            }else{
                bindCountText(holder, item);
            }
        }
    }

    private void setAnswerVisibility(BaseViewHolder holder, boolean isVisible) {
        // setGone shows a view on true and hides it on false. Without the submit time the whole
        // answer_info group is toggled; with it, only the two count views are.
        if (!showSubmitTime) {
            holder.setGone(R.id.answer_info, isVisible);
        } else {
            holder.setGone(R.id.left_numb, isVisible).setGone(R.id.correct_numb, isVisible);
        }
    }
}
