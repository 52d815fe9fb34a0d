/*
 * Reads string values stored under the global cache type, through BaseCache.
 */
package com.obrario.libcommon.cache;

/**
 * 公共存储（global 文件）的读取
 */
public class GlobalCache extends BaseCache {

    public static String getString(String key) {
        return getString(key, CacheConstant.CacheType.GLOBAL);
    }
}
