package com.obrario.libcommon.utils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Treats null the same as an empty list. The remove methods change the given list in place.
 */
public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Keeps the first of equal items, in their order
     */
    public static <T> void removeDuplicate(List<T> list) {
        if (isEmpty(list)) {
            return;
        }
        List<T> unique = new ArrayList<>(new LinkedHashSet<>(list));
        list.clear();
        list.addAll(unique);
    }

    public static <T> void removeNullData(List<T> list) {
        if (list != null) {
            list.removeIf(item -> item == null);
        }
    }
}
