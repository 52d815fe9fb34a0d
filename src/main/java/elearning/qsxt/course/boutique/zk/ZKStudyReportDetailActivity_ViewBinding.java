/*
 * Connects the report activity to its layout. The constructor finds each required view by ID in
 * the source view, casts it and stores it in the activity's fields, then attaches click listeners
 * that call back, buy, goChatPage, goStudyReportSharePage and switchDayWeek. unbind reverses this
 * by clearing every field and listener. It works once per instance, and a second call throws
 * IllegalStateException.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.discover.view.LineChartView;

public class ZKStudyReportDetailActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind so the listeners can call into the activity; clearing it marks the binding
   * as released.
   */
  private ZKStudyReportDetailActivity target;

  /**
   * Click target for switchDayWeek, with an ID different from both switchDayView and
   * switchWeekView. Each of these view fields is kept only so that unbind can detach its listener.
   */
  private View view2131298323;

  private View view2131296502;

  private View view2131298146;

  private View view2131298644;

  private View view2131296870;

  public ZKStudyReportDetailActivity_ViewBinding(final ZKStudyReportDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when an ID is missing from the layout,
    // so a layout change that drops one of these views breaks the screen as soon as it opens.
    target.scrollView = Utils.findRequiredViewAsType(source, 2131298070, "field 'scrollView'", NestedScrollView.class);
    target.toolBar = Utils.findRequiredView(source, 2131298469, "field 'toolBar'");
    target.toolBarDivider = Utils.findRequiredView(source, 2131298468, "field 'toolBarDivider'");
    // The back button is both a field and a click target, so one lookup serves both and the view
    // is also kept for unbind.
    view = Utils.findRequiredView(source, 2131296502, "field 'backBtn' and method 'back'");
    target.backBtn = Utils.castView(view, 2131296502, "field 'backBtn'", ImageButton.class);
    view2131296502 = view;
    // DebouncingOnClickListener drops further taps that arrive before the main thread's next pass,
    // so a double tap does not open two screens or send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, 2131298461, "field 'titleView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, 2131296498, "field 'avatarView'", ImageView.class);
    target.userNameView = Utils.findRequiredViewAsType(source, 2131298549, "field 'userNameView'", TextView.class);
    target.inspirationView = Utils.findRequiredViewAsType(source, 2131297229, "field 'inspirationView'", TextView.class);
    target.studyLengthView = Utils.findRequiredViewAsType(source, 2131298268, "field 'studyLengthView'", TextView.class);
    target.answersCountView = Utils.findRequiredViewAsType(source, 2131296458, "field 'answersCountView'", TextView.class);
    target.lineChartScrollView = Utils.findRequiredViewAsType(source, 2131298069, "field 'lineChartScrollView'", HorizontalScrollView.class);
    target.lineChartView = Utils.findRequiredViewAsType(source, 2131297495, "field 'lineChartView'", LineChartView.class);
    target.tipsView = Utils.findRequiredViewAsType(source, 2131298442, "field 'tipsView'", TextView.class);
    target.currentWeekStudyLengthView = Utils.findRequiredViewAsType(source, 2131296866, "field 'currentWeekStudyLengthView'", TextView.class);
    target.currentWeekAnswersCountView = Utils.findRequiredViewAsType(source, 2131296862, "field 'currentWeekAnswersCountView'", TextView.class);
    target.switchDayView = Utils.findRequiredViewAsType(source, 2131298322, "field 'switchDayView'", TextView.class);
    target.switchWeekView = Utils.findRequiredViewAsType(source, 2131298324, "field 'switchWeekView'", TextView.class);
    target.payBottomView = Utils.findRequiredView(source, 2131297214, "field 'payBottomView'");
    // Views that are bound only for clicks are not stored on the activity.
    view = Utils.findRequiredView(source, 2131298644, "method 'buy'");
    view2131298644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    view = Utils.findRequiredView(source, 2131296870, "method 'goChatPage'");
    view2131296870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goChatPage();
      }
    });
    view = Utils.findRequiredView(source, 2131298146, "method 'goStudyReportSharePage'");
    view2131298146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goStudyReportSharePage();
      }
    });
    view = Utils.findRequiredView(source, 2131298323, "method 'switchDayWeek'");
    view2131298323 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchDayWeek();
      }
    });
  }

  @Override
  public void unbind() {
    ZKStudyReportDetailActivity target = this.target;
    // Stops a second unbind once target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.toolBar = null;
    target.toolBarDivider = null;
    target.backBtn = null;
    target.titleView = null;
    target.avatarView = null;
    target.userNameView = null;
    target.inspirationView = null;
    target.studyLengthView = null;
    target.answersCountView = null;
    target.lineChartScrollView = null;
    target.lineChartView = null;
    target.tipsView = null;
    target.currentWeekStudyLengthView = null;
    target.currentWeekAnswersCountView = null;
    target.switchDayView = null;
    target.switchWeekView = null;
    target.payBottomView = null;

    // Detaching the listeners drops the references to the activity that they hold through target.
    view2131296502.setOnClickListener(null);
    view2131296502 = null;
    view2131298644.setOnClickListener(null);
    view2131298644 = null;
    view2131296870.setOnClickListener(null);
    view2131296870 = null;
    view2131298146.setOnClickListener(null);
    view2131298146 = null;
    view2131298323.setOnClickListener(null);
    view2131298323 = null;
  }
}
