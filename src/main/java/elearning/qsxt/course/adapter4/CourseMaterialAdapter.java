/*
 * Grid adapter for course materials, built on the download-aware grid base and running in cache
 * mode. Each cell shows the material's name and registers two clickable child views. A marker view
 * shows only on the cell whose id matches the id last given to setSelectedId.
 */
package elearning.qsxt.course.adapter4;

import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.LifecycleOwner;

import butterknife.R;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.common.download.AnimationDownloadViewHolder;
import elearning.qsxt.common.download.DownloadGridAdapter;

import java.util.List;

public class CourseMaterialAdapter extends DownloadGridAdapter<CourseMaterialResponse, AnimationDownloadViewHolder> {
    /**
     * Defaults to 0, so a material with id 0 is marked until another id is set.
     */
    private int selectedId;

    public CourseMaterialAdapter(List<CourseMaterialResponse> materials, LifecycleOwner lifecycleOwner) {
        super(2131493360, 2131493382, materials, lifecycleOwner);
    }

    /**
     * Only stores the id and does not refresh rows; the marker moves the next time rows are bound.
     */
    public void setSelectedId(int selectedId) {this.selectedId = selectedId;}

    @Override protected boolean isCacheMode() {return true;}

    @Override protected void convert(AnimationDownloadViewHolder helper, CourseMaterialResponse mat) {
        helper.addOnClickListener(2131296942);
        helper.addOnClickListener(2131296784);
        TextView tv = helper.getView(2131297453);
        ((TextView) helper.getView(R.id.title)).setText(mat.getName());
        tv.setVisibility(mat.getId() == selectedId ? View.VISIBLE : View.GONE);
    }
}
