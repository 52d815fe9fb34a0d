/*
 * Wires BaseScheduleDetailFrag's reservation bar and container from a view tree with ButterKnife's
 * Utils.findRequiredViewAsType, which throws if a view is missing or has the wrong type. unbind
 * nulls both fields again.
 */
package elearning.qsxt.video.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.discover.view.ReservationInfoBottomView;

public class BaseScheduleDetailFrag_ViewBinding implements Unbinder {
    private BaseScheduleDetailFrag target;

    public BaseScheduleDetailFrag_ViewBinding(BaseScheduleDetailFrag target, View source) {
        this.target = target;

        target.reservationInfoView = Utils.findRequiredViewAsType(source, 2131297991, "field 'reservationInfoView'", ReservationInfoBottomView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BaseScheduleDetailFrag target = this.target;
        // A second unbind throws, because the first one already dropped the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reservationInfoView = null;
        target.mContainer = null;
    }
}
