/*
 * Wires one mission row's views into a StudyMissionAdapter.StudyMissionViewHolder. The constructor
 * looks up each required view in the row by ID, checks its class and stores it in the holder's
 * package-private fields, and unbind() clears those fields again. The two calls must come in that
 * order, and unbind() may run only once: a second call finds target null and throws.
 */
package elearning.qsxt.mine.studymission;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;
import elearning.qsxt.mine.view.StudyMissionProgressView;

public final class StudyMissionAdapter$StudyMissionViewHolder_ViewBinding
  implements Unbinder
{
  /**
   * Holder being bound; it is non-null from construction until unbind() sets it to null, which is
   * how a repeated unbind() is detected.
   */
  private StudyMissionAdapter.StudyMissionViewHolder target;
  
  public StudyMissionAdapter$StudyMissionViewHolder_ViewBinding(StudyMissionAdapter.StudyMissionViewHolder target, View source)
  {
    this.target = target;
    target.mProgressView = Utils.findRequiredViewAsType(source, 2131297861, "field 'mProgressView'", StudyMissionProgressView.class);
    target.missionNameView = Utils.findRequiredViewAsType(source, 2131297597, "field 'missionNameView'", TextView.class);
    target.missionExpView = Utils.findRequiredViewAsType(source, 2131297594, "field 'missionExpView'", TextView.class);
    target.missionVowView = Utils.findRequiredViewAsType(source, 2131297598, "field 'missionVowView'", TextView.class);
    // The divider is stored as a plain View, so no class check is made for it.
    target.divideLineView = Utils.findRequiredView(source, 2131296930, "field 'divideLineView'");
    target.imageView = Utils.findRequiredViewAsType(source, 2131297596, "field 'imageView'", CircleImageView.class);
    target.missionBtnView = Utils.findRequiredViewAsType(source, 2131297593, "field 'missionBtnView'", TextView.class);
    target.stepsContainerView = Utils.findRequiredViewAsType(source, 2131298243, "field 'stepsContainerView'", RelativeLayout.class);
  }
  
  @Override
  public void unbind()
  {
    StudyMissionAdapter.StudyMissionViewHolder target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.mProgressView = null;
    target.missionNameView = null;
    target.missionExpView = null;
    target.missionVowView = null;
    target.divideLineView = null;
    target.imageView = null;
    target.missionBtnView = null;
    target.stepsContainerView = null;
  }
}
