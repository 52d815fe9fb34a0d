/*
 * Runs SQL against the track_data table of the given RoomDatabase. Inserts and deletes go through
 * prebuilt statement adapters inside a transaction that is committed only if the adapter call
 * returns without throwing. The count and batch reads acquire a RoomSQLiteQuery, walk a Cursor,
 * and close the cursor and release the query in finally whether or not reading throws.
 */
package elearning.qsxt.utils.analytics;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TrackDataDaoImpl implements TrackDataDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TrackData> __insertionAdapterOfTrackData;

  private final EntityDeletionOrUpdateAdapter<TrackData> __deletionAdapterOfTrackData;

  public TrackDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Id 0 is bound through nullif(?, 0), so a TrackData whose id was never set is inserted with a
    // NULL id; a null content is bound as SQL NULL.
    this.__insertionAdapterOfTrackData = new EntityInsertionAdapter<TrackData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure, such as a duplicate id, throw and undo the
        // statement.
        return "INSERT OR ABORT INTO `track_data`(`id`,`content`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackData value) {
        stmt.bindLong(1, value.getId());
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
      }
    };
    // Rows are matched only by id, so content is ignored and an id not in the table deletes
    // nothing.
    this.__deletionAdapterOfTrackData = new EntityDeletionOrUpdateAdapter<TrackData>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `track_data` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackData value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(TrackData trackData) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackData.insert(trackData);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getAll() {
    final String _sql = "SELECT COUNT(*) FROM track_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The fallback to 0 covers a cursor that returns no row.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void delete(List<TrackData> trackDataList) {
    __db.beginTransaction();
    try {
      // Every deletion of the batch shares one transaction, so a failure partway leaves all rows
      // of the batch in place.
      __deletionAdapterOfTrackData.handleMultiple(trackDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TrackData> getTrackData(int limit) {
    // Without ORDER BY the row order is up to SQLite; a negative limit such as -1 means no upper
    // bound in SQLite.
    final String _sql = "SELECT * FROM track_data limit ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, limit);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfContent = _cursor.getColumnIndexOrThrow("content");
      final List<TrackData> _result = new ArrayList<TrackData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TrackData _item;
        final String _tmpContent;
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
        // Content is read first because it is the constructor argument; the id is applied
        // afterwards through setId.
        _item = new TrackData(_tmpContent);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
