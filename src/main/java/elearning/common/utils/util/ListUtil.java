/*
 * Null-tolerant emptiness check: a null list counts as empty.
 */
package elearning.common.utils.util;

import java.util.List;

public class ListUtil {
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

}
