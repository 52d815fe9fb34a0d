/*
 * Connects PlayLiveFragment's annotated view fields to the views of an inflated layout, wires the
 * back icon and the error button to its back method, and undoes both in unbind. The constructor
 * looks up each id in source, checks its type and assigns the field; unbind clears the fields and
 * detaches both click listeners, and may run only once.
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

public class PlayLiveFragment_ViewBinding implements Unbinder {
  private PlayLiveFragment target;

  /**
   * Kept so unbind can remove the click listener it set; errorBtnView serves the same purpose for
   * the error button.
   */
  private View backIconView;

  private View errorBtnView;

  @UiThread
  public PlayLiveFragment_ViewBinding(final PlayLiveFragment target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted field description if the id is missing or the view has another type.
    target.mVideoViewParent = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'mVideoViewParent'", RelativeLayout.class);
    target.mTitleContainer = Utils.findRequiredViewAsType(source, R.id.title_container, "field 'mTitleContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'mBack' and method 'back'");
    target.mBack = Utils.castView(view, R.id.back_icon, "field 'mBack'", ImageView.class);
    backIconView = view;
    // The debouncing listener drops a second click that follows at once, so a double tap calls
    // back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mVideoName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mVideoName'", TextView.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'mErrorContainer'", LinearLayout.class);
    target.mErrorIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mErrorIcon'", ImageView.class);
    target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_content, "field 'mErrorText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mErrorBtn' and method 'back'");
    target.mErrorBtn = Utils.castView(view, R.id.btn, "field 'mErrorBtn'", TextView.class);
    errorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.mLoadingContainer = Utils.findRequiredViewAsType(source, R.id.video_loading_container, "field 'mLoadingContainer'", LinearLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", PLVideoTextureView.class);
    target.mCoverViewr = Utils.findRequiredViewAsType(source, R.id.coverView, "field 'mCoverViewr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayLiveFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoViewParent = null;
    target.mTitleContainer = null;
    target.mBack = null;
    target.mVideoName = null;
    target.mErrorContainer = null;
    target.mErrorIcon = null;
    target.mErrorText = null;
    target.mErrorBtn = null;
    target.mLoadingContainer = null;
    target.mVideoView = null;
    target.mCoverViewr = null;

    // Detaching the listeners drops their reference to the fragment held by the views.
    backIconView.setOnClickListener(null);
    backIconView = null;
    errorBtnView.setOnClickListener(null);
    errorBtnView = null;
  }
}
