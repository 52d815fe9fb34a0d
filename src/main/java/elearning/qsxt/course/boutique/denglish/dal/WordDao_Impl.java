/*
 * Stores and reads vocabulary rows of word_table through Room, keyed by class id, with week and
 * word id as the other filters. Writes go through two objects built once in the constructor. The
 * insertion adapter binds WordDb fields to an INSERT OR REPLACE statement, and the shared delete
 * statement removes a whole class. Each insert and delete runs in its own transaction. Each read
 * binds its arguments to a pooled RoomSQLiteQuery and maps every cursor row, column by column,
 * into a new WordDb. Every read closes the cursor and releases the query in a finally block,
 * whether or not the mapping throws.
 */
package elearning.qsxt.course.boutique.denglish.dal;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import android.database.Cursor;

import elearning.qsxt.course.boutique.denglish.bean.response.WordDb;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class WordDao_Impl implements WordDao {
  // Supplies transactions and cursors for every method, and is passed to the adapter and the
  // shared statement so they compile against the same database.
  private final RoomDatabase db;

  // Reused by both insert methods. Its INSERT OR REPLACE means a row that collides on a unique or
  // primary key replaces the stored row instead of raising a conflict error.
  private final EntityInsertionAdapter insertionAdapterOfWordDb;

  // Compiled delete statement reused across calls. Every acquire must be paired with release,
  // which delete does in its finally block.
  private final SharedSQLiteStatement preparedStmtOfDelete;

  public WordDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapterOfWordDb = new EntityInsertionAdapter<WordDb>(db) {
      @Override
      public String createQuery() {
        // The column order fixes the bind indexes used in bind: classId=1, week=2, id=3, word=4,
        // speech=5, desc=6, sentence=7.
        return "INSERT OR REPLACE INTO `word_table`(`classId`,`week`,`id`,`word`,`speech`,`desc`,`sentence`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WordDb value) {
        // The three numeric fields are bound without a null check and stored as integers.
        stmt.bindLong(1, value.getClassId());
        stmt.bindLong(2, value.getWeek());
        stmt.bindLong(3, value.getId());
        // The text fields may be null and are then written as SQL NULL through bindNull instead of
        // bindString. Reads get null back from getString, so the value round-trips.
        if (value.getWord() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getWord());
        }
        if (value.getSpeech() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSpeech());
        }
        if (value.getDesc() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDesc());
        }
        if (value.getSentence() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSentence());
        }
      }
    };
    this.preparedStmtOfDelete = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        // Removes every word of the class at once, whatever its week. updating a class's word list
        // therefore needs this call before inserting the new list, or old rows with ids absent
        // from the new list remain.
        return "DELETE FROM word_table WHERE classId=?";
      }
    };
  }

  @Override
  public Long insert(WordDb word) {
    // The transaction makes the write atomic: if the insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back. The returned Long is the row id reported for the
    // inserted row.
    db.beginTransaction();
    try {
      long _result = insertionAdapterOfWordDb.insertAndReturnId(word);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Long[] insert(List<WordDb> words) {
    db.beginTransaction();
    try {
      // Returns one row id per list element, in list order. All rows share one transaction, so an
      // exception part-way rolls back the whole batch.
      Long[] _result = insertionAdapterOfWordDb.insertAndReturnIdsArrayBox(words);
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public int delete(int classId) {
    // The statement is acquired before the transaction and released only after endTransaction.
    // That order returns it to the pool even when execution throws.
    final SupportSQLiteStatement _stmt = preparedStmtOfDelete.acquire();
    db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, classId);
      // The count of rows removed, 0 when the class has no words.
      final int _result = _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
      return _result;
    } finally {
      db.endTransaction();
      preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<WordDb> getAllWords(int classId) {
    final String _sql = "SELECT * FROM word_table WHERE classId=?";
    // The second argument is the number of bind slots. Queries come from a shared pool, so the
    // release in finally must follow every acquire.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    final Cursor _cursor = db.query(_statement);
    try {
      // Column indexes are looked up once, before the loop. getColumnIndexOrThrow fails at once if
      // the table lacks one of these columns, rather than reading wrong data per row.
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfWeek = _cursor.getColumnIndexOrThrow("week");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfSpeech = _cursor.getColumnIndexOrThrow("speech");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      // getCount presizes the list. A class with no rows gives an empty list, never null.
      final List<WordDb> _result = new ArrayList<WordDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordDb _item;
        _item = new WordDb();
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpWeek;
        _tmpWeek = _cursor.getInt(_cursorIndexOfWeek);
        _item.setWeek(_tmpWeek);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpSpeech;
        _tmpSpeech = _cursor.getString(_cursorIndexOfSpeech);
        _item.setSpeech(_tmpSpeech);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpSentence;
        _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        _item.setSentence(_tmpSentence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordDb> getWordsByIds(int classId, int[] ids) {
    // The IN clause is built at call time because its placeholder count depends on ids.length. For
    // example, ids {4, 9} gives "SELECT * FROM word_table WHERE classId=? AND id IN (?,?)" with
    // three arguments.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM word_table WHERE classId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND id IN (");
    final int _inputSize = ids.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // classId takes index 1 and the ids take indexes 2 through ids.length+1, in array order. A
    // null ids array throws at ids.length, before any query is acquired.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 2;
    // Each id is bound as a long. For ids {4, 9}, 4 goes to index 2 and 9 to index 3.
    for (int _item : ids) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfWeek = _cursor.getColumnIndexOrThrow("week");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfSpeech = _cursor.getColumnIndexOrThrow("speech");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final List<WordDb> _result = new ArrayList<WordDb>(_cursor.getCount());
      // Rows come back in the database's order, not the order of ids. Ids with no stored row are
      // simply missing from the result.
      while(_cursor.moveToNext()) {
        final WordDb _item_1;
        _item_1 = new WordDb();
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item_1.setClassId(_tmpClassId);
        final int _tmpWeek;
        _tmpWeek = _cursor.getInt(_cursorIndexOfWeek);
        _item_1.setWeek(_tmpWeek);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item_1.setId(_tmpId);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item_1.setWord(_tmpWord);
        final String _tmpSpeech;
        _tmpSpeech = _cursor.getString(_cursorIndexOfSpeech);
        _item_1.setSpeech(_tmpSpeech);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item_1.setDesc(_tmpDesc);
        final String _tmpSentence;
        _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        _item_1.setSentence(_tmpSentence);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<WordDb> getWordsByWeek(int classId, int week) {
    // Both filters must match, so a week with no words for this class gives an empty list.
    final String _sql = "SELECT * FROM word_table WHERE classId=? AND week=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, week);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
      final int _cursorIndexOfWeek = _cursor.getColumnIndexOrThrow("week");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfWord = _cursor.getColumnIndexOrThrow("word");
      final int _cursorIndexOfSpeech = _cursor.getColumnIndexOrThrow("speech");
      final int _cursorIndexOfDesc = _cursor.getColumnIndexOrThrow("desc");
      final int _cursorIndexOfSentence = _cursor.getColumnIndexOrThrow("sentence");
      final List<WordDb> _result = new ArrayList<WordDb>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final WordDb _item;
        _item = new WordDb();
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        _item.setClassId(_tmpClassId);
        final int _tmpWeek;
        _tmpWeek = _cursor.getInt(_cursorIndexOfWeek);
        _item.setWeek(_tmpWeek);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpWord;
        _tmpWord = _cursor.getString(_cursorIndexOfWord);
        _item.setWord(_tmpWord);
        final String _tmpSpeech;
        _tmpSpeech = _cursor.getString(_cursorIndexOfSpeech);
        _item.setSpeech(_tmpSpeech);
        final String _tmpDesc;
        _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
        _item.setDesc(_tmpDesc);
        final String _tmpSentence;
        _tmpSentence = _cursor.getString(_cursorIndexOfSentence);
        _item.setSentence(_tmpSentence);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getMaxWeek(int classId) {
    // MAX over no matching rows still returns one row whose value is NULL. moveToFirst therefore
    // succeeds, and a class with no words gets its result from getInt on that NULL column, not
    // from the else branch.
    final String _sql = "SELECT MAX(week) FROM word_table WHERE classId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, classId);
    final Cursor _cursor = db.query(_statement);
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
}
