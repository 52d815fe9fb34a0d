/*
 * Binds ExamActivity's annotated view fields for Butter Knife. The constructor finds six views in
 * the source view by id and casts each to its field type, and unbind nulls the same fields again.
 * A binding can be unbound only once.
 */
package elearning.qsxt.course.train.exam;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.gridview.CustomLGridView;

public class ExamActivity_ViewBinding implements Unbinder {
    private ExamActivity target;

    @UiThread
    public ExamActivity_ViewBinding(ExamActivity target, View source) {
        this.target = target;
        // Optional lookups: an id missing from the layout leaves that field null instead of
        // failing here.
        target.mRefreshLayout = Utils.findOptionalViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
        target.mContainer = Utils.findOptionalViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.pastExamContainer = Utils.findOptionalViewAsType(source, R.id.past_exam_container, "field 'pastExamContainer'", RelativeLayout.class);
        target.mockExamContainer = Utils.findOptionalViewAsType(source, R.id.mock_exam_container, "field 'mockExamContainer'", RelativeLayout.class);
        target.mPastExamGirdView = Utils.findOptionalViewAsType(source, R.id.past_exam_grid_view, "field 'mPastExamGirdView'", CustomLGridView.class);
        target.mMockExamGirdView = Utils.findOptionalViewAsType(source, R.id.mock_exam_grid_view, "field 'mMockExamGirdView'", CustomLGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExamActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call reaches this check and
        // throws instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRefreshLayout = null;
        target.mContainer = null;
        target.pastExamContainer = null;
        target.mockExamContainer = null;
        target.mPastExamGirdView = null;
        target.mMockExamGirdView = null;
    }
}
