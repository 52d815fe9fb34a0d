/*
 * Binds each course knowledge point to a row that shows its sequence number followed by a period,
 * then its name.
 */
package elearning.qsxt.course.adapter2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CourseKnowledgeResponse;

import java.util.List;

public class KnowledgeAdapter extends BaseQuickAdapter<CourseKnowledgeResponse, BaseViewHolder> {

    public KnowledgeAdapter(int layoutResId, List<CourseKnowledgeResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CourseKnowledgeResponse item) {
        // String concatenation turns sequence 3 into "3.".
        viewHolder.setText(2131297260, item.getSequence() + ".")
                .setText(2131297255, item.getName());
    }
}
