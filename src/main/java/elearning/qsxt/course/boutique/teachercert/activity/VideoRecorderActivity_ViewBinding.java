/*
 * Finds each of the recorder screen's views by id in the given root view, stores them in the
 * activity's fields, and routes clicks on six of them to onViewClick. Those six clickable views
 * are also kept here so that unbind can detach their listeners. unbind nulls every bound field and
 * listener and works only once, because a second call throws IllegalStateException.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.geometerplus.zlibrary.ui.android.R;

public class VideoRecorderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind clears it, which is also how a second unbind is detected.
   */
  private VideoRecorderActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View backView;

  private View revertCameraView;

  private View recordView;

  private View uploadView;

  private View pauseView;

  private View playButtonView;

  public VideoRecorderActivity_ViewBinding(final VideoRecorderActivity target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when source has no view with this id. The description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, 2131296500, "field 'backImageView' and method 'onViewClick'");
    target.backImageView = Utils.castView(view, 2131296500, "field 'backImageView'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener passes the click to doClick and ignores rapid repeat clicks, so
    // onViewClick is not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131298015, "field 'revertCameraImageView' and method 'onViewClick'");
    target.revertCameraImageView = Utils.castView(view, 2131298015, "field 'revertCameraImageView'", ImageView.class);
    revertCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, 2131297959, "field 'recordImageView' and method 'onViewClick'");
    target.recordImageView = Utils.castView(view, 2131297959, "field 'recordImageView'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Views that take no clicks are found and cast in one step, and no reference to them is kept
    // here.
    target.tipTextView = Utils.findRequiredViewAsType(source, 2131298434, "field 'tipTextView'", TextView.class);
    target.timerTextView = Utils.findRequiredViewAsType(source, 2131298433, "field 'timerTextView'", TextView.class);
    view = Utils.findRequiredView(source, 2131298535, "field 'uploadTextView' and method 'onViewClick'");
    target.uploadTextView = Utils.castView(view, 2131298535, "field 'uploadTextView'", TextView.class);
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.surfaceView = Utils.findRequiredViewAsType(source, 2131298320, "field 'surfaceView'", SurfaceView.class);
    target.videoView = Utils.findRequiredViewAsType(source, 2131298562, "field 'videoView'", VideoView.class);
    // Two ids come from R constants instead of literal numbers. onViewClick handles neither view.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, 2131297762, "field 'pause' and method 'onViewClick'");
    target.pause = Utils.castView(view, 2131297762, "field 'pause'", ImageButton.class);
    pauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.currentTime = Utils.findRequiredViewAsType(source, 2131298428, "field 'currentTime'", TextView.class);
    target.totalTime = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'totalTime'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, 2131297566, "field 'seekBar'", SeekBar.class);
    view = Utils.findRequiredView(source, 2131297799, "field 'playButtonImageView' and method 'onViewClick'");
    target.playButtonImageView = Utils.castView(view, 2131297799, "field 'playButtonImageView'", ImageView.class);
    playButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is copied and then nulled, so any later unbind call finds null and throws.
    VideoRecorderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.revertCameraImageView = null;
    target.recordImageView = null;
    target.tipTextView = null;
    target.timerTextView = null;
    target.uploadTextView = null;
    target.surfaceView = null;
    target.videoView = null;
    target.progressBar = null;
    target.pause = null;
    target.currentTime = null;
    target.totalTime = null;
    target.seekBar = null;
    target.playButtonImageView = null;

    // Removing the listeners stops the views from holding the activity through the click handlers.
    backView.setOnClickListener(null);
    backView = null;
    revertCameraView.setOnClickListener(null);
    revertCameraView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
    pauseView.setOnClickListener(null);
    pauseView = null;
    playButtonView.setOnClickListener(null);
    playButtonView = null;
  }
}
