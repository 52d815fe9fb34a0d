/*
 * Bottom payment bar that shows an offer's formatted price and reports taps on its pay button to a
 * listener. The constructor inflates the bar's layout into this LinearLayout, then binds price and
 * the pay click to clickView. updatePrice fills in the price text, and setPayListener provides the
 * callback that clickView uses.
 */
package elearning.qsxt.course.boutique.qsdx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import elearning.bean.response.Offer;
import com.obrario.libcommon.R;
import elearning.qsxt.course.coursecommon.model.PriceFormatter;

public class PayBottomCommonView extends LinearLayout {
    TextView price;
    private PayListener payListener;

    public PayBottomCommonView(Context context) {
        this(context, null);
    }

    public PayBottomCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayBottomCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as the root attaches the inflated children directly to the bar.
        View view = LayoutInflater.from(context).inflate(R.layout.include_pay_bottom_common, this);
        ButterKnife.bind(this, view);
    }

    public void updatePrice(Offer model) {
        // The price is formatted through PriceFormatter with size argument 14.
        price.setText(PriceFormatter.buildPriceSpan(getContext(), model.getPrice(), 14));
    }

    public void clickView(View view) {
        int id = view.getId();
        // Only the pay id is acted on. With no listener set, the tap is ignored.
        if (id == R.id.pay) {
            if (payListener != null) {
                payListener.onPayClick();
            }
        }
    }

    public void setPayListener(PayListener payListener) {
        this.payListener = payListener;
    }

    public interface PayListener {
        void onPayClick();
    }
}
