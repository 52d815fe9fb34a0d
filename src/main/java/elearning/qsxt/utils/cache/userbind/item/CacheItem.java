package elearning.qsxt.utils.cache.userbind.item;

/**
 * Cached entries expose their resource id and cache time through this.
 */
public interface CacheItem {
    long getCacheTime();

    String getResourceId();
}
