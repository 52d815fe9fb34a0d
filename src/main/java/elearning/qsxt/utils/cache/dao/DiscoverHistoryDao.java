/*
 * Declares the storage operations for cached history items: single and batch insert, deletion by
 * age or by item, selection of items at or after a time, and reassignment of guest history to a
 * user.
 */
package elearning.qsxt.utils.cache.dao;

import elearning.qsxt.utils.cache.strategy.CacheItem;

import java.util.List;

public interface DiscoverHistoryDao {
    void insert(CacheItem cacheItem);

    void insertAll(List<CacheItem> cacheItems);

    void deleteExpired(int userId, int historyType, long time);


    void deleteSharedExpired(int userId, int historyType, long time);


    void deleteAll(List<CacheItem> items);


    List<CacheItem> selectSharedSince(int userId, int historyType, long time);

    void adoptGuestHistory(int userId, int historyType);

    List<CacheItem> selectSince(int userId, int historyType, long time);
}
