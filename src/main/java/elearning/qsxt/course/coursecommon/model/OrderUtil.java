/*
 * Formats an integer price as a display string scaled down by 1000, with an enlarged first
 * character for payment labels.
 */
package elearning.qsxt.course.coursecommon.model;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import edu.zalteno.qsxt.R;

import com.obrario.libcommon.utils.Utiles;

/**
 * 订单工具类
 */

public class OrderUtil {
    public static String showPriceWithDecimal(long price) {
        // Example: 12000 gives "12", and 12500 gives "12.50". String.format uses the default
        // locale.
        float mPrice = price / 1000.0f;
        if (mPrice == (int) mPrice) {//小数部分为0，转化为整型
            return "" + ((int) mPrice);
        } else {
            return String.format("%.2f", mPrice);
        }
    }

    public static SpannableString getPayAmountString(Context context, long receiptAmount, int spValue) {
        SpannableString spannableString = new SpannableString(context.getString(R.string.qsdx_course_bag_price, showPriceWithDecimal(receiptAmount)));
        // Only the first character of the formatted label gets the pixel size that Utiles.sp2px
        // returns for spValue.
        spannableString.setSpan(new AbsoluteSizeSpan(Utiles.sp2px(context, spValue)), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
