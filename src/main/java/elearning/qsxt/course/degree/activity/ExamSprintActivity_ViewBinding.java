/*
 * Binds the sprint screen's views: the constructor finds magic_indicator and container in the
 * source view, casts them and stores them in the activity's fields; unbind clears both fields and
 * throws on a second call.
 */
package elearning.qsxt.course.degree.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ExamSprintActivity_ViewBinding implements Unbinder {
  private ExamSprintActivity target;

  public ExamSprintActivity_ViewBinding(ExamSprintActivity target, View source) {
    this.target = target;

    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ExamSprintActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.mContainer = null;
  }
}
