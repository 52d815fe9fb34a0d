/*
 * Binds the share activity's background image and wires the back button and four share buttons to
 * ClickView, each through a debounced listener, then removes them again in unbind. Only the
 * background image is stored on the activity; the clickable views are kept here so unbind can
 * clear their listeners. unbind may run only once, and a second call throws IllegalStateException.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.geometerplus.zlibrary.ui.android.R;

public class QSDXShareActivity_ViewBinding implements Unbinder {
  private QSDXShareActivity target;

  private View view2131296507;

  private View view2131298344;

  private View view2131298345;

  private View view2131298337;

  private View view2131298338;

  public QSDXShareActivity_ViewBinding(final QSDXShareActivity target, View source) {
    this.target = target;

    View view;
    // The only field set on the activity; ClickView learns which button was tapped from the view
    // passed in.
    target.mShareBgIv = Utils.findRequiredViewAsType(source, R.id.mShareBgIv, "field 'mShareBgIv'", ImageView.class);
    // The description names only the method because no field receives this view; findRequiredView
    // puts it in its error if the id is missing.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'ClickView'");
    view2131296507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareMomentsIv, "method 'ClickView'");
    view2131298344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareWechatIv, "method 'ClickView'");
    view2131298345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareQqIv, "method 'ClickView'");
    view2131298337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mShareZoneIv, "method 'ClickView'");
    view2131298338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is nulled before anything is cleared, so a repeated call fails at the check below
    // rather than clearing twice.
    QSDXShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShareBgIv = null;

    view2131296507.setOnClickListener(null);
    view2131296507 = null;
    view2131298344.setOnClickListener(null);
    view2131298344 = null;
    view2131298345.setOnClickListener(null);
    view2131298345 = null;
    view2131298337.setOnClickListener(null);
    view2131298337 = null;
    view2131298338.setOnClickListener(null);
    view2131298338 = null;
  }
}
