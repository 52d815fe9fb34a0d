/*
 * Binds course material items into list rows for BaseQuickAdapter and shows only each item's name.
 */
package elearning.qsxt.course.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseMaterialResponse;

import java.util.List;

public class CourseMaterialAdapter extends BaseQuickAdapter<CourseMaterialResponse, BaseViewHolder> {

    /**
     * The caller supplies the layout, which must contain a view with the id tv_title.
     */
    public CourseMaterialAdapter(int layoutResId, List<CourseMaterialResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseMaterialResponse master) {
        helper.setText(R.id.tv_title, master.getName());

    }
}
