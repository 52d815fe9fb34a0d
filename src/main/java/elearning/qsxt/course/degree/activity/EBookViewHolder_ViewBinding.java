/*
 * Adds EBookViewHolder's progress text and icon views to the base download holder's bindings, and
 * clears them on unbind.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import elearning.qsxt.common.download.GifDownloadViewHolder_ViewBinding;

public class EBookViewHolder_ViewBinding extends GifDownloadViewHolder_ViewBinding {
  private EBookViewHolder target;

  public EBookViewHolder_ViewBinding(EBookViewHolder target, View source) {
    // Base bindings are made first. unbind clears this class's two fields before handing back to
    // the base.
    super(target, source);

    this.target = target;

    target.progressTV = Utils.findRequiredViewAsType(source, 2131296952, "field 'progressTV'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, 2131297175, "field 'iconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EBookViewHolder target = this.target;
    // A second unbind throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressTV = null;
    target.iconView = null;

    super.unbind();
  }
}
