/*
 * Binds a QSDXCourseActivity's views from its layout into the activity's fields through
 * ButterKnife's Utils lookups, and routes clicks on the chat image to onChatClick. The constructor
 * does every lookup at once and throws if a required view is missing or has another type, so the
 * fields are ready as soon as it returns. unbind() must then be called once to clear those fields
 * and the click listener, and a second call throws.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;
import elearning.qsxt.course.train.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class QSDXCourseActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind() is detected.
   */
  private QSDXCourseActivity target;

  /**
   * Kept apart from target.chat so unbind() can still detach the listener after the activity's
   * fields are nulled.
   */
  private View chatView;

  public QSDXCourseActivity_ViewBinding(final QSDXCourseActivity target, View source) {
    this.target = target;

    View view;
    target.mCourseCover = Utils.findRequiredViewAsType(source, 2131296814, "field 'mCourseCover'", ImageView.class);
    target.mCourseName = Utils.findRequiredViewAsType(source, 2131296832, "field 'mCourseName'", TextView.class);
    target.mStudyNumber = Utils.findRequiredViewAsType(source, 2131298280, "field 'mStudyNumber'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, 2131297539, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, 2131298588, "field 'mViewpager'", CustomViewPager.class);
    target.payBottom = Utils.findRequiredViewAsType(source, 2131297764, "field 'payBottom'", PayBottomCommonView.class);
    // A single lookup serves both the field and the click binding, and castView then checks that
    // the view is an ImageView.
    view = Utils.findRequiredView(source, 2131296699, "field 'chat' and method 'onChatClick'");
    target.chat = Utils.castView(view, 2131296699, "field 'chat'", ImageView.class);
    chatView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not call
    // onChatClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatClick(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131297973, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    QSDXCourseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCourseCover = null;
    target.mCourseName = null;
    target.mStudyNumber = null;
    target.magicIndicator = null;
    target.mViewpager = null;
    target.payBottom = null;
    target.chat = null;
    target.refreshLayout = null;
    target.contentContainer = null;

    chatView.setOnClickListener(null);
    chatView = null;
  }
}
