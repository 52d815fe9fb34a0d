package elearning.qsxt.utils.cache.dao;

import elearning.qsxt.utils.cache.userbind.strategy.HistoryCacheItem;

import java.util.List;

/**
 * Rows with userId 0 belong to a guest. The Shared methods include them, and adoptGuestHistory
 * hands them to a user.
 */
public interface DiscoverHistoryDao {
    void insert(HistoryCacheItem cacheItem);

    void insertAll(List<HistoryCacheItem> cacheItems);

    void deleteExpired(int userId, int historyType, long time);


    void deleteSharedExpired(int userId, int historyType, long time);


    void deleteAll(List<HistoryCacheItem> items);


    List<HistoryCacheItem> selectSharedSince(int userId, int historyType, long time);

    void adoptGuestHistory(int userId, int historyType);

    List<HistoryCacheItem> selectSince(int userId, int historyType, long time);
}
