/*
 * Binds three required views from a root view onto fields of a quiz list activity and clears them
 * again on unbind. The constructor looks up each id and casts it to the field's type. unbind nulls
 * the fields and the stored target, so it can run only once.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.utils.view.gridview.CustomLGridView;

public class RealQuizListActivity_ViewBinding implements Unbinder {

    private RealQuizListActivity target;

    public RealQuizListActivity_ViewBinding(RealQuizListActivity target, View source) {
        this.target = target;

        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mExamGirdView = Utils.findRequiredViewAsType(source, R.id.exam_gird_view, "field 'mExamGirdView'", CustomLGridView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        RealQuizListActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind call hit the exception above rather than
        // clear the fields again.
        this.target = null;

        target.mRefreshLayout = null;
        target.mExamGirdView = null;
        target.mContainer = null;
    }
}
