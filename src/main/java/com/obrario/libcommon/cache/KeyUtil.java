/*
 * Joins key parts with underscores: ("a","b") first builds "_a_b", then the leading underscore is
 * dropped, giving "a_b".
 */
package com.obrario.libcommon.cache;

public class KeyUtil {

    private final static String UNDERLINE = "_";

    public static String genKey(String... strs) {
        StringBuffer sb = new StringBuffer();
        for (String str : strs) {
            sb.append(UNDERLINE).append(str);
        }
        return sb.toString().replaceFirst(UNDERLINE, "");
    }
}
