/*
 * Connects a PlayerTopView to its layout. The constructor finds each child by id, casts it into
 * the matching field, and sends clicks on five views to onViewClick through debouncing listeners.
 * The clickable views are kept here so unbind can detach their listeners. unbind also nulls the
 * target's fields and refuses a second call.
 */
package elearning.qsxt.qiniu.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class PlayerTopView_ViewBinding implements Unbinder {
  /**
   * unbind clears this, and a null value marks the bindings as already released.
   */
  private PlayerTopView target;

  private View catalogIconView;

  private View shareIconView;

  private View clipIconView;

  private View speedBtnView;

  private View backIconView;

  @UiThread
  public PlayerTopView_ViewBinding(final PlayerTopView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.share_icon, "field 'shareIcon' and method 'onViewClick'");
    target.shareIcon = Utils.castView(view, R.id.share_icon, "field 'shareIcon'", ImageView.class);
    shareIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.catalog_icon, "field 'catalogIcon' and method 'onViewClick'");
    target.catalogIcon = Utils.castView(view, R.id.catalog_icon, "field 'catalogIcon'", ImageView.class);
    catalogIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clip_icon, "field 'clipIcon' and method 'onViewClick'");
    target.clipIcon = Utils.castView(view, R.id.clip_icon, "field 'clipIcon'", ImageView.class);
    clipIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    // Views without a click handler are found and cast in one call and keep no reference here.
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'topContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.speed_btn, "field 'mSpeedBtn' and method 'onViewClick'");
    target.mSpeedBtn = Utils.castView(view, R.id.speed_btn, "field 'mSpeedBtn'", TextView.class);
    speedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.videoName = Utils.findRequiredViewAsType(source, R.id.name, "field 'videoName'", TextView.class);
    // The back icon is bound only for its click, so it is fetched without a cast and has no field
    // on the target. It is still required, so a layout without back_icon makes the constructor
    // throw.
    view = Utils.findRequiredView(source, R.id.back_icon, "method 'onViewClick'");
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerTopView target = this.target;
    // A repeat call throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, onEvent and the show/hide methods would throw NullPointerException, so unbind
    // must follow the last use of the view.
    target.shareIcon = null;
    target.catalogIcon = null;
    target.clipIcon = null;
    target.topContainer = null;
    target.mSpeedBtn = null;
    target.videoName = null;

    // The anonymous handlers capture target, so clearing them stops the detached views from
    // calling onViewClick.
    shareIconView.setOnClickListener(null);
    shareIconView = null;
    catalogIconView.setOnClickListener(null);
    catalogIconView = null;
    clipIconView.setOnClickListener(null);
    clipIconView = null;
    speedBtnView.setOnClickListener(null);
    speedBtnView = null;
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
