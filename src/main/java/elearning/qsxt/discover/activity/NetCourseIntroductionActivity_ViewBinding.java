/*
 * Binds the introduction page's views to NetCourseIntroductionActivity fields after the parent
 * binding runs, and routes clicks on the add-course and customer-service views to onViewClicked.
 * unbind clears the fields and listeners, throws if called a second time, and then lets the parent
 * clean up.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.discover.view.NetCourseFeedBackView;
import elearning.qsxt.discover.view.bottotmview.DiscoverFreeBottomView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NetCourseIntroductionActivity_ViewBinding extends DiscoverCourseBaseIntroductionActivity_ViewBinding {
  /**
   * Held so that unbind can clear the fields; null marks the bindings as already cleared.
   */
  private NetCourseIntroductionActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View addCourseView;
  private View customerServiceView;

  public NetCourseIntroductionActivity_ViewBinding(NetCourseIntroductionActivity target, View source) {
    super(target, source);
    this.target = target;

    // findRequiredViewAsType throws when the view is missing or has the wrong type, with a message
    // naming the field.
    target.scrollContent = Utils.findRequiredViewAsType(source, 2131298066, "field 'scrollContent'", NestedScrollView.class);

    final View addCourse = Utils.findRequiredView(source, 2131296324, "field 'addCourseBtn' and method 'onViewClicked'");
    target.addCourseBtn = Utils.castView(addCourse, 2131296324, "field 'addCourseBtn'", TextView.class);
    addCourseView = addCourse;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not trigger two
    // add requests.
    addCourse.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, 2131297539, "field 'magicIndicator'", MagicIndicator.class);
    target.fakeRecommendIndicator = Utils.findRequiredViewAsType(source, 2131297039, "field 'fakeRecommendIndicator'", MagicIndicator.class);

    final View customerService = Utils.findRequiredView(source, 2131296870, "field 'customerService' and method 'onViewClicked'");
    target.customerService = Utils.castView(customerService, 2131296870, "field 'customerService'", ImageView.class);
    customerServiceView = customerService;
    customerService.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });

    target.courseFeedBackView = Utils.findRequiredViewAsType(source, 2131297046, "field 'courseFeedBackView'", NetCourseFeedBackView.class);
    target.divideLine = Utils.findRequiredView(source, 2131296930, "field 'divideLine'");
    target.freeBottomView = Utils.findRequiredViewAsType(source, 2131297094, "field 'freeBottomView'", DiscoverFreeBottomView.class);
  }

  @Override
  public void unbind() {
    NetCourseIntroductionActivity target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollContent = null;
    target.addCourseBtn = null;
    target.magicIndicator = null;
    target.fakeRecommendIndicator = null;
    target.customerService = null;
    target.courseFeedBackView = null;
    target.divideLine = null;
    target.freeBottomView = null;

    addCourseView.setOnClickListener(null);
    addCourseView = null;
    customerServiceView.setOnClickListener(null);
    customerServiceView = null;

    // The parent unbind runs last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
