/*
 * Butter Knife binding for StudyManifestViewHolder. The constructor assigns each of the holder's
 * ten view fields by id, and throws if a required view is missing or has the wrong type. unbind
 * nulls every field so the holder stops referencing the layout.
 */
package elearning.qsxt.mine.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.TagLayout;

public class StudyManifestViewHolder_ViewBinding implements Unbinder {
  private StudyManifestViewHolder target;

  public StudyManifestViewHolder_ViewBinding(StudyManifestViewHolder target, View source) {
    this.target = target;

    // rootView and typeView are bound as plain View because their callers only change alpha or
    // visibility.
    target.rootView = Utils.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.coverView = Utils.findRequiredViewAsType(source, R.id.coverView, "field 'coverView'", ImageView.class);
    target.labelView = Utils.findRequiredViewAsType(source, R.id.labelView, "field 'labelView'", ImageView.class);
    // The layout id title fills the field titleView.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.resourceNumberView = Utils.findRequiredViewAsType(source, R.id.resourceNumberView, "field 'resourceNumberView'", TextView.class);
    target.typeView = Utils.findRequiredView(source, R.id.typeView, "field 'typeView'");
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tagLayout, "field 'tagLayout'", TagLayout.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, R.id.userNameView, "field 'userNameView'", TextView.class);
    target.popularityView = Utils.findRequiredViewAsType(source, R.id.popularityView, "field 'popularityView'", TextView.class);
  }

  @Override
  public void unbind() {
    StudyManifestViewHolder target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.coverView = null;
    target.labelView = null;
    target.titleView = null;
    target.resourceNumberView = null;
    target.typeView = null;
    target.tagLayout = null;
    target.avatarView = null;
    target.userNameView = null;
    target.popularityView = null;
  }
}
