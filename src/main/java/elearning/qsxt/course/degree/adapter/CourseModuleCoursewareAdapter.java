/*
 * Binds each BookMeta in a list to one row, putting its title in the name view and using its icon
 * resource as the background of the icon view.
 */
package elearning.qsxt.course.degree.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.degree.content.BookMeta;

import java.util.List;

public class CourseModuleCoursewareAdapter extends BaseQuickAdapter<BookMeta,BaseViewHolder> {


    public CourseModuleCoursewareAdapter(int layoutResId, @Nullable List<BookMeta> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BookMeta bookMeta) {
        // The name id comes from the app's own R, while the icon id is resolved through
        // com.kf5.sdk.R.
        baseViewHolder.setText(R.id.name,bookMeta.getTitle()).setBackgroundRes(com.kf5.sdk.R.id.icon,bookMeta.getIconRes());
    }
}
