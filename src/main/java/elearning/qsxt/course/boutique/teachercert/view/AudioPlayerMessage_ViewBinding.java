/*
 * Butter Knife binding for AudioPlayerMessage: it looks up playButton, seekBar and both time
 * labels in the inflated view, throwing if any is missing, and sends debounced clicks on
 * playButton to playOrPauseClick. unbind clears these fields and the click listener and may run
 * only once.
 */
package elearning.qsxt.course.boutique.teachercert.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class AudioPlayerMessage_ViewBinding implements Unbinder {
  private AudioPlayerMessage target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View playButtonView;

  public AudioPlayerMessage_ViewBinding(AudioPlayerMessage target, View view) {
    this.target = target;

    View view3;
    view3 = Utils.findRequiredView(view, R.id.playButton, "field 'playButton' and method 'playOrPauseClick'");
    target.playButton = Utils.castView(view3, R.id.playButton, "field 'playButton'", ImageView.class);
    playButtonView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playOrPauseClick();
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(view, R.id.seekBar, "field 'seekBar'", SeekBar.class);
    target.curTime = Utils.findRequiredViewAsType(view, R.id.curTime, "field 'curTime'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(view, R.id.totalTime, "field 'totalTime'", TextView.class);
  }

  @Override
  public void unbind() {
    AudioPlayerMessage target = this.target;
    if (target == null) {
      // A second unbind throws, because the first one cleared target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.playButton = null;
    target.seekBar = null;
    target.curTime = null;
    target.totalTime = null;

    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
