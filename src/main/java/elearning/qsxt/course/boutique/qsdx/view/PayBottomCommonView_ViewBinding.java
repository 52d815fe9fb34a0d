/*
 * Binds the price text and the pay button of a PayBottomCommonView. A click on the pay view is
 * forwarded to clickView, and unbind detaches that listener and nulls the references.
 */
package elearning.qsxt.course.boutique.qsdx.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class PayBottomCommonView_ViewBinding implements Unbinder {
    private PayBottomCommonView target;

    /**
     * Kept so that unbind can remove the click listener it installed.
     */
    private View payView;

    public PayBottomCommonView_ViewBinding(final PayBottomCommonView target, View source) {
        this.target = target;

        View view;
        target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
        view = Utils.findRequiredView(source, R.id.pay, "method 'clickView'");
        payView = view;
        // DebouncingOnClickListener ignores rapid repeat taps, so one burst gives one clickView
        // call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickView(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PayBottomCommonView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.price = null;

        // The listener is removed, so taps after unbind no longer reach the released target.
        payView.setOnClickListener(null);
        payView = null;
    }
}
