/*
 * Static helpers for dp and sp to pixel conversion, phone, email and password checks, an input
 * filter that strips Han characters, Chinese numerals for 0 to 99, text truncation by pixel width,
 * and reads of screen size, navigation bar height, MAC address and device id. Several methods only
 * forward to DomainUtil, PasswordUtil, KeyUtil or DisplayUtil, so their rules live there.
 */
package com.obrario.libcommon.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.obrario.libcommon.cache.KeyUtil;

import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 常用工具：尺寸换算、格式校验、设备信息
 */
public class Utiles {
    /**
     * Used with matches(), so the whole string must be 11 digits: a 1, then a digit from 3 to 8,
     * then nine more digits.
     */
    private static final Pattern PHONE = Pattern.compile("1([3-8]{1})[0-9]{9}");
    /**
     * A local part of word characters, dots, plus or minus signs, then @ and a domain with at
     * least one dot-separated label after the first.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * Indexed by digit value, so CN_DIGITS[d] is the numeral for d from 0 to 9.
     */
    private static final String[] CN_DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5 + 0.5, giving 28px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        // Same rounding, but with scaledDensity so the user's font size setting is included.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static Map<String, Object> pojo2Map(Object pojo) {
        return DomainUtil.object2Map(pojo);
    }

    public static boolean isValidPhoneNumber(String phoneNumber) {
        return phoneNumber != null && PHONE.matcher(phoneNumber).matches();
    }

    public static boolean isValidEmailAddress(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /**
     * 长度校验，规则同 PasswordUtil
     */
    public static boolean isValidPwd(String pwd) {
        return PasswordUtil.isPWdLengthValid(pwd);
    }

    /**
     * 输入框不接受汉字
     */
    public static void addChineseFilter(EditText editText) {
        InputFilter noChinese = (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Each character is kept unless Character.UnicodeScript reports it as HAN; other
                // scripts, digits and punctuation pass through.
                if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
                    sb.append(c);
                }
            }
            // Returning null tells the framework to accept the input unchanged; a shorter string
            // replaces it, so pasting "ab汉c" inserts "abc".
            return sb.length() == end - start ? null : sb.toString();
        };
        InputFilter[] old = editText.getFilters();
        // The new filter is appended to a copy of the existing array, so filters already on the
        // field, such as a length limit, keep working.
        InputFilter[] filters = Arrays.copyOf(old, old.length + 1);
        filters[old.length] = noChinese;
        editText.setFilters(filters);
    }

    public static String genKey(String... parts) {
        return KeyUtil.genKey(parts);
    }

    /**
     * 0~99 转为中文数字，如 12 → 十二；其他数照原样
     */
    public static String formatInteger(int num) {
        if (num < 0 || num > 99) {
            return String.valueOf(num);
        }
        if (num < 10) {
            return CN_DIGITS[num];
        }
        // A tens digit of 1 is written as a bare 十, so 12 gives 十二 while 35 gives 三十五.
        String tens = num / 10 == 1 ? "" : CN_DIGITS[num / 10];
        // A zero units digit adds nothing: 20 gives 二十 and 10 gives 十.
        return tens + "十" + (num % 10 == 0 ? "" : CN_DIGITS[num % 10]);
    }

    /**
     * 文字超出宽度时截断并加 "..."
     */
    public static String getTextByWidth(String text, float textSize, int width) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        // Text that already fits is returned as is, without an ellipsis.
        if (paint.measureText(text) <= width) {
            return text;
        }
        String ellipsis = "...";
        // breakText counts how many leading characters fit in the width left after the ellipsis;
        // Math.max keeps that width from going negative when the ellipsis alone is wider than the
        // limit, in which case the count is 0 and only "..." comes back.
        int count = paint.breakText(text, true, Math.max(0, width - paint.measureText(ellipsis)), null);
        return text.substring(0, count) + ellipsis;
    }

    public static int getNavigationBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns 0 when the system defines no navigation_bar_height dimension.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * {宽, 高}，含系统栏
     */
    public static int[] getRealScreenSize(Activity activity) {
        DisplayMetrics metrics = DisplayUtil.getRealDisplayMetrics(activity);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * wlan0 的 MAC 地址，取不到时为空串
     */
    public static String getMac() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Only an interface named wlan0 that reports a hardware address counts, and the
                // first such one ends the search.
                if (!"wlan0".equalsIgnoreCase(ni.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon; the trailing colon
                    // is removed below, so a 6-byte address yields 17 characters.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is logged and the method falls through to the
            // empty string.
            LogUtil.e("Utiles", "getMac", e);
        }
        return "";
    }

    /**
     * 无权限或无电话模块时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager or a null id both end as an empty string, as does a
            // SecurityException below.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }
}
