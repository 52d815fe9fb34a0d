/*
 * Adds the tabCopyLink lookup to the parent share screen's view binding. unbind clears that field
 * before calling the parent's unbind.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.studyreport.StudyReportShareActivity_ViewBinding;

public class ZKStudyCompleteShareActivity_ViewBinding extends StudyReportShareActivity_ViewBinding {
  private ZKStudyCompleteShareActivity target;

  @UiThread
  public ZKStudyCompleteShareActivity_ViewBinding(ZKStudyCompleteShareActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.tabCopyLink = Utils.findRequiredViewAsType(source, R.id.tab_copy_link, "field 'tabCopyLink'", TextView.class);
  }

  @Override
  public void unbind() {
    ZKStudyCompleteShareActivity target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabCopyLink = null;

    super.unbind();
  }
}
