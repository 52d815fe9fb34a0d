/*
 * Implements NewWordDao over a RoomDatabase. Write paths use insertion, deletion and update
 * adapters or shared statements built once in the constructor. Each runs between beginTransaction
 * and endTransaction and is marked successful only after the statement returns, so a thrown error
 * rolls the write back. Read paths acquire a RoomSQLiteQuery, bind arguments by position, copy
 * Cursor rows into an array or list, and close the cursor and release the query in finally. Entity
 * deletes and updates find rows by the userId, classId and wordId triple.
 */
package elearning.qsxt.course.boutique.denglish.dal;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import android.database.Cursor;

import elearning.qsxt.course.boutique.denglish.bean.response.NewWordDb;
import elearning.qsxt.course.boutique.denglish.bean.response.WordMark;

import java.util.ArrayList;
import java.util.List;

public class NewWordDao_Impl implements NewWordDao {
  /**
   * Database that every statement and query runs against; it also owns the transactions opened by
   * each method.
   */
  private final RoomDatabase __db;

  /**
   * Builds INSERT OR REPLACE statements for NewWordDb and is shared by both insert overloads.
   */
  private final EntityInsertionAdapter __insertionAdapterOfNewWordDb;

  /**
   * Deletes a NewWordDb by its userId, classId and wordId; status is not bound, so it plays no
   * part in matching.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNewWordDb;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfNewWordDb;

  /**
   * Reusable compiled statement for the three-key delete; callers must acquire and release it
   * around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  /**
   * Reusable compiled statement for deleting all of one user's words in a class.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete_1;

  public NewWordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNewWordDb = new EntityInsertionAdapter<NewWordDb>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `new_word_table`(`userId`,`classId`,`wordId`,`status`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewWordDb value) {
        // Bind positions follow the column list in the query: 1 userId, 2 classId, 3 wordId, 4
        // status.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getWordId());
        stmt.bindLong(4, value.getStatus());
      }
    };
    this.__deletionAdapterOfNewWordDb = new EntityDeletionOrUpdateAdapter<NewWordDb>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `new_word_table` WHERE `userId` = ? AND `classId` = ? AND `wordId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewWordDb value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getWordId());
      }
    };
    this.__updateAdapterOfNewWordDb = new EntityDeletionOrUpdateAdapter<NewWordDb>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `new_word_table` SET `userId` = ?,`classId` = ?,`wordId` = ?,`status` = ? WHERE `userId` = ? AND `classId` = ? AND `wordId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NewWordDb value) {
        // Positions 1 to 3 and 5 to 7 take the same key values from one object, so an update can
        // only change status and never moves a row to new keys; OR ABORT makes a constraint
        // conflict throw, which rolls back the whole batch in update.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getWordId());
        stmt.bindLong(4, value.getStatus());
        stmt.bindLong(5, value.getUserId());
        stmt.bindLong(6, value.getClassId());
        stmt.bindLong(7, value.getWordId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM new_word_table WHERE userId=? AND classId=? AND wordId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDelete_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM new_word_table WHERE userId=? AND classId=?";
        return _query;
      }
    };
  }

  @Override
  public Long insert(NewWordDb newWord) {
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row; with REPLACE a conflicting row is removed
      // before the new one goes in.
      long _result = __insertionAdapterOfNewWordDb.insertAndReturnId(newWord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Long[] insert(List<NewWordDb> newWords) {
    __db.beginTransaction();
    try {
      // One boxed id per input element, in list order; all inserts share one transaction, so a
      // failure stores none of them.
      Long[] _result = __insertionAdapterOfNewWordDb.insertAndReturnIdsArrayBox(newWords);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(NewWordDb newWord) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, 0 when no row matched the three keys.
      _total += __deletionAdapterOfNewWordDb.handle(newWord);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<NewWordDb> newWords) {
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows removed across the list, all inside one transaction.
      _total += __deletionAdapterOfNewWordDb.handleMultiple(newWords);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<NewWordDb> newWords) {
    __db.beginTransaction();
    try {
      // Per-row update counts are discarded; an entity that matches no row is skipped without
      // error.
      __updateAdapterOfNewWordDb.handleMultiple(newWords);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(int userId, int classId, int wordId) {
    // acquire hands out the shared compiled statement; the finally block releases it after the
    // transaction ends so the next caller can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, classId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, wordId);
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, e.g. 0 when that word was not stored for the user and
      // class.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public int delete(int userId, int classId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, classId);
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, e.g. 5 when the user had five words in that class.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete_1.release(_stmt);
    }
  }

  @Override
  public int[] getNewWordIds(int userId, int classId) {
    final String _sql = "SELECT wordId FROM new_word_table WHERE userId=? AND classId=? AND status!=3";
    // Two bind slots are reserved to match the two placeholders; the status filter is fixed in the
    // SQL rather than passed in.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, classId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The array is sized from the cursor's row count before reading, so each row fills one slot
      // in order; no matching rows gives a zero-length array.
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        // Column 0 is wordId, the only column selected.
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordMark> getLocalWordMark(int userId, int status) {
    final String _sql = "SELECT classId,wordId,status FROM new_word_table WHERE userId=? AND status>?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // Rows qualify only when status is strictly greater than this argument, e.g. passing 0 returns
    // rows with status 1 and above.
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so a mismatch with the selected columns throws here instead
      // of reading the wrong data.
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfWordId = _cursor.getColumnIndexOrThrow("wordId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final List<WordMark> _result = new ArrayList<WordMark>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordMark _item;
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final int _tmpWordId;
        _tmpWordId = _cursor.getInt(_cursorIndexOfWordId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // WordMark is built from class, word and status only; userId is not carried because the
        // query already fixes the user.
        _item = new WordMark(_tmpClassId,_tmpWordId,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NewWordDb> getNewWordByIds(int userId, int classId, int[] wordIds) {
    // The SQL is built on every call because the IN list needs one placeholder per id.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM new_word_table WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND classId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND wordId IN (");
    // A null wordIds throws here. Example: three ids give "wordId IN (?,?,?)" and an argument
    // count of 2 + 3 = 5, bound as userId at 1, classId at 2 and the ids at 3 to 5; an empty array
    // binds only the two keys.
    final int _inputSize = wordIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 3;
    for (int _item : wordIds) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfWordId = _cursor.getColumnIndexOrThrow("wordId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final List<NewWordDb> _result = new ArrayList<NewWordDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NewWordDb _item_1;
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final int _tmpWordId;
        _tmpWordId = _cursor.getInt(_cursorIndexOfWordId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // The constructor takes class, word and status, so userId is read separately and applied
        // through its setter.
        _item_1 = new NewWordDb(_tmpClassId,_tmpWordId,_tmpStatus);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.setUserId(_tmpUserId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
