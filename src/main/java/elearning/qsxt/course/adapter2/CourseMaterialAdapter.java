/*
 * Binds each course material to a row with its name and its suffix in separate text views and a
 * clickable child view. An indicator is visible only when the material is free and the
 * DownloadManager singleton is not paused.
 */
package elearning.qsxt.course.adapter2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.course.download.DownloadManager;

import java.util.List;

public class CourseMaterialAdapter extends BaseQuickAdapter<CourseMaterialResponse, BaseViewHolder> {

    public CourseMaterialAdapter(int layoutResId, List<CourseMaterialResponse> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, CourseMaterialResponse item) {
        viewHolder.setText(2131297549, item.getNameWithoutSuffix())
                .setText(2131297553, item.getSuffix())
                .setVisible(2131297173, item.isFree() && !DownloadManager.getInstance().isPaused())
                .addOnClickListener(2131296784);
    }
}
