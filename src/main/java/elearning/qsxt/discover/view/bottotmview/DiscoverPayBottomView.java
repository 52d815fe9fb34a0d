/*
 * Shows a course price and one button with two modes. setPayButton stores the mode and switches
 * the button's label and background together. clickAction then calls onShow in pay mode and
 * onRetry otherwise, and does nothing without a listener. payMode starts true, so a click before
 * setPayButton acts as pay mode.
 */
package elearning.qsxt.discover.view.bottotmview;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import elearning.CApplication;
import elearning.qsxt.utils.misc.ResourceUtils;

public class DiscoverPayBottomView extends BaseDiscoverBottomView {

    TextView coursePrice;
    TextView payButton;

    private boolean payMode = true;

    public DiscoverPayBottomView(Context context) {
        this(context, null);
    }

    public DiscoverPayBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(2131493173, this);
        ButterKnife.bind(this);
    }

    public void clickAction() {
        if (clickListener == null) {
            return;
        }
        if(payMode) {
            clickListener.onShow();
        }else{
            clickListener.onRetry();
        }
    }

    public void setCoursePrice(SpannableString price) {
        coursePrice.setText(price);
    }

    public void setPayButton(boolean mode) {
        this.payMode = mode;
        // true and false each select their own label and background resource, so text and look
        // always change together.
        payButton.setText(ResourceUtils.getString(mode ? 2131755322 : 2131755776));
        payButton.setBackground(ContextCompat.getDrawable(CApplication.getAppContext(), mode ? 2131231261 : 2131231263));
    }
}
