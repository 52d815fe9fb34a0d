/*
 * Extends the base introduction binding: the superclass binds its own fields first. This class
 * then binds the content, app bar, bottom bar and share-income views, the cover and the
 * course-select region. Clicks on the cover and customer service views go to target.onViewClick.
 * unbind nulls these fields, detaches both click listeners, then lets the superclass unbind.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.google.android.material.appbar.AppBarLayout;

public class DiscoverIntroductionActivity_ViewBinding extends DiscoverCourseBaseIntroductionActivity_ViewBinding {
  private DiscoverIntroductionActivity target;

  /**
   * Held so unbind can detach the click listener after the target's field is nulled.
   */
  private View coverView;

  private View customerServiceView;

  public DiscoverIntroductionActivity_ViewBinding(final DiscoverIntroductionActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", CoordinatorLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, 2131296459, "field 'appBarLayout'", AppBarLayout.class);
    target.bottomContainer = Utils.findRequiredViewAsType(source, 2131296589, "field 'bottomContainer'", LinearLayout.class);
    target.shareIncomeContainer = Utils.findRequiredViewAsType(source, 2131298155, "field 'shareIncomeContainer'", RelativeLayout.class);
    target.shareIncomeAmount = Utils.findRequiredViewAsType(source, 2131298154, "field 'shareIncomeAmount'", TextView.class);
    // findRequiredView returns a plain View, so mCover is stored as a View, while customerService
    // below is cast to ImageView.
    view = Utils.findRequiredView(source, 2131296844, "field 'mCover' and method 'onViewClick'");
    target.mCover = view;
    coverView = view;
    // The debouncing listener drops repeated clicks that arrive together and passes the clicked
    // view on to onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.courseSelectRegion = Utils.findRequiredViewAsType(source, 2131296838, "field 'courseSelectRegion'", LinearLayout.class);
    view = Utils.findRequiredView(source, 2131296870, "field 'customerService' and method 'onViewClick'");
    target.customerService = Utils.castView(view, 2131296870, "field 'customerService'", ImageView.class);
    customerServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DiscoverIntroductionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before any work, so a second unbind throws instead of detaching
    // twice.
    this.target = null;

    target.contentContainer = null;
    target.appBarLayout = null;
    target.bottomContainer = null;
    target.shareIncomeContainer = null;
    target.shareIncomeAmount = null;
    target.mCover = null;
    target.courseSelectRegion = null;
    target.customerService = null;

    coverView.setOnClickListener(null);
    coverView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;

    // The superclass unbind runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
