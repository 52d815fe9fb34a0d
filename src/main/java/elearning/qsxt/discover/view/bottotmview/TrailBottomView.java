/*
 * Bottom bar view that inflates its own layout, binds a price label and a hint label, and turns
 * taps on two child views into show or dismiss calls on the listener inherited from the base view.
 */
package elearning.qsxt.discover.view.bottotmview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TrailBottomView extends BaseDiscoverBottomView {

    TextView coursePrice;

    TextView priceHint;

    /**
     * Dispatches on view id: id 2131297765 calls onShow and id 2131298510 calls onDismiss. With no
     * listener set, every tap is ignored.
     */
    public void clickAction(View view) {
        if (this.clickListener == null) {
            return;
        }
        switch (view.getId()) {
            case 2131297765:
                this.clickListener.onShow();
                return;
            case 2131298510:
                this.clickListener.onDismiss();
                return;
            default:
                return;
        }
    }

    public TrailBottomView(Context context) {
        this(context, null);
    }

    public TrailBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating must come before binding, because binding looks up the children that this
        // layout adds.
        LayoutInflater.from(context).inflate(2131493572, this);
        ButterKnife.bind(this);
    }

    public void setCoursePrice(SpannableString price) {
        this.coursePrice.setText(price);
    }

    public void setCoursePriceHint(String hint) {
        this.priceHint.setText(hint);
    }
}
