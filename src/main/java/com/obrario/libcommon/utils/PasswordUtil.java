/*
 * Password checks that callers combine as needed: whitespace detection, length bounds of 8 to 20
 * inclusive, and one regex that also requires a digit, a lowercase letter and an uppercase letter.
 * The length helpers treat null or empty as invalid.
 */
package com.obrario.libcommon.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordUtil {
    public static final int MAX_PWD_LENGTH = 20;
    public static final int MIN_PWD_LENGTH = 8;

    /**
     * 判断密码是否包含空白字符
     */

    public static boolean isPwdContainSpace(CharSequence input) {
        // find matches whitespace anywhere, so "ab c" gives true. A null input throws from
        // matcher.
        Pattern pattern = Pattern.compile("\\s+");
        Matcher matcher = pattern.matcher(input);

        return matcher.find();
    }

    public static boolean isPWdLengthValid(String pwdString) {
        if (TextUtils.isEmpty(pwdString)) {
            return false;
        }
        // Both bounds are inclusive: lengths 8 and 20 pass, while 7 and 21 fail.
        return isPWdReachMinLength(pwdString) && pwdString.length() <= MAX_PWD_LENGTH;
    }

    public static boolean isPWdEqualsMaxLength(String pwdString) {
        if (TextUtils.isEmpty(pwdString)) {
            return false;
        }
        return pwdString.length() == MAX_PWD_LENGTH;
    }

    public static boolean isPWdReachMinLength(String pwdString) {
        if (TextUtils.isEmpty(pwdString)) {
            return false;
        }
        return pwdString.length() >= MIN_PWD_LENGTH;
    }

    /**
     * 密码正则表达式,其原理如下：
     * (?=.*\d)：字符串中必须包含一个数字
     * (?=.*[a-z])：字符串中必须包含一个小写字母
     * (?=.*[A-Z])：字符串中必须包含一个大写字母
     * .{8,20} 表示大于等于8位，小于等于20位
     */
    private static final Pattern PASSWORD_PATTERN = Pattern.compile("^(?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,20}$");


    /**
     * The trailing ".{8,20}" accepts spaces, so "Abcdefg 1" passes. Callers who need to reject
     * whitespace must also call isPwdContainSpace. A null input throws.
     */
    public static boolean isValidPwd(String password) {
        return PASSWORD_PATTERN.matcher(password).matches();
    }
}
