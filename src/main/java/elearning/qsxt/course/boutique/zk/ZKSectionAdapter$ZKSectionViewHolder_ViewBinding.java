/*
 * Binds the four text views of a section row into the holder's fields by id and clears them again
 * on unbind. A missing view makes the constructor throw, and a second unbind throws as well.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKSectionAdapter$ZKSectionViewHolder_ViewBinding implements Unbinder {
  private ZKSectionAdapter.ZKSectionViewHolder target;

  @UiThread
  public ZKSectionAdapter$ZKSectionViewHolder_ViewBinding(ZKSectionAdapter.ZKSectionViewHolder target,
      View source) {
    this.target = target;

    // Field names differ from the view ids: title, description, percentage and action feed
    // titleView, descriptionView, progressView and actionView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.percentage, "field 'progressView'", TextView.class);
    target.actionView = Utils.findRequiredViewAsType(source, R.id.action, "field 'actionView'", TextView.class);
  }

  @Override
  public void unbind() {
    ZKSectionAdapter.ZKSectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.descriptionView = null;
    target.progressView = null;
    target.actionView = null;
  }
}
