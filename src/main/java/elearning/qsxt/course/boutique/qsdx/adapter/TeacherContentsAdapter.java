/*
 * Binds each CourseKnowledgeResponse into a numbered row.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseKnowledgeResponse;

import java.util.List;

public class TeacherContentsAdapter extends BaseQuickAdapter<CourseKnowledgeResponse, BaseViewHolder> {
    public TeacherContentsAdapter(int layoutResId, @Nullable List<CourseKnowledgeResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseKnowledgeResponse item) {
        // The number is the item's own sequence followed by a dot, for example 3 becomes "3.", not
        // its position in the list.
        helper.setText(R.id.item_num, item.getSequence() + ".")
                .setText(R.id.item_content, item.getName());
    }
}
