/*
 * Fills ExamFrag's refresh layout, grid and container fields from the inflated layout by id, and
 * nulls them again on unbind. The constructor fails if a view is missing or of another type.
 * unbind works once; a second call throws because target was cleared.
 */
package elearning.qsxt.course.degree.frag;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.gridview.CustomLGridView;

public class ExamFrag_ViewBinding implements Unbinder {
  private ExamFrag target;

  @UiThread
  public ExamFrag_ViewBinding(ExamFrag target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type. The quoted field name appears in
    // that error message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.mExamGirdView = Utils.findRequiredViewAsType(source, R.id.exam_grid_view, "field 'mExamGirdView'", CustomLGridView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so a repeated unbind hits the exception above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mExamGirdView = null;
    target.mContainer = null;
  }
}
