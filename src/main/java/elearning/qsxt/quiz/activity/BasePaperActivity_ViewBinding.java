/*
 * Fills BasePaperActivity's seven bound view fields from the source view by id and clears them
 * again on unbind. Each lookup is the "required" variant, so a missing or wrongly typed view fails
 * the binding and the message names the field.
 */
package elearning.qsxt.quiz.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.common.customtitlebar.CustomTitleBar;
import elearning.qsxt.course.train.view.CustomViewPager;

public class BasePaperActivity_ViewBinding implements Unbinder {
  private BasePaperActivity target;

  @UiThread
  public BasePaperActivity_ViewBinding(BasePaperActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", CustomViewPager.class);
    target.headerPlaceholder = Utils.findRequiredView(source, R.id.header_placeholder, "field 'headerPlaceholder'");
    target.resultContainer = Utils.findRequiredViewAsType(source, R.id.result_container, "field 'resultContainer'", RelativeLayout.class);
    target.comprehendOptionSheet = Utils.findRequiredViewAsType(source, R.id.comprehend_option_sheet, "field 'comprehendOptionSheet'", RelativeLayout.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", CustomTitleBar.class);
    target.dragView = Utils.findRequiredViewAsType(source, R.id.drag_view, "field 'dragView'", ImageView.class);
    target.paperContainer = Utils.findRequiredViewAsType(source, R.id.paper_container, "field 'paperContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BasePaperActivity target = this.target;
    // Unbinding can happen only once. A second call throws, because the target reference is
    // cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.headerPlaceholder = null;
    target.resultContainer = null;
    target.comprehendOptionSheet = null;
    target.titleBar = null;
    target.dragView = null;
    target.paperContainer = null;
  }
}
