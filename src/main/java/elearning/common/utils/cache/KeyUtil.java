/*
 * Joins strings with underscores, e.g. genKey("a","b") builds "_a_b" and removes the first "_" to
 * give "a_b".
 */
package elearning.common.utils.cache;

public class KeyUtil {
	private static final String UNDERLINE = "_";
	
	public static String genKey(String... strs) {
		StringBuffer buffer = new StringBuffer();
		for(String str : strs) {
			buffer.append(UNDERLINE).append(str);
		}
		return buffer.toString().replaceFirst(UNDERLINE, "");
	}
}
