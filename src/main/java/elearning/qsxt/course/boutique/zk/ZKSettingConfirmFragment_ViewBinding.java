/*
 * Connects the confirmation fragment to its layout. The summary text, the join-group section and
 * the QR image are looked up by id and assigned to the fragment's fields. A tap on the summary
 * calls clickSelected, and a long press on the QR image calls saveQRCode. unbind clears all three
 * fields and both listeners, and it may run only once.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKSettingConfirmFragment_ViewBinding implements Unbinder {
  private ZKSettingConfirmFragment target;

  private View mySelectClickView;

  private View qrCodeLongClickView;

  public ZKSettingConfirmFragment_ViewBinding(final ZKSettingConfirmFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.my_select, "field 'mySelectView' and method 'clickSelected'");
    target.mySelectView = Utils.castView(view, R.id.my_select, "field 'mySelectView'", TextView.class);
    mySelectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSelected();
      }
    });
    target.joinGroupView = Utils.findRequiredView(source, R.id.join_group, "field 'joinGroupView'");
    view = Utils.findRequiredView(source, R.id.qq_qr_code, "field 'qrCodeView' and method 'saveQRCode'");
    target.qrCodeView = Utils.castView(view, R.id.qq_qr_code, "field 'qrCodeView'", ImageView.class);
    qrCodeLongClickView = view;
    // Returning true marks the long press as consumed, so it does not also count as a click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        target.saveQRCode();
        return true;
      }
    });
  }

  @Override
  public void unbind() {
    ZKSettingConfirmFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mySelectView = null;
    target.joinGroupView = null;
    target.qrCodeView = null;

    // The listeners are removed before the views are dropped, so these views stop referring to the
    // fragment.
    mySelectClickView.setOnClickListener(null);
    mySelectClickView = null;
    qrCodeLongClickView.setOnLongClickListener(null);
    qrCodeLongClickView = null;
  }
}
