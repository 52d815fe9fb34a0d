/*
 * Extends the parent binding to look up the four catalog views of `ZKAllCourseStudyDetailActivity`
 * by resource id, and clears them again on unbind before the parent clears its own.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKAllCourseStudyDetailActivity_ViewBinding extends ZKCourseStudyDetailActivity_ViewBinding {

    private ZKAllCourseStudyDetailActivity target7;

    public ZKAllCourseStudyDetailActivity_ViewBinding(ZKAllCourseStudyDetailActivity target, View source) {
        super(target, source);
        this.target7 = target;

        // Butter Knife's `findRequired*` helpers throw if the id is missing from the layout, so
        // the layout must contain all four views.
        target.catalogRecyclerView = Utils.findRequiredViewAsType(source, R.id.catalog_rv, "field 'catalogRecyclerView'", RecyclerView.class);
        target.courseCatalogTitle = Utils.findRequiredViewAsType(source, R.id.course_catalog_title, "field 'courseCatalogTitle'", TextView.class);
        target.grayDivideLine = Utils.findRequiredView(source, R.id.gray_divide_line, "field 'grayDivideLine'");
        target.catalogList = Utils.findRequiredViewAsType(source, R.id.catalog_list, "field 'catalogList'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ZKAllCourseStudyDetailActivity target = this.target7;
        // A second `unbind` call fails here, because `target7` was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target7 = null;

        target.catalogRecyclerView = null;
        target.courseCatalogTitle = null;
        target.grayDivideLine = null;
        target.catalogList = null;

        super.unbind();
    }
}
