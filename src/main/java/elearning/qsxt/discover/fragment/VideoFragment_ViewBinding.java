/*
 * Connects VideoFragment to its layout: it finds the player, the previous and next buttons and the
 * pay tips container by id, stores them in the fragment's fields, and sends taps on previous, next
 * and the buy view to onViewClicked. unbind undoes all of this once and drops the fragment
 * reference.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.video.view.VideoDisplayView;

import elearning.disposable.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  private View videoPreviousView;

  private View videoNextView;

  private View videoBuyIntroductionView;

  public VideoFragment_ViewBinding(final VideoFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the layout lacks the id, and the message names the field or
    // method that needed it.
    target.videoDisplayView = Utils.findRequiredViewAsType(source, R.id.videoDisplayView, "field 'videoDisplayView'", VideoDisplayView.class);
    view = Utils.findRequiredView(source, R.id.videoPrevious, "field 'videoPrevious' and method 'onViewClicked'");
    target.videoPrevious = Utils.castView(view, R.id.videoPrevious, "field 'videoPrevious'", ImageView.class);
    videoPreviousView = view;
    // DebouncingOnClickListener drops rapid repeated taps, so one tap switches videos only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoNext, "field 'videoNext' and method 'onViewClicked'");
    target.videoNext = Utils.castView(view, R.id.videoNext, "field 'videoNext'", ImageView.class);
    videoNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.payTipsContainer = Utils.findRequiredViewAsType(source, R.id.payTipsContainer, "field 'payTipsContainer'", LinearLayout.class);
    // The buy view is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.videoBuyIntroduction, "method 'onViewClicked'");
    videoBuyIntroductionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VideoFragment target = this.target;
    // A second unbind fails at once instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields and detaches all three click listeners, so the views no
    // longer call into the fragment.
    target.videoDisplayView = null;
    target.videoPrevious = null;
    target.videoNext = null;
    target.payTipsContainer = null;

    videoPreviousView.setOnClickListener(null);
    videoPreviousView = null;
    videoNextView.setOnClickListener(null);
    videoNextView = null;
    videoBuyIntroductionView.setOnClickListener(null);
    videoBuyIntroductionView = null;
  }
}
