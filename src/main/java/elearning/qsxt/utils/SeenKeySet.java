/*
 * Keeps a static in-memory set of added keys. Nothing is persisted, so it starts empty each
 * process.
 */
package elearning.qsxt.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 记录出现过的关键字
 */
public class SeenKeySet {
    private static Set<String> seenKeys = new HashSet<>();

    public static void addKey(String key) {
        seenKeys.add(key);
    }

    public static boolean containsKey(String key) {
        return seenKeys.contains(key);
    }
}
