/*
 * Connects a PlaybackBottomView's view fields to children of the source view and sends pause
 * clicks to its onViewClicked; unbind undoes both and may run only once.
 */
package com.obrario.video.view.controller;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libplayer.R;

public class PlaybackBottomView_ViewBinding implements Unbinder {
  private PlaybackBottomView target;

  private View pauseView;

  public PlaybackBottomView_ViewBinding(final PlaybackBottomView target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the pause id; the text names the field and method that needed it
    // and is used in the error message.
    view = Utils.findRequiredView(source, R.id.pause, "field 'mPauseButton' and method 'onViewClicked'");
    target.mPauseButton = Utils.castView(view, R.id.pause, "field 'mPauseButton'", ImageButton.class);
    // Kept separately because unbind clears the target's field but still has to detach this
    // listener.
    pauseView = view;
    // DebouncingOnClickListener filters out rapid repeat taps before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.mediacontroller_progress, "field 'mProgress'", SeekBar.class);
    target.mBottomController = Utils.findRequiredViewAsType(source, R.id.bottom_controller, "field 'mBottomController'", RelativeLayout.class);
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mEndTime'", TextView.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.time_current, "field 'mCurrentTime'", TextView.class);
  }

  @Override
  public void unbind() {
    PlaybackBottomView target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPauseButton = null;
    target.mProgress = null;
    target.mBottomController = null;
    target.mEndTime = null;
    target.mCurrentTime = null;

    pauseView.setOnClickListener(null);
    pauseView = null;
  }
}
