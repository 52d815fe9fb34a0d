/*
 * Connects IMVoicingView to its inflated layout: each field is looked up by id and cast, and the
 * raise-hand and finish views get debounced click listeners that call onViewClick with the clicked
 * view. unbind reverses this once, nulling the fields and removing both listeners.
 */
package elearning.qsxt.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.view.CircleView;

public class IMVoicingView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private IMVoicingView target;

  /**
   * The two clickable views are kept so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View raiseHandView;

  private View speachFinishView;

  public IMVoicingView_ViewBinding(final IMVoicingView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method when the id is absent, so
    // the layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.icon_shouqi, "field 'mRaiseHand' and method 'onViewClick'");
    target.mRaiseHand = Utils.castView(view, R.id.icon_shouqi, "field 'mRaiseHand'", ImageView.class);
    raiseHandView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap reaches onViewClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mSpeachingContainer = Utils.findRequiredViewAsType(source, R.id.layout_speaching, "field 'mSpeachingContainer'", RelativeLayout.class);
    target.mSpeacherAvatar = Utils.findRequiredViewAsType(source, R.id.speaching_avatar, "field 'mSpeacherAvatar'", ImageView.class);
    target.mVoicerAvatarFg = Utils.findRequiredViewAsType(source, R.id.circle_speacher_photo, "field 'mVoicerAvatarFg'", CircleView.class);
    target.mLianmaiAssistant = Utils.findRequiredViewAsType(source, R.id.lianmai_assistant, "field 'mLianmaiAssistant'", ImageView.class);
    target.mSpeachTiem = Utils.findRequiredViewAsType(source, R.id.speach_time, "field 'mSpeachTiem'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speach_finish, "field 'mSpeachFinish' and method 'onViewClick'");
    target.mSpeachFinish = Utils.castView(view, R.id.speach_finish, "field 'mSpeachFinish'", TextView.class);
    speachFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.mSpeacherName = Utils.findRequiredViewAsType(source, R.id.speacher_name, "field 'mSpeacherName'", TextView.class);
    target.mConnecting = Utils.findRequiredViewAsType(source, R.id.connecting, "field 'mConnecting'", TextView.class);
  }

  @Override
  public void unbind() {
    IMVoicingView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRaiseHand = null;
    target.mSpeachingContainer = null;
    target.mSpeacherAvatar = null;
    target.mVoicerAvatarFg = null;
    target.mLianmaiAssistant = null;
    target.mSpeachTiem = null;
    target.mSpeachFinish = null;
    target.mSpeacherName = null;
    target.mConnecting = null;

    // Clearing the listeners removes the views' references to the target.
    raiseHandView.setOnClickListener(null);
    raiseHandView = null;
    speachFinishView.setOnClickListener(null);
    speachFinishView = null;
  }
}
