/*
 * A self-scoring control: the user sets a score from zero to totalScore in half-point steps, by
 * dragging a seek bar or tapping minus and add. The bar's integer progress is the score times two
 * and is mirrored in the progress field. Every change passes through the seek bar listener, which
 * reports the score to the callback, redraws the score text, and picks green or red styling
 * against the 60% mark. The constructor must inflate and bind the layout before setUpSeekBar,
 * because that method uses the bound views.
 */
package elearning.qsxt.quiz.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import elearning.disposable.R;

public class SelfRatingSeekBarView extends RelativeLayout {

    /**
     * Both drags and the seekBar.setProgress calls in onViewClick arrive here; progress 7 is
     * reported as a score of 3.5. The callback is called without a check, so setCallback has to
     * run before the first change.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            SelfRatingSeekBarView.this.progress = progress;
            callback.onScoreChanged(progress / 2.0);
            refreshScore();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
    private final double totalScore;
    /**
     * Score in half points, from 0 to toProgress(totalScore).
     */
    private int progress;
    private OnScoreChangedListener callback;
    TextView score;
    ImageView minus;
    ImageView add;
    SeekBar seekBar;
    TextView totalScoreTip;
    TextView totalScoreIndicator;
    RelativeLayout selfRatingControl;


    /**
     * The starting score in points is turned into half points by truncation, so both 3.5 and 3.7
     * give 7.
     */
    public SelfRatingSeekBarView(Context context, double totalScore, double progress) {
        super(context);
        this.totalScore = totalScore;
        this.progress = toProgress(progress);
        LayoutInflater.from(getContext()).inflate(R.layout.self_rating_control, this);
        ButterKnife.bind(this);
        setUpSeekBar();
    }

    /**
     * 得分达到满分的60%时使用绿色样式.
     */
    private int getStandardScore() {
        // The 60% mark is rounded up to a half point and returned in progress units (half points).
        // A total of 10 gives 12. A total of 7 gives 4.2, then 4.5, then 9.
        return (int) Math.ceil((totalScore * 0.6) * 2.0);
    }

    /**
     * true applies the green set of background, button icons, thumb, track and text colour; false
     * applies the red set.
     */
    private void setBackground(boolean greaterThan60PercentOfTotalScore) {

        if (greaterThan60PercentOfTotalScore) {
            selfRatingControl.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.rating_control_bg_green));
            minus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.element_minus_green));
            add.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.element_add_green));
            setThumb(R.drawable.seek_bar_thumb_drawable_green);
            setProgress(R.drawable.seek_bar_progress_drawable_green);
            score.setTextColor(ContextCompat.getColor(getContext(), com.obrario.libcommon.R.color.theme_green));
        } else {
            selfRatingControl.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.bad_point_bg_red));
            minus.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.element_minus_red));
            add.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.element_add_red));
            setThumb(R.drawable.seek_bar_thumb_drawable_red);
            setProgress(R.drawable.seek_bar_progress_drawable_red);
            score.setTextColor(ContextCompat.getColor(getContext(), R.color.level_A_red));
        }
    }

    private void setProgress(int drawableId) {
        // The resource must be a LayerDrawable for the cast to succeed. The old track's bounds are
        // copied onto the new drawable, so its size and position stay the same.
        LayerDrawable layerDrawable = (LayerDrawable) getContext().getResources().getDrawable(drawableId);
        Rect bounds = seekBar.getProgressDrawable().getBounds();
        seekBar.setProgressDrawable(layerDrawable);
        seekBar.getProgressDrawable().setBounds(bounds);
    }

    private void setThumb(int drawableId) {
        // The old thumb's bounds are copied onto the new thumb, so it stays where the previous one
        // was.
        Rect bounds = seekBar.getThumb().getBounds();
        Drawable thumbDrawable = ContextCompat.getDrawable(getContext(), drawableId);
        thumbDrawable.setBounds(bounds);
        seekBar.setThumb(thumbDrawable);
    }

    /**
     * Each tap moves one half point. With a total of 5 the maximum is 10, so add does nothing at
     * 10 and minus does nothing at 0. Otherwise the new value goes to the seek bar, whose listener
     * stores it again, reports it and restyles.
     */
    public void onViewClick(View v) {
        switch (v.getId()) {
            case com.kf5.sdk.R.id.add:
                if (progress == toProgress(totalScore)) {
                    return;
                }
                progress = progress + 1;
                seekBar.setProgress(progress);
                break;
            case R.id.minus:
                if (progress == 0) {
                    return;
                }
                progress = progress - 1;
                seekBar.setProgress(progress);
                break;
        }

    }

    public void setCallback(OnScoreChangedListener callback) {
        this.callback = callback;
    }

    private void refreshScore() {
        // The control turns green once progress is at least the standard score in half points,
        // meaning the score has reached it.
        setBackground(getStandardScore() <= progress);
        // Shows points, so progress 7 reads "3.5" and progress 8 reads "4.0".
        score.setText(String.valueOf(progress / 2.0));
    }

    private void setUpSeekBar() {
        // The maximum is set before the progress, so a starting value above the default maximum is
        // not clamped.
        seekBar.setMax(toProgress(totalScore));
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        totalScoreTip.setText(getContext().getString(R.string.total_score0, String.valueOf(totalScore)));
        totalScoreIndicator.setText(getContext().getString(R.string.total_score1, String.valueOf(totalScore)));
        // Called directly because the listener was not attached yet when the starting progress was
        // set, so no change event fired for it.
        refreshScore();
    }

    private int toProgress(double real) {
        // The cast truncates toward zero, so a partial half point is dropped: 7.3 doubles to 14.6
        // and becomes 14.
        return (int) (real * 2);
    }

    /**
     * Receives the score in points, which is always a multiple of 0.5.
     */
    public interface OnScoreChangedListener {
        void onScoreChanged(double score);
    }
}
