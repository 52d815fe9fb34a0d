/*
 * Connects a PlayerBottomView to the views of its inflated layout. The constructor finds each
 * required child by id, casts it into the target's field, and routes clicks on the six tappable
 * children to onViewClicked through debouncing listeners. Those tappable views are also kept in
 * this object's own fields, so unbind can detach their listeners after the target's fields are
 * gone. unbind nulls the target's view fields, removes those listeners, and may be called only
 * once. This is the counterpart of the ButterKnife.bind(this) call in the view's constructor.
 */
package elearning.qsxt.qiniu.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class PlayerBottomView_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and that null is how a second unbind call is detected.
   */
  private PlayerBottomView target;

  /**
   * These six fields keep the clicked views so that unbind can still reach them to remove
   * listeners.
   */
  private View fullScreenView;

  private View pauseView;

  private View speedSlowerView;

  private View speedNormalView;

  private View speedFasterView;

  private View speedMaxView;

  @UiThread
  public PlayerBottomView_ViewBinding(final PlayerBottomView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and castView throws if the view is
    // not the expected class. The message strings name the field and method for those errors.
    view = Utils.findRequiredView(source, R.id.full_screen, "field 'fullScreenButton' and method 'onViewClicked'");
    target.fullScreenButton = Utils.castView(view, R.id.full_screen, "field 'fullScreenButton'", ImageButton.class);
    fullScreenView = view;
    // DebouncingOnClickListener ignores a click that follows another before the UI thread has
    // moved on, so a quick double tap on pause or a speed label dispatches once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pause, "field 'mPauseButton' and method 'onViewClicked'");
    target.mPauseButton = Utils.castView(view, R.id.pause, "field 'mPauseButton'", ImageButton.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views take no click handler, so findRequiredViewAsType finds and casts them in one
    // step and keeps no reference here.
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.mediacontroller_progress, "field 'mProgress'", SeekBar.class);
    target.mBottomController = Utils.findRequiredViewAsType(source, R.id.bottom_controller, "field 'mBottomController'", RelativeLayout.class);
    target.mSpeedController = Utils.findRequiredViewAsType(source, R.id.speed_controller, "field 'mSpeedController'", LinearLayout.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mEndTime'", TextView.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'mCurrentTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.speed_slower, "field 'speedSlower' and method 'onViewClicked'");
    target.speedSlower = Utils.castView(view, R.id.speed_slower, "field 'speedSlower'", TextView.class);
    speedSlowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_normal, "field 'speedNormal' and method 'onViewClicked'");
    target.speedNormal = Utils.castView(view, R.id.speed_normal, "field 'speedNormal'", TextView.class);
    speedNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_faster, "field 'speedFaster' and method 'onViewClicked'");
    target.speedFaster = Utils.castView(view, R.id.speed_faster, "field 'speedFaster'", TextView.class);
    speedFasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.speed_max, "field 'speedMax' and method 'onViewClicked'");
    target.speedMax = Utils.castView(view, R.id.speed_max, "field 'speedMax'", TextView.class);
    speedMaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerBottomView target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any target method that touches these fields, such as setProgress or selectSpeed,
    // would throw NullPointerException.
    target.fullScreenButton = null;
    target.mPauseButton = null;
    target.mProgress = null;
    target.mBottomController = null;
    target.mSpeedController = null;
    target.mEndTime = null;
    target.mCurrentTime = null;
    target.speedSlower = null;
    target.speedNormal = null;
    target.speedFaster = null;
    target.speedMax = null;

    // The anonymous listeners capture target, so removing them stops the views from calling
    // onViewClicked after unbinding.
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    speedSlowerView.setOnClickListener(null);
    speedSlowerView = null;
    speedNormalView.setOnClickListener(null);
    speedNormalView = null;
    speedFasterView.setOnClickListener(null);
    speedFasterView = null;
    speedMaxView.setOnClickListener(null);
    speedMaxView = null;
  }
}
