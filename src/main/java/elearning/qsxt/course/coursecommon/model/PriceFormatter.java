/*
 * Turns prices held in thousandths into display text by dividing by 1000. One formatter drops the
 * decimals for whole amounts, and the other wraps that text in a SpannableString that gives its
 * first character a size of its own.
 */
package elearning.qsxt.course.coursecommon.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.obrario.libcommon.utils.Utiles;

import java.util.Locale;

/**
 * 价格格式化工具（数值除以 1000 后格式化展示、富文本字符串处理）。
 */
public class PriceFormatter {
    /**
     * Always gives two decimals in the default locale: 1500 gives "1.50".
     */
    public static String formatPrice(long priceStr) {
        return String.format(Locale.getDefault(), "%.2f", priceStr / 1000f);
    }

    /**
     * 供展示使用：整数值不保留小数
     */
    public static String formatPriceTrimmed(long priceValue) {
        float priceFloat = priceValue / 1000f;
        if (priceFloat == (int) priceFloat) {
            // 70.00 -> 70
            return "" + (int) priceFloat;
        } else {
            // 70.55 -> 70.55
            return String.format(Locale.getDefault(), "%.2f", priceFloat);
        }
    }

    /**
     * 构造价格富文本，首个字符按 symbolSize(sp) 设置大小
     */
    public static SpannableString buildPriceSpan(Context context, long priceValue, int symbolSize) {
        // symbolSize is in sp and is converted to pixels. The span covers character 0 to 1, so the
        // formatted resource string must not be empty.
        SpannableString spannableString =
                new SpannableString(context.getString(2131756413, formatPriceTrimmed(priceValue)));
        spannableString.setSpan(
                new AbsoluteSizeSpan(Utiles.sp2px(context, symbolSize)),
                0,
                1,//设置 前1个 字符大小
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
