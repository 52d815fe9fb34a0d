/*
 * Connects BottomShareDialog's annotated fields and click methods to views in its inflated layout,
 * and undoes that on unbind. The constructor looks up each required view and fails if one is
 * missing. It stores each view in the target field and attaches debouncing click listeners that
 * call collect, share or cancelAction. The clicked views are also kept here so unbind can remove
 * their listeners.
 */
package elearning.qsxt.utils.util.dialog;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class BottomShareDialog_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind; the check at the start of unbind uses it to reject a second call.
   */
  private BottomShareDialog target;

  private View collectImgView;

  private View weixinMomentsView;

  private View weixinView;

  private View qqZoneView;

  private View qqView;

  private View cancelView;

  @UiThread
  public BottomShareDialog_ViewBinding(final BottomShareDialog target, View source) {
    this.target = target;

    View view;
    // The findRequired lookups throw IllegalStateException naming the field when an id is absent,
    // so the layout must contain every bound id.
    target.collectItem = Utils.findRequiredViewAsType(source, R.id.collect_item, "field 'collectItem'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.collect_img, "field 'collectImg' and method 'collect'");
    target.collectImg = Utils.castView(view, R.id.collect_img, "field 'collectImg'", ImageView.class);
    collectImgView = view;
    // The debouncing listener ignores clicks that follow the first one before its posted reset
    // runs, so a double tap calls collect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.collect();
      }
    });
    target.collectText = Utils.findRequiredViewAsType(source, R.id.collect_text, "field 'collectText'", TextView.class);
    target.segmentingLine = Utils.findRequiredView(source, R.id.segmenting_line, "field 'segmentingLine'");
    target.shareContainer = Utils.findRequiredViewAsType(source, R.id.share_container, "field 'shareContainer'", LinearLayout.class);
    // All four share tabs call share with the clicked view, and share picks the target by the
    // view's id.
    view = Utils.findRequiredView(source, R.id.tab_weixin_moments, "method 'share'");
    weixinMomentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_weixin, "method 'share'");
    weixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_qq_zone, "method 'share'");
    qqZoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_qq, "method 'share'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancelAction'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomShareDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the check above fails on any later call.
    this.target = null;

    // The fields are nulled so the dialog keeps no views; any handler that runs afterwards must
    // not use them.
    target.collectItem = null;
    target.collectImg = null;
    target.collectText = null;
    target.segmentingLine = null;
    target.shareContainer = null;

    // Removing the listeners stops these views from calling into the cleared target.
    collectImgView.setOnClickListener(null);
    collectImgView = null;
    weixinMomentsView.setOnClickListener(null);
    weixinMomentsView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
    qqZoneView.setOnClickListener(null);
    qqZoneView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
