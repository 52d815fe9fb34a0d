/*
 * Data access for word_table through Room: rows go in through one insert adapter and come back
 * filtered by class, by class and week, or by class and a set of ids. Each read maps columns onto
 * WordItem setters in the same pairing the adapter reads from getters: classId with position, week
 * with wordId, id with starLevel, speech with phonetic, desc with translation and sentence with
 * example. One more method returns the highest week stored for a class, and another deletes every
 * row of a class. All arguments are bound by position, starting at index 1.
 */
package elearning.qsxt.course.newword.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.qsxt.course.newword.model.WordItem;

import java.util.ArrayList;
import java.util.List;

public final class WordDaoImpl implements CourseWordDao {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by insertCourses. Its statement text and bind order
   * are fixed together, so changing one means changing the other.
   */
  private final EntityInsertionAdapter<WordItem> __insertionAdapterOfWordItem;

  /**
   * Reusable compiled DELETE keyed by classId. countCourses acquires it on each call and releases
   * it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCoursesByUser;

  public WordDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWordItem = new EntityInsertionAdapter<WordItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that would break a uniqueness constraint of the table replaces
        // the existing row instead of failing the insert.
        return "INSERT OR REPLACE INTO `word_table`(`classId`,`week`,`id`,`word`,`speech`,`desc`,`sentence`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordItem value) {
        // Placeholders are 1-based and follow the column list above: position fills classId,
        // wordId fills week and starLevel fills id.
        stmt.bindLong(1, value.getPosition());
        stmt.bindLong(2, value.getWordId());
        stmt.bindLong(3, value.getStarLevel());
        // bindString only ever gets non-null values here. A null word, phonetic, translation or
        // example is stored as SQL NULL.
        if (value.getWord() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWord());
        }
        if (value.getPhonetic() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhonetic());
        }
        if (value.getTranslation() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTranslation());
        }
        if (value.getExample() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getExample());
        }
      }
    };
    // The query text has a single classId parameter, which the caller binds after acquire.
    this.__preparedStmtOfDeleteCoursesByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM word_table WHERE classId=?";
        return _query;
      }
    };
  }

  @Override
  public Long[] insertCourses(final List<WordItem> values) {
    // All rows go into one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls every row back, so a partial list is never committed.
    __db.beginTransaction();
    try {
      // The ids come back in the same order as values, and an empty list gives an empty array.
      Long[] _result = __insertionAdapterOfWordItem.insertAndReturnIdsArrayBox(values);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteCoursesByUser(final int classId) {
    // This method only reads: it returns the largest week stored for classId. MAX is an aggregate,
    // so the cursor has one row even when no row matches; in that case the value is NULL and is
    // read through getInt.
    final String _sql = "SELECT MAX(week) FROM word_table WHERE classId=?";
    // The pooled query object is sized for one argument. The finally block releases it back to
    // Room's pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
  public List<WordItem> queryCoursesByUser(final int classId) {
    // Returns every row of one class. There is no ORDER BY, so rows come in whatever order SQLite
    // returns them.
    final String _sql = "SELECT * FROM word_table WHERE classId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indices are looked up by name once, so the loop below does not depend on the column order
      // of SELECT *. getColumnIndexOrThrow throws if a column is missing.
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfWeek = _cursor.getColumnIndexOrThrow("week");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfSpeech = _cursor.getColumnIndexOrThrow("speech");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      // The list is presized to the row count. An unmatched classId yields an empty list, never
      // null.
      final List<WordItem> _result = new ArrayList<WordItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordItem _item;
        _item = new WordItem();
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        // This mapping mirrors the insert adapter's binds, so an inserted WordItem reads back with
        // the same values in the same properties.
        _item.setPosition(_tmpClassId);
        final int _tmpWeek;
        _tmpWeek = _cursor.getInt(_cursorIndexOfWeek);
        _item.setWordId(_tmpWeek);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setStarLevel(_tmpId);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpSpeech;
        _tmpSpeech = _cursor.getString(_cursorIndexOfSpeech);
        _item.setPhonetic(_tmpSpeech);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setTranslation(_tmpDesc);
        final String _tmpSentence;
        _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        _item.setExample(_tmpSentence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countCourses(final int classId) {
    // Deletes every word_table row for classId and returns how many were removed, which is 0 when
    // none matched. The shared statement is released only after the transaction ends, so the next
    // call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCoursesByUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, classId);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCoursesByUser.release(_stmt);
    }
  }

  @Override
  public List<WordItem> queryCoursesByIds(final int classId, final int[] ids) {
    // The SQL is built at run time because the number of placeholders depends on ids.length. For
    // classId 3 and ids {4, 9}, it becomes "...classId=? AND id IN (?,?)" with three arguments: 3
    // at index 1, 4 at index 2 and 9 at index 3.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM word_table WHERE classId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // The argument count is 1 + ids.length, so every placeholder has a slot.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1 + _inputSize);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    // The ids are bound right after classId, in array order.
    _argIndex = 2;
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfWeek = _cursor.getColumnIndexOrThrow("week");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfSpeech = _cursor.getColumnIndexOrThrow("speech");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final List<WordItem> _result = new ArrayList<WordItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordItem _item_1;
        _item_1 = new WordItem();
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item_1.setPosition(_tmpClassId);
        final int _tmpWeek;
        _tmpWeek = _cursor.getInt(_cursorIndexOfWeek);
        _item_1.setWordId(_tmpWeek);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setStarLevel(_tmpId);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item_1.setWord(_tmpWord);
        final String _tmpSpeech;
        _tmpSpeech = _cursor.getString(_cursorIndexOfSpeech);
        _item_1.setPhonetic(_tmpSpeech);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item_1.setTranslation(_tmpDesc);
        final String _tmpSentence;
        _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        _item_1.setExample(_tmpSentence);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordItem> queryCourses(final int classId, final int week) {
    // Both filters must match. With no matching rows, an empty list is returned.
    final String _sql = "SELECT * FROM word_table WHERE classId=? AND week=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, week);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfWeek = _cursor.getColumnIndexOrThrow("week");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfSpeech = _cursor.getColumnIndexOrThrow("speech");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final List<WordItem> _result = new ArrayList<WordItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordItem _item;
        _item = new WordItem();
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setPosition(_tmpClassId);
        final int _tmpWeek;
        _tmpWeek = _cursor.getInt(_cursorIndexOfWeek);
        _item.setWordId(_tmpWeek);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setStarLevel(_tmpId);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpSpeech;
        _tmpSpeech = _cursor.getString(_cursorIndexOfSpeech);
        _item.setPhonetic(_tmpSpeech);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setTranslation(_tmpDesc);
        final String _tmpSentence;
        _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        _item.setExample(_tmpSentence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
