package com.obrario.libcommon.utils;

import java.util.List;

/**
 * Treats null the same as an empty list.
 */
public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
