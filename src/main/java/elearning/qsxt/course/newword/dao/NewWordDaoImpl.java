/*
 * Maps NewWordDao onto the SQLite table new_word_table through a RoomDatabase. The three
 * statements are built once in the constructor and reused by the write methods, each of which runs
 * in its own transaction. Reads bind their arguments into a pooled query, copy every cursor row
 * into a list or array, then close the cursor and release the query. A WordBookProgress is written
 * and read with its dailyGoal, wordCount, reviewCount and errorCount fields standing for the
 * userId, classId, wordId and status columns, so a saved row comes back with the same field
 * layout.
 */
package elearning.qsxt.course.newword.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.qsxt.course.newword.model.WordBookProgress;
import elearning.qsxt.course.newword.model.WordStatus;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NewWordDaoImpl implements NewWordDao {
  // Database that every method queries or wraps in a transaction.
  private final RoomDatabase __db;

  // Compiled insert reused by insertNewWord and insertNewWords.
  private final EntityInsertionAdapter __insertionAdapterOfWordBookProgress;

  // Reusable statement behind deleteNewWord; it is acquired per call and must be released
  // afterwards.
  private final SharedSQLiteStatement __deleteAdapterOfWordBookProgress_1;

  // Reusable statement behind deleteWordsByClass, with the same acquire/release rule.
  private final SharedSQLiteStatement __preparedStmtOfDeleteWordsByClass;

  public NewWordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWordBookProgress = new EntityInsertionAdapter<WordBookProgress>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert that clashes with an existing row on the table's key
        // overwrite that row instead of failing, so saving the same word twice leaves one row.
        return "INSERT OR REPLACE INTO `new_word_table`(`userId`,`classId`,`wordId`,`status`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordBookProgress value) {
        // Column order is userId, classId, wordId, status, so dailyGoal fills userId, wordCount
        // fills classId, reviewCount fills wordId and errorCount fills status; queryNewWordsByIds
        // reads them back the same way.
        stmt.bindLong(1, value.getDailyGoal());
        stmt.bindLong(2, value.getWordCount());
        stmt.bindLong(3, value.getReviewCount());
        stmt.bindLong(4, value.getErrorCount());
      }
    };
    this.__deleteAdapterOfWordBookProgress_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM new_word_table WHERE userId=? AND classId=? AND wordId=?";
      }
    };
    this.__preparedStmtOfDeleteWordsByClass = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM new_word_table WHERE userId=? AND classId=?";
      }
    };
  }

  @Override
  public Long insertNewWord(WordBookProgress bookProgress) {
    // setTransactionSuccessful is reached only if the insert returns normally; if it throws,
    // endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted or replacing row.
      Long _result = __insertionAdapterOfWordBookProgress.insertAndReturnId(bookProgress);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WordStatus> queryWordStatuses(int userId, int minStatus) {
    // The comparison is strict: with minStatus 1, rows of status 2 and above come back and status
    // 1 does not.
    final String _sql = "SELECT classId,wordId,status FROM new_word_table WHERE userId=? AND status>?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, minStatus);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfWordId = _cursor.getColumnIndexOrThrow("wordId");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      // The list is pre-sized from the cursor's row count; an empty result yields an empty list,
      // not null.
      final List<WordStatus> _result = new ArrayList<WordStatus>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordStatus _item;
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final int _tmpWordId;
        _tmpWordId = _cursor.getInt(_cursorIndexOfWordId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item = new WordStatus(_tmpClassId,_tmpWordId,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to its pool, and both happen even
      // when reading throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteWordsByClass(int userId, int classId) {
    // Acquiring outside the transaction and releasing in finally keeps the shared statement
    // available to the next call even on failure.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWordsByClass.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, classId);
      // Returns the number of rows removed, 0 when the user has nothing in that class.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWordsByClass.release(_stmt);
    }
  }

  @Override
  public Long[] insertNewWords(List<WordBookProgress> bookProgresss) {
    __db.beginTransaction();
    try {
      // Every row is inserted in one transaction, so a failure part way leaves none of the list
      // stored.
      Long[] _result = __insertionAdapterOfWordBookProgress.insertAndReturnIdsArrayBox(bookProgresss);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteNewWord(int userId, int classId, int wordId) {
    // Same pattern as deleteWordsByClass, with wordId as a third key so that at most one word's
    // rows go.
    final SupportSQLiteStatement _stmt = __deleteAdapterOfWordBookProgress_1.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, classId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, wordId);
      // 0 means no row matched the three keys.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __deleteAdapterOfWordBookProgress_1.release(_stmt);
    }
  }

  @Override
  public int[] queryWordIds(int userId, int wordBookId) {
    // Rows whose status is 3 are left out of the returned ids.
    final String _sql = "SELECT wordId FROM new_word_table WHERE userId=? AND classId=? AND status!=3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, wordBookId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Only wordId is selected, so column 0 is read directly; the array length equals the row
      // count, so every slot is filled.
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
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
  public List<WordBookProgress> queryNewWordsByIds(int userId, int wordBookClassId, int[] wordIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM new_word_table WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND classId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND wordId IN (");
    // wordIds must not be null, since its length is read before the query is built.
    final int _inputSize = wordIds.length;
    // One ? per id: with wordIds {5, 9} the SQL ends "wordId IN (?,?)" and _argCount is 4.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 2 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, wordBookClassId);
    _argIndex = 3;
    // Ids are bound from index 3 onward in array order, after userId at 1 and classId at 2; for
    // {5, 9}, 5 goes to 3 and 9 to 4.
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
      final List<WordBookProgress> _result = new ArrayList<WordBookProgress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordBookProgress _item_1;
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final int _tmpWordId;
        _tmpWordId = _cursor.getInt(_cursorIndexOfWordId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // The constructor takes classId, wordId and status; the userId column is then put back
        // into dailyGoal, mirroring how the insert binds it.
        _item_1 = new WordBookProgress(_tmpClassId,_tmpWordId,_tmpStatus);
        final int _tmpDailyGoal;
        _tmpDailyGoal = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.setDailyGoal(_tmpDailyGoal);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
