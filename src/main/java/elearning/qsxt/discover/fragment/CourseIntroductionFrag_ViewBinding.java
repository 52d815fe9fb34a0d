/*
 * Connects CourseIntroductionFrag's content view field to the view with its id under the given
 * root, and sets it back to null on unbind, throwing if unbind runs twice.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.view.IntroductionDetailContentView;

public class CourseIntroductionFrag_ViewBinding implements Unbinder {
  private CourseIntroductionFrag target;

  public CourseIntroductionFrag_ViewBinding(CourseIntroductionFrag target, View source) {
    this.target = target;

    target.introductionDetailContentView = Utils.findRequiredViewAsType(source, R.id.introduction_detail_view, "field 'introductionDetailContentView'", IntroductionDetailContentView.class);
  }

  @Override
  public void unbind() {
    CourseIntroductionFrag target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introductionDetailContentView = null;
  }
}
