/*
 * Binds the schedule video activity's views with ButterKnife. The constructor lets the superclass
 * bind first, then stores two required views in the activity's fields and wires the back view to
 * back(). unbind reverses this before delegating to the superclass.
 */
package elearning.qsxt.video.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.R;

public class ScheduleVideoPlayActivity_ViewBinding extends BaseIMVideoActivity_ViewBinding {
  private ScheduleVideoPlayActivity target;

  private View backView;

  public ScheduleVideoPlayActivity_ViewBinding(final ScheduleVideoPlayActivity target, View source) {
    super(target, source);

    this.target = target;

    target.recordVideoTabContainer = Utils.findRequiredViewAsType(source, R.id.rl_tab_record_video, "field 'recordVideoTabContainer'", RelativeLayout.class);
    target.recordVideoTab = Utils.findRequiredViewAsType(source, R.id.tv_tab_record_video, "field 'recordVideoTab'", TextView.class);
    // The back view is kept in a field so unbind can detach its listener later.
    backView = Utils.findRequiredView(source, R.id.tv_back, "method 'back'");
    // The debouncing listener ignores rapid repeat taps, so back() is not fired several times.
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    ScheduleVideoPlayActivity target = this.target;
    // A second unbind call fails here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recordVideoTabContainer = null;
    target.recordVideoTab = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
