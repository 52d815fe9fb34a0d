/*
 * Connects TouchImageItemView's targetImg field to the required child with id target_img, failing
 * if that child is absent or of another type. Unbinding clears the field, and a second unbind
 * throws.
 */
package elearning.qsxt.utils.view.TouchImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.album.widget.TouchImageView;

import edu.zalteno.qsxt.R;

public class TouchImageItemView_ViewBinding implements Unbinder {
  private TouchImageItemView target;

  @UiThread
  public TouchImageItemView_ViewBinding(TouchImageItemView target, View source) {
    this.target = target;

    target.targetImg = Utils.findRequiredViewAsType(source, R.id.target_img, "field 'targetImg'", TouchImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    TouchImageItemView target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the field so that any repeated unbind hits the check above.
    this.target = null;

    target.targetImg = null;
  }
}
