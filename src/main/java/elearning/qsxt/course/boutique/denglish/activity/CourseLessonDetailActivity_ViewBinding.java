/*
 * Connects CourseLessonDetailActivity to its layout through ButterKnife. The constructor finds
 * each required view in source and assigns it to the activity's package-visible fields, and it
 * routes chat icon taps to onChatClick. unbind undoes all of this and may be called only once.
 */
package elearning.qsxt.course.boutique.denglish.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;
import elearning.qsxt.course.train.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class CourseLessonDetailActivity_ViewBinding implements Unbinder {
  private CourseLessonDetailActivity target;

  /**
   * Kept only so unbind can detach the chat click listener.
   */
  private View chatView;

  public CourseLessonDetailActivity_ViewBinding(final CourseLessonDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has a different
    // type; the string names the field in that error.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.imagepager_container, "field 'magicIndicator'", MagicIndicator.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.coursedetail_viewpager, "field 'mViewpager'", CustomViewPager.class);
    target.mPayContainer = Utils.findRequiredViewAsType(source, R.id.pay_container, "field 'mPayContainer'", LinearLayout.class);
    target.mTopEmptyView = Utils.findRequiredView(source, R.id.top_empty_view, "field 'mTopEmptyView'");
    target.mGrayLineView = Utils.findRequiredView(source, R.id.gray_line_view, "field 'mGrayLineView'");
    target.payBottom = Utils.findRequiredViewAsType(source, R.id.pay_bottom_layout, "field 'payBottom'", PayBottomCommonView.class);
    view = Utils.findRequiredView(source, R.id.chat, "field 'chat' and method 'onChatClick'");
    target.chat = Utils.castView(view, R.id.chat, "field 'chat'", ImageView.class);
    chatView = view;
    // Debounced listener, so taps that come in quick succession do not open feedback more than
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChatClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    CourseLessonDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.magicIndicator = null;
    target.mViewpager = null;
    target.mPayContainer = null;
    target.mTopEmptyView = null;
    target.mGrayLineView = null;
    target.payBottom = null;
    target.chat = null;

    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous class.
    chatView.setOnClickListener(null);
    chatView = null;
  }
}
