/*
 * Binds the picture and delete icon of PicItemView and sends taps on either one to the target's
 * deletePic. unbind detaches both listeners and nulls the fields, and it may run only once.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class PicItemView_ViewBinding implements Unbinder {
  private PicItemView target;

  /**
   * Both view references are kept so that unbind can remove the listeners it added.
   */
  private View picView;
  private View deleteView;

  public PicItemView_ViewBinding(final PicItemView target, View source) {
    this.target = target;

    View view;
    // Both views use the same handler, and the target tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.image, "field 'pic' and method 'deletePic'");
    target.pic = Utils.castView(view, R.id.image, "field 'pic'", ImageView.class);
    picView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deletePic(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "field 'delete' and method 'deletePic'");
    target.delete = Utils.castView(view, R.id.iv_delete, "field 'delete'", ImageView.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.deletePic(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PicItemView target = this.target;
    // A second unbind throws instead of touching views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pic = null;
    target.delete = null;

    picView.setOnClickListener(null);
    picView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
