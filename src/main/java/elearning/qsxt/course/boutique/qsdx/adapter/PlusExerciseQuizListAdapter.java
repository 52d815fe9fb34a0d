/*
 * Binds each CourseQuizResponse to a list row showing its title and a formatted question count,
 * and registers the row's item view for child clicks so the host handles taps through the
 * adapter's child-click listener.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import android.content.Context;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;

import java.util.List;

public class PlusExerciseQuizListAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {
    /**
     * Kept only to format the question-count string resource.
     */
    private final Context context;

    public PlusExerciseQuizListAdapter(Context context, int layout, @Nullable List<CourseQuizResponse> data) {
        super(layout, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        // Taps on R.id.item reach the adapter's OnItemChildClickListener, not OnItemClickListener.
        helper.setText(R.id.quiz_title, item.getTitle())
                .setText(R.id.quiz_num, context.getString(R.string.question_total, item.getQuestionCount()))
                .addOnClickListener(R.id.item);
    }
}
