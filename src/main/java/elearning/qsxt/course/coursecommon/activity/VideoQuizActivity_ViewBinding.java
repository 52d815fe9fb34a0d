/*
 * Fills the four view fields of a VideoQuizActivity from a source view by resource id, with a
 * required lookup for each field, and clears them again on unbind.
 */
package elearning.qsxt.course.coursecommon.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.video.view.VideoDisplayView;

import elearning.qsxt.utils.view.TagLayout;

import org.geometerplus.zlibrary.ui.android.R;

public class VideoQuizActivity_ViewBinding implements Unbinder {
  private VideoQuizActivity target;

  public VideoQuizActivity_ViewBinding(VideoQuizActivity target, View source) {
    this.target = target;

    target.videoDisplayView = Utils.findRequiredViewAsType(source, R.id.video_display_view, "field 'videoDisplayView'", VideoDisplayView.class);
    target.videoNameTv = Utils.findRequiredViewAsType(source, R.id.video_name_tv, "field 'videoNameTv'", TextView.class);
    target.mTopEmptyView = Utils.findRequiredView(source, R.id.top_empty_view, "field 'mTopEmptyView'");
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagLayout.class);
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException instead of silently
   * doing nothing.
   */
  @Override
  public void unbind() {
    VideoQuizActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoDisplayView = null;
    target.videoNameTv = null;
    target.mTopEmptyView = null;
    target.tagLayout = null;
  }
}
