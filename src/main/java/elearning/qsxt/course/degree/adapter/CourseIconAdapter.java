/*
 * Shows each Draft as a title text and a background.
 */
package elearning.qsxt.course.degree.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import butterknife.R;

import elearning.qsxt.course.outline.Draft;

import java.util.List;

public class CourseIconAdapter extends BaseQuickAdapter<Draft, BaseViewHolder> {

    public CourseIconAdapter(int layoutResId, List<Draft> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Draft draft) {
        helper.setText(2131297624, draft.getTitle());
        // The background resource id is taken from the draft's sort order value, so that field
        // must hold a drawable resource id.
        helper.setBackgroundRes(R.id.icon, draft.getSortOrder());
    }
}
