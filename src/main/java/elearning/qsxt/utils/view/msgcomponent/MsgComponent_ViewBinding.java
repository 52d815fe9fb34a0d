/*
 * Connects MsgComponent's six view fields to the views in its inflated layout and releases them
 * again. The constructor looks up each id in source as a required view of the given type. A
 * missing id or a wrong type therefore fails at bind time, not on first use. unbind can run once:
 * it drops the target and nulls every field, and a second call throws IllegalStateException.
 */
package elearning.qsxt.utils.view.msgcomponent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.header.QSLoadingView;

import edu.zalteno.qsxt.R;

public class MsgComponent_ViewBinding implements Unbinder {
  private MsgComponent target;

  public MsgComponent_ViewBinding(MsgComponent target, View source) {
    this.target = target;

    // The string argument only names the field in the error raised when the view is absent or has
    // another type.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", QSLoadingView.class);
    target.backgroundImg = Utils.findRequiredViewAsType(source, R.id.background_img, "field 'backgroundImg'", ImageView.class);
    target.stableMessageView = Utils.findRequiredViewAsType(source, R.id.stable_message, "field 'stableMessageView'", TextView.class);
    target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", TextView.class);
    target.operationBtn = Utils.findRequiredViewAsType(source, R.id.operation_btn, "field 'operationBtn'", TextView.class);
    target.msgContainer = Utils.findRequiredViewAsType(source, R.id.msg_container, "field 'msgContainer'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MsgComponent target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingView = null;
    target.backgroundImg = null;
    target.stableMessageView = null;
    target.messageView = null;
    target.operationBtn = null;
    target.msgContainer = null;
  }
}
