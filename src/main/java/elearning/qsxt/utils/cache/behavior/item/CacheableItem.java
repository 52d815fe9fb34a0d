package elearning.qsxt.utils.cache.behavior.item;

/**
 * Anything the behavior cache merges with its stored rows: matched by resource id, ordered by
 * cache time.
 */
public interface CacheableItem {
    String getResourceId();

    long getCacheTime();
}
