/*
 * Binds each quiz into a row with its title and a click target on quiz_container.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseQuizResponse;

import java.util.List;

public class TagQuizListAdapter extends BaseQuickAdapter<CourseQuizResponse, BaseViewHolder>{

    public TagQuizListAdapter(int layoutResId, @Nullable List<CourseQuizResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseQuizResponse item) {
        helper.setText(R.id.quiz_name, item.getTitle())
                .addOnClickListener(R.id.quiz_container);
    }
}
