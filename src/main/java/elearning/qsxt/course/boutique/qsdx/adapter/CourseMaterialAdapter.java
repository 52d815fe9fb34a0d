/*
 * Binds each CourseMaterialResponse into a row with its name without suffix, its suffix as the
 * type, and a click target on content_view.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.course.boutique.qsdx.scroll.ScrollTracker;

import java.util.List;

public class CourseMaterialAdapter extends BaseQuickAdapter<CourseMaterialResponse, BaseViewHolder>{

    public CourseMaterialAdapter(int layoutResId, @Nullable List<CourseMaterialResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseMaterialResponse item) {
        helper.setText(R.id.material_name, item.getNameWithoutSuffix())
                .setText(R.id.material_type, item.getSuffix())
                .setVisible(R.id.icon_free_or_study, item.isFree() && !ScrollTracker.getInstance().isEnabled())
                .addOnClickListener(R.id.content_view);
    }
}
