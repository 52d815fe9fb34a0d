/*
 * Carries two integer amounts and turns each into display text by dividing it by 1000. A whole
 * result is printed without decimals; any other result is printed with two decimal places in the
 * default locale.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.Locale;

public class ShareGainInfo implements Serializable {
    private static final long serialVersionUID = 6655033990260760934L;
    private Integer discountAmount;
    private Integer shareGainAmount;

    private int getShareGainAmount() {
        return DomainUtil.getSafeInteger(shareGainAmount);
    }

    public int getDiscountAmount() {
        return DomainUtil.getSafeInteger(discountAmount);
    }

    /**
     * Example: 3000 gives 3.0, which equals its int cast, so the result is "3"; 2500 gives 2.5,
     * which is not equal to 2, so it is formatted as "2.50", with the decimal separator following
     * the default locale. getGainString applies the same steps to the share gain amount.
     */
    public String getDiscountString() {
        float amount = getDiscountAmount() / 1000f;
        int whole = (int) amount;
        if (amount == whole) {
            return whole + "";
        } else {
            return String.format(Locale.getDefault(), "%.2f", amount);
        }
    }

    public String getGainString() {
        float amount = getShareGainAmount() / 1000f;
        int whole = (int) amount;
        if (amount == whole) {
            return whole + "";
        } else {
            return String.format(Locale.getDefault(), "%.2f", amount);
        }
    }

    public void setDiscountAmount(Integer discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setShareGainAmount(Integer shareGainAmount) {
        this.shareGainAmount = shareGainAmount;
    }
}
