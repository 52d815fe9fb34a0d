/*
 * Implements the history item store with Room over the table discover_history_cache, mapping
 * CacheItem fields to columns: behaviorType to historyType, behUpdatedTime to cacheTime, json to
 * cacheContent and status to actionType. Rows with userId 0 are shared: the "Shared" select and
 * delete include them alongside the given user, and adoptGuestHistory moves them to a user. Every
 * write runs inside a transaction on the database and commits only if no exception occurs, and
 * reusable statements are acquired per call and released in finally. Selects return items newest
 * first and use the same time boundary as the expiry deletes.
 */
package elearning.qsxt.utils.cache.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.qsxt.utils.cache.strategy.CacheItem;

import java.util.ArrayList;
import java.util.List;

public final class DiscoverHistoryDaoImpl implements DiscoverHistoryDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so an item that conflicts with an existing row replaces it instead of
   * failing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfCacheItem;

  /**
   * Matches rows by userId, resourceId and historyType only; other fields of the item are ignored
   * when deleting.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCacheItem;

  /**
   * Prepared statements are built once here and reused across calls, which is why each method
   * acquires and releases them.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSharedExpired;

  private final SharedSQLiteStatement __preparedStmtOfAdoptGuestHistory;

  public DiscoverHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCacheItem = new EntityInsertionAdapter<CacheItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `discover_history_cache`(`userId`,`resourceId`,`historyType`,`cacheTime`,`cacheContent`,`actionType`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheItem value) {
        stmt.bindLong(1, value.getUserId());
        // A null resourceId or json is bound as SQL NULL rather than as text; reading it back
        // yields null again.
        if (value.getResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourceId());
        }
        // The item's behavior type is stored in the historyType column, the column every query
        // filters on.
        stmt.bindLong(3, value.getBehaviorType());
        // The update time becomes cacheTime, which the expiry deletes and the since-queries
        // compare against.
        stmt.bindLong(4, value.getBehUpdatedTime());
        if (value.getJson() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getJson());
        }
        stmt.bindLong(6, value.getStatus());
      }
    };
    this.__deletionAdapterOfCacheItem = new EntityDeletionOrUpdateAdapter<CacheItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `discover_history_cache` WHERE `userId` = ? AND `resourceId` = ? AND `historyType` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CacheItem value) {
        stmt.bindLong(1, value.getUserId());
        if (value.getResourceId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourceId());
        }
        stmt.bindLong(3, value.getBehaviorType());
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Strict less-than: with time 1000 a row at 999 is deleted and one at 1000 is kept, which
        // is exactly the row the inclusive >= in selectSince returns.
        final String _query = "DELETE from discover_history_cache where userId = ? AND historyType =? AND cacheTime <?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSharedExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The parentheses make the OR apply only to the user test; without them a row of the given
        // user would match regardless of type and time.
        final String _query = "DELETE from discover_history_cache where (userId = ? OR userId = 0) AND historyType =? AND cacheTime <?";
        return _query;
      }
    };
    // Created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from discover_history_cache where userId = ? AND historyType =? AND resourceId =?";
        return _query;
      }
    };
    this.__preparedStmtOfAdoptGuestHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Reassigns every userId 0 row of the type to the given user, with no time filter; rows
        // already owned by other users are untouched.
        final String _query = "UPDATE discover_history_cache SET userId = ? WHERE historyType = ? AND userId = 0";
        return _query;
      }
    };
    // Created but never kept or used
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from discover_history_cache where (userId = ? OR userId = 0) AND historyType =? AND cacheTime <? AND resourceId =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final CacheItem cacheItem) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCacheItem.insert(cacheItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<CacheItem> cacheItems) {
    __db.beginTransaction();
    try {
      // All items go in one transaction: if any insert throws, none is committed; an empty list
      // commits nothing.
      __insertionAdapterOfCacheItem.insert(cacheItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteExpired(final int userId, final int historyType, final long time) {
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it returns for reuse even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    __db.beginTransaction();
    try {
      // Parameter indexes are 1-based and follow the order of the ? marks: user, type, time.
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, historyType);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, time);
      // The count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpired.release(_stmt);
    }
  }

  @Override
  public void deleteSharedExpired(final int userId, final int historyType, final long time) {
    // Same flow as deleteExpired, but the statement also removes expired userId 0 rows.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSharedExpired.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, historyType);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, time);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSharedExpired.release(_stmt);
    }
  }

  @Override
  public void deleteAll(final List<CacheItem> items) {
    __db.beginTransaction();
    try {
      // Runs the delete statement once per item inside the one transaction, so a failure rolls
      // back all the deletions.
      __deletionAdapterOfCacheItem.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CacheItem> selectSharedSince(final int userId, final int historyType, final long time) {
    // Includes userId 0 rows next to the user's own; the time bound is inclusive and results come
    // newest first.
    final String _sql = "SELECT * FROM discover_history_cache where (userId = ? OR userId = 0)AND historyType = ? AND cacheTime >=? ORDER BY cacheTime DESC";
    // Acquires a pooled query holding three arguments; it is released in finally after the cursor
    // is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, historyType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, time);
    // Plain read, not wrapped in a transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name; a missing column throws IllegalArgumentException.
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resourceId");
      final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
      final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("cacheTime");
      final int _cursorIndexOfCacheContent = _cursor.getColumnIndexOrThrow("cacheContent");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("actionType");
      // Capacity is preset to the row count; an empty result gives an empty list, never null.
      final List<CacheItem> _result = new ArrayList<CacheItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheItem _item;
        _item = new CacheItem();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        // historyType is read back into behaviorType, mirroring the insert binding.
        _item.setBehaviorType(_tmpHistoryType);
        final long _tmpCacheTime;
        _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
        _item.setBehUpdatedTime(_tmpCacheTime);
        final String _tmpCacheContent;
        _tmpCacheContent = _cursor.getString(_cursorIndexOfCacheContent);
        _item.setJson(_tmpCacheContent);
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        _item.setStatus(_tmpActionType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally keeps the cursor and pooled query from leaking if a row
      // fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void adoptGuestHistory(final int userId, final int historyType) {
    // Binds only user and type; this update takes no time argument.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAdoptGuestHistory.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, historyType);
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAdoptGuestHistory.release(_stmt);
    }
  }

  @Override
  public List<CacheItem> selectSince(final int userId, final int historyType, final long time) {
    // Same mapping as selectSharedSince, but only rows whose userId equals the given one; userId 0
    // rows are excluded.
    final String _sql = "SELECT * FROM discover_history_cache where userId = ? AND historyType = ? AND cacheTime >=? ORDER BY cacheTime DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, historyType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, time);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfResourceId = _cursor.getColumnIndexOrThrow("resourceId");
      final int _cursorIndexOfHistoryType = _cursor.getColumnIndexOrThrow("historyType");
      final int _cursorIndexOfCacheTime = _cursor.getColumnIndexOrThrow("cacheTime");
      final int _cursorIndexOfCacheContent = _cursor.getColumnIndexOrThrow("cacheContent");
      final int _cursorIndexOfActionType = _cursor.getColumnIndexOrThrow("actionType");
      final List<CacheItem> _result = new ArrayList<CacheItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CacheItem _item;
        _item = new CacheItem();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUserId(_tmpUserId);
        final String _tmpResourceId;
        _tmpResourceId = _cursor.getString(_cursorIndexOfResourceId);
        _item.setResourceId(_tmpResourceId);
        final int _tmpHistoryType;
        _tmpHistoryType = _cursor.getInt(_cursorIndexOfHistoryType);
        _item.setBehaviorType(_tmpHistoryType);
        final long _tmpCacheTime;
        _tmpCacheTime = _cursor.getLong(_cursorIndexOfCacheTime);
        _item.setBehUpdatedTime(_tmpCacheTime);
        final String _tmpCacheContent;
        _tmpCacheContent = _cursor.getString(_cursorIndexOfCacheContent);
        _item.setJson(_tmpCacheContent);
        final int _tmpActionType;
        _tmpActionType = _cursor.getInt(_cursorIndexOfActionType);
        _item.setStatus(_tmpActionType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
