/*
 * Joins parts with underscores: ("a", "b") builds "_a_b", and the first underscore is then
 * stripped to give "a_b"; no parts yields "".
 */
package elearning.qsxt.utils.util.cache;

public class KeyUtil {
    private static final String UNDERLINE = "_";

    public static String genKey(String... strs) {
        StringBuffer sb = new StringBuffer();
        for (String str : strs) {
            sb.append(UNDERLINE).append(str);
        }
        return sb.toString().replaceFirst(UNDERLINE, "");
    }
}
