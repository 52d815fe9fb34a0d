/*
 * Binds the extra progressText label of CourseStudyAnalysisActivity.MyViewHolder after the
 * inherited download-row bindings, and clears it again on unbind.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.common.download.GifDownloadViewHolder_ViewBinding;

public class CourseStudyAnalysisActivity$MyViewHolder_ViewBinding extends GifDownloadViewHolder_ViewBinding {
  private CourseStudyAnalysisActivity.MyViewHolder target;

  public CourseStudyAnalysisActivity$MyViewHolder_ViewBinding(CourseStudyAnalysisActivity.MyViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the row layout has no progressText view, so every layout
    // used with this holder must contain one.
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressText, "field 'progressText'", TextView.class);
  }

  @Override
  public void unbind() {
    CourseStudyAnalysisActivity.MyViewHolder target = this.target;
    // A second unbind throws because target is set to null on the first call; this holder's field
    // is cleared before super.unbind clears the inherited ones.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressText = null;

    super.unbind();
  }
}
