/*
 * Binds TeacherSprintActivity's title, tab indicator and pager fields to views from its layout and
 * wires the close view to closeClick, using ButterKnife helpers; unbind reverses all of it.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.view.Indicator.TabIndicator;

public class TeacherSprintActivity_ViewBinding implements Unbinder {
  private TeacherSprintActivity target;

  private View imgCloseView;

  @UiThread
  public TeacherSprintActivity_ViewBinding(TeacherSprintActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherSprintActivity_ViewBinding(final TeacherSprintActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.knowl_title, "field 'mTitle'", TextView.class);
    target.mTabIndicator = Utils.findRequiredViewAsType(source, R.id.tabIndicator, "field 'mTabIndicator'", TabIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", CustomViewPager.class);
    view = Utils.findRequiredView(source, R.id.img_close, "method 'closeClick'");
    imgCloseView = view;
    // ButterKnife's debouncing listener ignores a click that follows another too closely, so rapid
    // taps call closeClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherSprintActivity target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mTabIndicator = null;
    target.mViewPager = null;

    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
  }
}
