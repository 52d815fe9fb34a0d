/*
 * Fills the widget fields of a SelfRatingSeekBarView from its inflated layout and sends clicks on
 * minus and add to its onViewClick. The two clickable views are also kept here, so that unbind can
 * remove their listeners after clearing the target's fields. unbind can run only once, and a
 * second call throws.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class SelfRatingSeekBarView_ViewBinding implements Unbinder {
  private SelfRatingSeekBarView target;

  private View minusView;

  private View addView;

  public SelfRatingSeekBarView_ViewBinding(final SelfRatingSeekBarView target, View source) {
    this.target = target;

    View view;
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    // Lookup and cast are separate steps, so the same View is stored as an ImageView and also
    // given a listener.
    view = Utils.findRequiredView(source, R.id.minus, "field 'minus' and method 'onViewClick'");
    target.minus = Utils.castView(view, R.id.minus, "field 'minus'", ImageView.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The add id comes from com.kf5.sdk.R, the same constant that onViewClick matches on, so the
    // two must change together.
    view = Utils.findRequiredView(source, com.kf5.sdk.R.id.add, "field 'add' and method 'onViewClick'");
    target.add = Utils.castView(view, com.kf5.sdk.R.id.add, "field 'add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // These must be bound before setUpSeekBar runs in the target's constructor, because it reads
    // seekBar and both total-score labels.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.totalScoreTip = Utils.findRequiredViewAsType(source, R.id.my_score_total_score_tip, "field 'totalScoreTip'", TextView.class);
    target.totalScoreIndicator = Utils.findRequiredViewAsType(source, R.id.my_score_total_score, "field 'totalScoreIndicator'", TextView.class);
    target.selfRatingControl = Utils.findRequiredViewAsType(source, R.id.self_rating_control, "field 'selfRatingControl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelfRatingSeekBarView target = this.target;
    // Once the target has been cleared, any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.score = null;
    target.minus = null;
    target.add = null;
    target.seekBar = null;
    target.totalScoreTip = null;
    target.totalScoreIndicator = null;
    target.selfRatingControl = null;

    minusView.setOnClickListener(null);
    minusView = null;
    addView.setOnClickListener(null);
    addView = null;
  }
}
