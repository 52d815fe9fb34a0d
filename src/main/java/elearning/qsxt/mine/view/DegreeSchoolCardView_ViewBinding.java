/*
 * Binds DegreeSchoolCardView to its inflated layout. The constructor looks up four views, assigns
 * them to the card's fields and sets a debounced click listener on each of the three entries, each
 * of which calls clickView. unbind clears the fields and listeners, and it may run only once.
 */
package elearning.qsxt.mine.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class DegreeSchoolCardView_ViewBinding implements Unbinder {
  private DegreeSchoolCardView target;

  /**
   * The three clickable views are kept so that unbind can remove their listeners later.
   */
  private View topicsView;
  private View courseScoreView;
  private View newsView;

  @UiThread
  public DegreeSchoolCardView_ViewBinding(final DegreeSchoolCardView target, View view) {
    this.target = target;

    View view1;
    // The school name uses an optional lookup, while the three clickable entries below use
    // required lookups, because clickView depends on them.
    target.mSchoolNameTv = Utils.findOptionalViewAsType(view, R.id.school_name, "field 'mSchoolNameTv'", TextView.class);
    view1 = Utils.findRequiredView(view, R.id.my_topics, "field 'mMyTopicsTv' and method 'clickView'");
    target.mMyTopicsTv = Utils.castView(view1, R.id.my_topics, "field 'mMyTopicsTv'", TextView.class);

    this.topicsView = view1;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the same
    // screen twice.
    this.topicsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });

    view1 = Utils.findRequiredView(view, R.id.my_course_score, "field 'mMyCourseScoreTv' and method 'clickView'");
    target.mMyCourseScoreTv = Utils.castView(view1, R.id.my_course_score, "field 'mMyCourseScoreTv'", TextView.class);

    this.courseScoreView = view1;
    this.courseScoreView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });

    view1 = Utils.findRequiredView(view, R.id.my_news, "field 'mMyNewsTv' and method 'clickView'");
    target.mMyNewsTv = Utils.castView(view1, R.id.my_news, "field 'mMyNewsTv'", TextView.class);

    this.newsView = view1;
    this.newsView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    DegreeSchoolCardView target = this.target;
    // A second unbind call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // target is cleared before the card's fields, so any later call fails the guard above.
    this.target = null;

    target.mSchoolNameTv = null;
    target.mMyTopicsTv = null;
    target.mMyCourseScoreTv = null;
    target.mMyNewsTv = null;

    // Removing each listener stops the views from calling clickView on a card that is no longer
    // bound.
    this.topicsView.setOnClickListener(null);
    this.topicsView = null;

    this.courseScoreView.setOnClickListener(null);
    this.courseScoreView = null;

    this.newsView.setOnClickListener(null);
    this.newsView = null;
  }
}
