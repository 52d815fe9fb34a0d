/*
 * Binds ResourceVideoActivity's videoDisplayView and container fields to views found in the given
 * source, throwing if a required view is missing or has the wrong type. The video view is looked
 * up by a numeric id and the container by R.id.container. unbind clears both fields and drops the
 * target, so calling it a second time throws IllegalStateException.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import com.obrario.video.view.VideoDisplayView;

public class ResourceVideoActivity_ViewBinding implements Unbinder {
  private ResourceVideoActivity target;

  public ResourceVideoActivity_ViewBinding(ResourceVideoActivity target, View source) {
    this.target = target;

    target.videoDisplayView = Utils.findRequiredViewAsType(source, 2131298567, "field 'videoDisplayView'", VideoDisplayView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ResourceVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoDisplayView = null;
    target.container = null;
  }
}
