/*
 * ButterKnife binding for BasePlayerView: its constructor, run when ButterKnife.bind is given the
 * view, finds each bound id in the source view, casts it to the field's type and stores it. It
 * also puts debouncing click listeners on the error container and the retry button, both calling
 * onViewClick. unbind clears the fields and both click listeners, and may run only once.
 */
package elearning.qsxt.qiniu;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoTextureView;

import edu.zalteno.qsxt.R;

public class BasePlayerView_ViewBinding implements Unbinder {
  private BasePlayerView target;

  /**
   * Kept so unbind can detach the click listeners installed here.
   */
  private View errorContainerView;
  private View viewButtonView;

  @UiThread
  public BasePlayerView_ViewBinding(BasePlayerView target, View source) {
    this.target = target;

    target.mVideoViewParent = Utils.findRequiredViewAsType(source, R.id.vitamio_parent, "field 'mVideoViewParent'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.error_container, "field 'mErrorContainer' and method 'onViewClick'");
    target.mErrorContainer = Utils.castView(view, R.id.error_container, "field 'mErrorContainer'", LinearLayout.class);
    errorContainerView = view;
    // The debouncing wrapper filters out repeated clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mErrorIcon = Utils.findRequiredViewAsType(source, com.kf5.sdk.R.id.icon, "field 'mErrorIcon'", ImageView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'mErrorText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mErrorBtn' and method 'onViewClick'");
    target.mErrorBtn = Utils.castView(view, R.id.btn, "field 'mErrorBtn'", TextView.class);
    viewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.video_loading_container, "field 'mLoadingContainer'", LinearLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", PLVideoTextureView.class);
    target.mChangeProgressMsg = Utils.findRequiredViewAsType(source, R.id.change_progress, "field 'mChangeProgressMsg'", TextView.class);
    target.mCoverViewr = Utils.findRequiredViewAsType(source, R.id.coverView, "field 'mCoverViewr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws, so unbinding is one-shot.
    BasePlayerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoViewParent = null;
    target.mErrorContainer = null;
    target.mErrorIcon = null;
    target.mErrorText = null;
    target.mErrorBtn = null;
    target.mLoadingContainer = null;
    target.mVideoView = null;
    target.mChangeProgressMsg = null;
    target.mCoverViewr = null;

    errorContainerView.setOnClickListener(null);
    errorContainerView = null;
    viewButtonView.setOnClickListener(null);
    viewButtonView = null;
  }
}
