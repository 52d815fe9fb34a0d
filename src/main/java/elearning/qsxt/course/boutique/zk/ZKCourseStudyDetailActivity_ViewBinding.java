/*
 * ButterKnife-style binder for the study detail screen. The constructor looks up each required
 * view by id in the source view, casts it, and writes it into the activity's package-private
 * fields. It attaches a debouncing click listener that forwards to onViewClick on five views,
 * keeping those views in its own fields. unbind clears the activity fields, detaches those
 * listeners, and can run only once.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.video.view.VideoDisplayView;

import elearning.qsxt.utils.view.TagLayout;

public class ZKCourseStudyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null and uses that null to detect a second call.
   */
  private ZKCourseStudyDetailActivity target;

  /**
   * These five views are kept only so unbind can detach their click listeners.
   */
  private View addCommunicationGrouBtnView;

  private View catalogContainerView;

  private View quizEntryView;

  private View materialEntryView;

  private View buyCourseView;

  public ZKCourseStudyDetailActivity_ViewBinding(final ZKCourseStudyDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws an IllegalStateException naming the field when the view is
    // missing, so a layout without one of these ids fails here at bind time.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    target.videoDisplayView = Utils.findRequiredViewAsType(source, 2131298567, "field 'videoDisplayView'", VideoDisplayView.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, 2131296349, "field 'addCommunicationGrouBtn' and method 'onViewClick'");
    target.addCommunicationGrouBtn = Utils.castView(view, 2131296349, "field 'addCommunicationGrouBtn'", ImageView.class);
    addCommunicationGrouBtnView = view;
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the previous
    // one is released, guarding against opening a dialog or screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.knowlTitle = Utils.findRequiredViewAsType(source, 2131298646, "field 'knowlTitle'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, 2131298648, "field 'tagLayout'", TagLayout.class);
    target.exerciseContainer = Utils.findRequiredViewAsType(source, 2131297018, "field 'exerciseContainer'", ConstraintLayout.class);
    target.grayLine = Utils.findRequiredView(source, 2131297128, "field 'grayLine'");
    target.answeredCount = Utils.findRequiredViewAsType(source, 2131296454, "field 'answeredCount'", TextView.class);
    target.correctRate = Utils.findRequiredViewAsType(source, 2131296800, "field 'correctRate'", TextView.class);
    target.ebookBontainer = Utils.findRequiredViewAsType(source, 2131296960, "field 'ebookBontainer'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, 2131296669, "field 'catalogContainer' and method 'onViewClick'");
    target.catalogContainer = Utils.castView(view, 2131296669, "field 'catalogContainer'", RelativeLayout.class);
    catalogContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.zkTrailBottomView = Utils.findRequiredViewAsType(source, 2131298509, "field 'zkTrailBottomView'", ConstraintLayout.class);
    // The quiz, material and buy entries are bound only for clicks and are not stored in activity
    // fields.
    view = Utils.findRequiredView(source, 2131296936, "method 'onViewClick'");
    quizEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131298265, "method 'onViewClick'");
    materialEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131298644, "method 'onViewClick'");
    buyCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ZKCourseStudyDetailActivity target = this.target;
    // A second unbind fails loudly instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.videoDisplayView = null;
    target.contentContainer = null;
    target.addCommunicationGrouBtn = null;
    target.knowlTitle = null;
    target.tagLayout = null;
    target.exerciseContainer = null;
    target.grayLine = null;
    target.answeredCount = null;
    target.correctRate = null;
    target.ebookBontainer = null;
    target.catalogContainer = null;
    target.zkTrailBottomView = null;

    // Listeners are removed so the views no longer hold references back to the activity.
    addCommunicationGrouBtnView.setOnClickListener(null);
    addCommunicationGrouBtnView = null;
    catalogContainerView.setOnClickListener(null);
    catalogContainerView = null;
    quizEntryView.setOnClickListener(null);
    quizEntryView = null;
    materialEntryView.setOnClickListener(null);
    materialEntryView = null;
    buyCourseView.setOnClickListener(null);
    buyCourseView = null;
  }
}
