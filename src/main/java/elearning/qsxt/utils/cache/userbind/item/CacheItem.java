/*
 * Cacheable item that also exposes its cache time and resource id.
 */
package elearning.qsxt.utils.cache.userbind.item;

import elearning.qsxt.utils.cache.behavior.item.CacheableItem;

public interface CacheItem extends CacheableItem {
    long getCacheTime();

    String getResourceId();
}
