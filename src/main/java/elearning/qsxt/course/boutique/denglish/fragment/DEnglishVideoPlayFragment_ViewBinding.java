/*
 * Looks up the video view, the title text and the publish-time text by id in the inflated layout
 * and assigns them to the fragment. The lookup fails if any view is missing or of the wrong type.
 * unbind nulls all three references, and calling it a second time throws IllegalStateException.
 */
package elearning.qsxt.course.boutique.denglish.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.video.view.VideoDisplayView;

public class DEnglishVideoPlayFragment_ViewBinding implements Unbinder {
  private DEnglishVideoPlayFragment target;

  public DEnglishVideoPlayFragment_ViewBinding(DEnglishVideoPlayFragment target, View source) {
    this.target = target;

    target.videoDisplayView = Utils.findRequiredViewAsType(source, 2131298567, "field 'videoDisplayView'", VideoDisplayView.class);
    target.videoNameTv = Utils.findRequiredViewAsType(source, 2131298573, "field 'videoNameTv'", TextView.class);
    target.mPublishTimeTv = Utils.findRequiredViewAsType(source, 2131297864, "field 'mPublishTimeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DEnglishVideoPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoDisplayView = null;
    target.videoNameTv = null;
    target.mPublishTimeTv = null;
  }
}
