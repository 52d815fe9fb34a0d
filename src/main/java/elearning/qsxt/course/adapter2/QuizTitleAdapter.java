/*
 * Binds each quiz to a row with its title, an answered-of-total line built from a string resource,
 * and a clickable child view.
 */
package elearning.qsxt.course.adapter2;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CourseQuizResponse;

import java.util.List;

public class QuizTitleAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder> {
    private final Context context;

    public QuizTitleAdapter(Context context, int layoutResId, List<CourseQuizResponse> data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CourseQuizResponse item) {
        // Context.getString formats the resource with the answered count first and the question
        // count second, so the resource's placeholders must take them in that order.
        viewHolder.setText(2131297937, item.getTitle())
                .setText(2131297933, context.getString(2131756512, item.getAnsweredCount(), item.getQuestionCount()))
                .addOnClickListener(2131297253);
    }
}
