/*
 * Connects CourseShareActivity's view fields and click handlers to the inflated layout. The
 * constructor finds each required view by id and casts it to the field's type; the lookup fails
 * when a view is absent. The close button calls close(), and ten other views all call share() with
 * the clicked view, so the activity tells the share targets apart by view id. unbind() clears
 * every field and listener and may be called only once.
 */
package elearning.qsxt.course.coursecommon.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CourseShareActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the bindings as cleared.
   */
  private CourseShareActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view2131298147;

  private View view2131298337;

  private View view2131297890;

  private View view2131298338;

  private View view2131297891;

  private View view2131298344;

  private View view2131298620;

  private View view2131298345;

  private View view2131297601;

  private View view2131298330;

  private View view2131296794;

  public CourseShareActivity_ViewBinding(final CourseShareActivity target, View source) {
    this.target = target;

    View view;
    // The quoted descriptions only label the error raised when a view is missing or of the wrong
    // type.
    target.iconLayout = Utils.findRequiredViewAsType(source, 2131297176, "field 'iconLayout'", ConstraintLayout.class);
    target.qrCode = Utils.findRequiredViewAsType(source, 2131297892, "field 'qrCode'", ImageView.class);
    target.qrCodeTip = Utils.findRequiredViewAsType(source, 2131297894, "field 'qrCodeTip'", TextView.class);
    target.shareLayout = Utils.findRequiredViewAsType(source, 2131298158, "field 'shareLayout'", RelativeLayout.class);
    // The title and content ids come from R classes of other packages rather than numeric
    // literals.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, 2131297846, "field 'price'", TextView.class);
    target.thirdInfo = Utils.findRequiredViewAsType(source, 2131298413, "field 'thirdInfo'", TextView.class);
    target.firstInfo = Utils.findRequiredViewAsType(source, 2131297071, "field 'firstInfo'", TextView.class);
    target.secondInfo = Utils.findRequiredViewAsType(source, 2131298110, "field 'secondInfo'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, com.kf5.sdk.R.id.content, "field 'content'", LinearLayout.class);
    target.fourthInfo = Utils.findRequiredViewAsType(source, 2131297090, "field 'fourthInfo'", TextView.class);
    target.shareOwner = Utils.findRequiredViewAsType(source, 2131298159, "field 'shareOwner'", LinearLayout.class);
    target.shareLabel = Utils.findRequiredViewAsType(source, 2131298157, "field 'shareLabel'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, 2131296496, "field 'avatar'", ImageView.class);
    target.sharerName = Utils.findRequiredViewAsType(source, 2131298162, "field 'sharerName'", TextView.class);
    // One lookup serves both the shareClose field and the close() click handler; castView reuses
    // the found view.
    view = Utils.findRequiredView(source, 2131298147, "field 'shareClose' and method 'close'");
    target.shareClose = Utils.castView(view, 2131298147, "field 'shareClose'", ImageView.class);
    view2131298147 = view;
    // The debouncing listener suppresses further bound clicks until the next main-loop pass, which
    // catches double taps before share()'s own two-second gate.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = Utils.findRequiredView(source, 2131298337, "method 'share'");
    view2131298337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view itself is passed on, so share() can read its id.
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297890, "method 'share'");
    view2131297890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298338, "method 'share'");
    view2131298338 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297891, "method 'share'");
    view2131297891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298344, "method 'share'");
    view2131298344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298620, "method 'share'");
    view2131298620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298345, "method 'share'");
    view2131298345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297601, "method 'share'");
    view2131297601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298330, "method 'share'");
    view2131298330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296794, "method 'share'");
    view2131296794 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CourseShareActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconLayout = null;
    target.qrCode = null;
    target.qrCodeTip = null;
    target.shareLayout = null;
    target.title = null;
    target.price = null;
    target.thirdInfo = null;
    target.firstInfo = null;
    target.secondInfo = null;
    target.content = null;
    target.fourthInfo = null;
    target.shareOwner = null;
    target.shareLabel = null;
    target.avatar = null;
    target.sharerName = null;
    target.shareClose = null;

    // Each listener is removed so the views stop referencing the activity through the anonymous
    // handlers.
    view2131298147.setOnClickListener(null);
    view2131298147 = null;
    view2131298337.setOnClickListener(null);
    view2131298337 = null;
    view2131297890.setOnClickListener(null);
    view2131297890 = null;
    view2131298338.setOnClickListener(null);
    view2131298338 = null;
    view2131297891.setOnClickListener(null);
    view2131297891 = null;
    view2131298344.setOnClickListener(null);
    view2131298344 = null;
    view2131298620.setOnClickListener(null);
    view2131298620 = null;
    view2131298345.setOnClickListener(null);
    view2131298345 = null;
    view2131297601.setOnClickListener(null);
    view2131297601 = null;
    view2131298330.setOnClickListener(null);
    view2131298330 = null;
    view2131296794.setOnClickListener(null);
    view2131296794 = null;
  }
}
