/*
 * Connects a ScoreReportView to the widgets in its inflated layout and sends clicks on three
 * buttons to its onViewClick. The constructor looks up each view by id and assigns it to a field
 * of the target. It also keeps the three clickable views, so that unbind can detach their
 * listeners. unbind works only once: it clears the target's fields and the listeners, and a second
 * call throws.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ScoreReportView_ViewBinding implements Unbinder {
  private ScoreReportView target;

  /**
   * Held only so unbind can remove the click listener, because the target's own field is cleared
   * first.
   */
  private View retestView;

  private View errorAnalysisView;

  private View analysisView;

  /**
   * Each lookup fails with the quoted field description if the layout lacks that id, so the layout
   * must contain all twelve ids bound here.
   */
  public ScoreReportView_ViewBinding(final ScoreReportView target, View source) {
    this.target = target;

    View view;
    target.mScoreOrAccuracyTv = Utils.findRequiredViewAsType(source, R.id.tv_score_accuracy, "field 'mScoreOrAccuracyTv'", TextView.class);
    target.mScoreOrAccuracyTxtTv = Utils.findRequiredViewAsType(source, R.id.tv_score_accuracy_txt, "field 'mScoreOrAccuracyTxtTv'", TextView.class);
    target.mCircleProgressBar = Utils.findRequiredViewAsType(source, R.id.circle_progress_bar, "field 'mCircleProgressBar'", ProgressBar.class);
    target.timeContainer = Utils.findRequiredView(source, R.id.rl_time, "field 'timeContainer'");
    target.timeSpend = Utils.findRequiredViewAsType(source, R.id.tv_time_spent, "field 'timeSpend'", TextView.class);
    target.mSubjectiveLayout = Utils.findRequiredViewAsType(source, R.id.rl_sub_container, "field 'mSubjectiveLayout'", RelativeLayout.class);
    target.mObjectiveLayout = Utils.findRequiredViewAsType(source, R.id.rl_ob_container, "field 'mObjectiveLayout'", RelativeLayout.class);
    target.mSubScoreTv = Utils.findRequiredViewAsType(source, R.id.sub_score_tv, "field 'mSubScoreTv'", TextView.class);
    target.mObScoreTv = Utils.findRequiredViewAsType(source, R.id.ob_score_tv, "field 'mObScoreTv'", TextView.class);
    // For the clickable views, the lookup and the cast are separate steps. The same View is kept
    // for unbinding and given a listener, and it is also stored on the target as a TextView.
    view = Utils.findRequiredView(source, R.id.bt_retest, "field 'mRetestTv' and method 'onViewClick'");
    target.mRetestTv = Utils.castView(view, R.id.bt_retest, "field 'mRetestTv'", TextView.class);
    retestView = view;
    // All three buttons call the target's onViewClick with the clicked view. The debouncing
    // listener drops a second click that arrives right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.error_analysis, "field 'mErrorAnalysis' and method 'onViewClick'");
    target.mErrorAnalysis = Utils.castView(view, R.id.error_analysis, "field 'mErrorAnalysis'", TextView.class);
    errorAnalysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.analysis, "field 'mAnalysis' and method 'onViewClick'");
    target.mAnalysis = Utils.castView(view, R.id.analysis, "field 'mAnalysis'", TextView.class);
    analysisView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and this.target is nulled first, so any later unbind throws
    // instead of clearing the fields twice.
    ScoreReportView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScoreOrAccuracyTv = null;
    target.mScoreOrAccuracyTxtTv = null;
    target.mCircleProgressBar = null;
    target.timeContainer = null;
    target.timeSpend = null;
    target.mSubjectiveLayout = null;
    target.mObjectiveLayout = null;
    target.mSubScoreTv = null;
    target.mObScoreTv = null;
    target.mRetestTv = null;
    target.mErrorAnalysis = null;
    target.mAnalysis = null;

    // Removing the listeners means the views no longer hold the anonymous listeners, which refer
    // to the target.
    retestView.setOnClickListener(null);
    retestView = null;
    errorAnalysisView.setOnClickListener(null);
    errorAnalysisView = null;
    analysisView.setOnClickListener(null);
    analysisView = null;
  }
}
