/*
 * Connects the five menu views of TrainMoudleActivity to its clickView method, and undoes that
 * link in unbind. Each view is looked up with Utils.findRequiredView, which throws when the ID is
 * missing from the layout. Each view then gets a DebouncingOnClickListener, which drops clicks
 * that arrive right after an accepted one. The view references are kept only so unbind can remove
 * their listeners.
 */
package elearning.qsxt.course.train.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class TrainMoudleActivity_ViewBinding implements Unbinder {
  private TrainMoudleActivity target;

  private View viewCourseTeaching;

  private View viewBasicKnowledge;

  private View viewPreviousExam;

  private View viewErrorContainer;

  private View viewCollecteContainer;

  @UiThread
  public TrainMoudleActivity_ViewBinding(TrainMoudleActivity target, View source) {
    this.target = target;

    View view;
    // All five listeners pass the clicked view itself, so clickView tells them apart by view ID.
    view = Utils.findRequiredView(source, R.id.course_teaching, "method 'clickView'");
    viewCourseTeaching = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.basic_knowledge, "method 'clickView'");
    viewBasicKnowledge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.previous_exam, "method 'clickView'");
    viewPreviousExam = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.error_container, "method 'clickView'");
    viewErrorContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collecte_container, "method 'clickView'");
    viewCollecteContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; a second call throws because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    viewCourseTeaching.setOnClickListener(null);
    viewCourseTeaching = null;
    viewBasicKnowledge.setOnClickListener(null);
    viewBasicKnowledge = null;
    viewPreviousExam.setOnClickListener(null);
    viewPreviousExam = null;
    viewErrorContainer.setOnClickListener(null);
    viewErrorContainer = null;
    viewCollecteContainer.setOnClickListener(null);
    viewCollecteContainer = null;
  }
}
