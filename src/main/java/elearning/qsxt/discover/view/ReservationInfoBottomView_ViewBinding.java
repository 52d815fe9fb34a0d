/*
 * Connects ReservationInfoBottomView's two TextView fields to their views in the inflated layout
 * and sends button clicks to liveReservation. unbind clears the fields and the listener.
 */
package elearning.qsxt.discover.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class ReservationInfoBottomView_ViewBinding implements Unbinder {
  private ReservationInfoBottomView target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View reservationBtnView;

  public ReservationInfoBottomView_ViewBinding(final ReservationInfoBottomView target,
      View source) {
    this.target = target;

    View view;
    target.reservationNumberView = Utils.findRequiredViewAsType(source, R.id.tv_reservation_number, "field 'reservationNumberView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_reservation, "field 'reservationBtn' and method 'liveReservation'");
    target.reservationBtn = Utils.castView(view, R.id.tv_reservation, "field 'reservationBtn'", TextView.class);
    reservationBtnView = view;
    // A debounced listener, so rapid repeat taps are dropped on top of the requesting flag checked
    // in liveReservation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.liveReservation();
      }
    });
  }

  @Override
  public void unbind() {
    ReservationInfoBottomView target = this.target;
    // A second unbind throws. The target is cleared first, so the bindings are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reservationNumberView = null;
    target.reservationBtn = null;

    reservationBtnView.setOnClickListener(null);
    reservationBtnView = null;
  }
}
