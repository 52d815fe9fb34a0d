/*
 * Treats a null list the same as an empty one when checking for emptiness.
 */
package elearning.qsxt.utils.util;

import java.util.List;

public abstract class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
