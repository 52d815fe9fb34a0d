/*
 * Binds StudyMissionStickerShareActivity's view fields from a source view by id and wires the back
 * image to the activity's click method. Each required lookup throws if its id is missing or the
 * view has another type. unbind clears every field and the listener, and may run only once.
 */
package elearning.qsxt.mine.studymission;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.common.share.ShareBottomView;

public class StudyMissionStickerShareActivity_ViewBinding implements Unbinder {
  private StudyMissionStickerShareActivity target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View backView;

  public StudyMissionStickerShareActivity_ViewBinding(final StudyMissionStickerShareActivity target,
      View source) {
    this.target = target;

    View view;
    // The ids come from com.obrario.libcommon.R, so the layout's views must use ids declared in
    // that R class.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ConstraintLayout.class);
    target.mShareBottomView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'mShareBottomView'", ShareBottomView.class);
    target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.img_qr_code, "field 'qrCodeView'", ImageView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'descriptionView'", TextView.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.img_sticker, "field 'stickerView'", ImageView.class);
    target.rarityView = Utils.findRequiredViewAsType(source, R.id.img_rarity, "field 'rarityView'", ImageView.class);
    target.hintsView = Utils.findRequiredViewAsType(source, R.id.tv_hints, "field 'hintsView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'click'");
    backView = view;
    // The debouncing listener drops taps that follow in quick succession, so finish is not called
    // repeatedly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  public void unbind() {
    StudyMissionStickerShareActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mShareBottomView = null;
    target.qrCodeView = null;
    target.descriptionView = null;
    target.stickerView = null;
    target.rarityView = null;
    target.hintsView = null;

    // Removing the listener drops its reference to the activity before backView itself is cleared.
    backView.setOnClickListener(null);
    backView = null;
  }
}
