/*
 * Looks up the playback layout's views by id, assigns them to the activity's fields and attaches
 * debounced click listeners: cancel calls cancelClipShare, complete calls completeClip, and three
 * share buttons call share with the clicked view. unbind undoes all of it once and throws on a
 * second call.
 */
package elearning.qsxt.qiniu;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.video.view.VideoDisplayView;

import org.geometerplus.zlibrary.ui.android.R;

public class PlaybackActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses it as the guard against a second call.
   */
  private PlaybackActivity target;

  /**
   * The five clickable views are kept so that unbind can remove their listeners.
   */
  private View clipCancelView;

  private View clipCompletedView;

  private View qqShareView;

  private View timelineShareView;

  private View sessionShareView;

  public PlaybackActivity_ViewBinding(final PlaybackActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // mismatch fails at bind time.
    target.videoDisplayView = Utils.findRequiredViewAsType(source, 2131298567, "field 'videoDisplayView'", VideoDisplayView.class);
    target.mShareContainer = Utils.findRequiredViewAsType(source, 2131298148, "field 'mShareContainer'", LinearLayout.class);
    target.mShareIntroTv = Utils.findRequiredViewAsType(source, 2131298156, "field 'mShareIntroTv'", TextView.class);
    target.mClipContainer = Utils.findRequiredViewAsType(source, 2131296723, "field 'mClipContainer'", RelativeLayout.class);
    // The view is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, 2131296722, "field 'mClipCancelBtn' and method 'cancelClipShare'");
    target.mClipCancelBtn = Utils.castView(view, 2131296722, "field 'mClipCancelBtn'", TextView.class);
    clipCancelView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls cancelClipShare
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClipShare();
      }
    });
    target.mClippingBtnBg = Utils.findRequiredViewAsType(source, 2131296725, "field 'mClippingBtnBg'", ImageView.class);
    view = Utils.findRequiredView(source, 2131296715, "field 'mClipCompletedBtn' and method 'completeClip'");
    target.mClipCompletedBtn = Utils.castView(view, 2131296715, "field 'mClipCompletedBtn'", ImageView.class);
    clipCompletedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeClip();
      }
    });
    target.audioPlayIcon = Utils.findRequiredViewAsType(source, 2131296480, "field 'audioPlayIcon'", ImageView.class);
    target.mClipHintContainer = Utils.findRequiredViewAsType(source, 2131296716, "field 'mClipHintContainer'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.mClipHintCurTimeTv = Utils.findRequiredViewAsType(source, 2131296717, "field 'mClipHintCurTimeTv'", TextView.class);
    target.mClipHintMaxTimeTv = Utils.findRequiredViewAsType(source, 2131296718, "field 'mClipHintMaxTimeTv'", TextView.class);
    // The three share buttons have no field; each passes the clicked view so that share can switch
    // on its id.
    view = Utils.findRequiredView(source, 2131298337, "method 'share'");
    qqShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298344, "method 'share'");
    timelineShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131298345, "method 'share'");
    sessionShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PlaybackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeated unbind hits the exception above.
    this.target = null;

    target.videoDisplayView = null;
    target.mShareContainer = null;
    target.mShareIntroTv = null;
    target.mClipContainer = null;
    target.mClipCancelBtn = null;
    target.mClippingBtnBg = null;
    target.mClipCompletedBtn = null;
    target.audioPlayIcon = null;
    target.mClipHintContainer = null;
    target.progressBar = null;
    target.mClipHintCurTimeTv = null;
    target.mClipHintMaxTimeTv = null;

    // Removing the listeners drops their references to the activity held through target.
    clipCancelView.setOnClickListener(null);
    clipCancelView = null;
    clipCompletedView.setOnClickListener(null);
    clipCompletedView = null;
    qqShareView.setOnClickListener(null);
    qqShareView = null;
    timelineShareView.setOnClickListener(null);
    timelineShareView = null;
    sessionShareView.setOnClickListener(null);
    sessionShareView = null;
  }
}
