/*
 * Binds course material entries into a BaseQuickAdapter list, showing only each material's name in
 * the row's name_tv view.
 */
package elearning.qsxt.course.boutique.denglish.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseMaterialResponse;

import java.util.List;

/**
 * 资料
 */

public class MaterialAdapter extends BaseQuickAdapter<CourseMaterialResponse, BaseViewHolder> {

    public MaterialAdapter(int layoutResId, @Nullable List<CourseMaterialResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseMaterialResponse item) {
        // All other views in the row layout stay as inflated.
        helper.setText(R.id.name_tv, item.getName());
    }
}
