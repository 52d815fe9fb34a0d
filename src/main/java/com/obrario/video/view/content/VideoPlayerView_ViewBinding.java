/*
 * Binds VideoPlayerView's layout ids to its package-visible fields and sends clicks on the centre
 * play, refresh and back buttons to onViewClicked through debouncing listeners. The constructor
 * runs the base binding first, then fills eight fields, throwing if any required id is missing or
 * has the wrong type. unbind may run only once; it clears the fields and listeners before calling
 * the base unbind.
 */
package com.obrario.video.view.content;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.header.QSLoadingView;
import com.obrario.libplayer.R;
import com.obrario.libplayer.views.IjkVideoView;

public class VideoPlayerView_ViewBinding extends BaseVideoPlayerView_ViewBinding {
  private VideoPlayerView target;

  /**
   * Held only so unbind can detach the listeners from these three views.
   */
  private View centerPlayView;
  private View refreshView;
  private View backView;

  public VideoPlayerView_ViewBinding(final VideoPlayerView target, View source) {
    super(target, source);
    this.target = target;

    View view;
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", IjkVideoView.class);
    target.coverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'coverView'", ImageView.class);
    target.qsLoadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'qsLoadingView'", QSLoadingView.class);
    // The centre play button is both a field and a click source here, so showPlayButton and
    // updateFullScreenIcon can reach it.
    view = Utils.findRequiredView(source, R.id.play_btn_center, "field 'playButtonCenter' and method 'onViewClicked'");
    target.playButtonCenter = Utils.castView(view, R.id.play_btn_center, "field 'playButtonCenter'", ImageView.class);
    centerPlayView = view;
    // Every listener forwards the clicked view, and onViewClicked picks the action from its id;
    // debouncing ignores taps until the re-enable posted by the first tap has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTipsContainer = Utils.findRequiredViewAsType(source, R.id.tips_container, "field 'mTipsContainer'", LinearLayout.class);
    target.mTipsContent = Utils.findRequiredViewAsType(source, R.id.tips_content, "field 'mTipsContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_btn, "field 'refreshBtn' and method 'onViewClicked'");
    target.refreshBtn = Utils.castView(view, R.id.refresh_btn, "field 'refreshBtn'", TextView.class);
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VideoPlayerView target = this.target;
    // Unbinding twice throws, since the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
    target.coverView = null;
    target.qsLoadingView = null;
    target.playButtonCenter = null;
    target.mTipsContainer = null;
    target.mTipsContent = null;
    target.refreshBtn = null;
    target.backBtn = null;

    // Removing the listeners releases the anonymous classes that hold the target.
    centerPlayView.setOnClickListener(null);
    centerPlayView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Base cleanup comes last, after this level's fields are nulled.
    super.unbind();
  }
}
