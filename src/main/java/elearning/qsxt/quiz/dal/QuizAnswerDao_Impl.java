/*
 * Room-style implementation of QuizAnswerDao that runs each operation against the given
 * RoomDatabase. Inserts go through one insertion adapter whose INSERT OR REPLACE binds all eleven
 * QuizAnswer columns. Deletes reuse shared prepared statements that are acquired, bound, executed
 * and released around a transaction. Reads bind their arguments immediately but only run the query
 * when the returned Single is subscribed, then map cursor rows into objects and release the query
 * in a finally block.
 */
package elearning.qsxt.quiz.dal;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class QuizAnswerDao_Impl implements QuizAnswerDao {
  /**
   * Database that every adapter, statement and query in this class runs on; set once by the
   * constructor.
   */
  private final RoomDatabase __db;

  /**
   * Shared by both insert methods, since answer rows and last-position rows are the same entity
   * and differ only by type.
   */
  private final EntityInsertionAdapter __insertionAdapterOfQuizAnswer;

  /**
   * Each shared statement caches one SQL statement that is handed out by acquire and must be given
   * back with release after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteQuestionIdOfLastPosition;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQuizAnswers;

  private final SharedSQLiteStatement __preparedStmtOfDeleteQuizAnswersByUserId;

  /**
   * Creates the insertion adapter and the three delete statements up front so every call reuses
   * them; each supplies its SQL text through createQuery.
   */
  public QuizAnswerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuizAnswer = new EntityInsertionAdapter<QuizAnswer>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices in bind: 1 is userId through 11 for
        // studentScore.
        return "INSERT OR REPLACE INTO `quiz_answer`(`userId`,`schoolId`,`classId`,`courseId`,`quizId`,`questionId`,`subQuestionId`,`answer`,`type`,`selfRating`,`studentScore`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuizAnswer value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getSchoolId());
        stmt.bindLong(3, value.getClassId());
        stmt.bindLong(4, value.getCourseId());
        if (value.getQuizId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQuizId());
        }
        if (value.getQuestionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestionId());
        }
        if (value.getSubQuestionId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getSubQuestionId());
        }
        if (value.getAnswer() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getAnswer());
        }
        // type 0 marks an answer row and type 1 the last-position row; the delete and select
        // filters rely on this value.
        stmt.bindLong(9, value.getType());
        stmt.bindDouble(10, value.getSelfRating());
        stmt.bindDouble(11, value.getStudentScore());
      }
    };
    this.__preparedStmtOfDeleteQuestionIdOfLastPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM quiz_answer WHERE userId = ? AND schoolId = ? AND classId = ? AND courseId = ? AND quizId = ? AND type = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQuizAnswers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM quiz_answer WHERE userId = ? AND schoolId = ? AND classId = ? AND courseId = ? AND quizId = ? AND type = 0";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteQuizAnswersByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM quiz_answer WHERE userId=?";
        return _query;
      }
    };
  }

  @Override
  public void insertQuizAnswers(List<QuizAnswer> quizAnswers) {
    // Wrapping the batch in one transaction makes the list land together: if any row fails,
    // endTransaction runs without setTransactionSuccessful and every insert from this call is
    // rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuizAnswer.insert(quizAnswers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertQuestionIdOfLastPosition(QuizAnswer quizAnswer) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuizAnswer.insert(quizAnswer);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteQuestionIdOfLastPosition(int userId, int schoolId, int classId, int courseId,
      String quizId) {
    // The statement is acquired before the transaction and released in finally, after
    // endTransaction, so it returns to the shared pool even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuestionIdOfLastPosition.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, schoolId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, classId);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, courseId);
      _argIndex = 5;
      // A null quizId binds SQL NULL, and since NULL never equals anything in a WHERE clause, such
      // a call deletes no rows.
      if (quizId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, quizId);
      }
      // executeUpdateDelete returns the number of removed rows, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuestionIdOfLastPosition.release(_stmt);
    }
  }

  @Override
  public void deleteQuizAnswers(int userId, int schoolId, int classId, int courseId, String quizId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuizAnswers.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, schoolId);
      _argIndex = 3;
      _stmt.bindLong(_argIndex, classId);
      _argIndex = 4;
      _stmt.bindLong(_argIndex, courseId);
      _argIndex = 5;
      if (quizId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, quizId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuizAnswers.release(_stmt);
    }
  }

  @Override
  public void deleteQuizAnswersByUserId(int userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteQuizAnswersByUserId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, userId);
      // One statement deletes all matching rows at once; zero matches is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteQuizAnswersByUserId.release(_stmt);
    }
  }

  @Override
  public Single<List<QuizAnswer>> getQuizAnswers(int userId, int schoolId, int classId, int courseId,
      String quizId) {
    final String _sql = "SELECT * FROM quiz_answer WHERE userId = ? AND schoolId = ? AND classId = ? AND courseId = ? AND quizId = ? AND type = 0";
    // acquire takes the argument count, 5, matching the five placeholders; the arguments are bound
    // now, when the method is called, not when the Single runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 5;
    if (quizId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, quizId);
    }
    // Nothing touches the database until a subscriber arrives; the query then runs on whatever
    // scheduler the caller subscribes on.
    return Single.fromCallable(new Callable<List<QuizAnswer>>() {
      @Override
      public List<QuizAnswer> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column indexes are looked up once by name, so the mapping stays correct with SELECT *
          // whatever the column order in the table.
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
          final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
          final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
          final int _cursorIndexOfQuizId = _cursor.getColumnIndexOrThrow("quizId");
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
          final int _cursorIndexOfSubQuestionId = _cursor.getColumnIndexOrThrow("subQuestionId");
          final int _cursorIndexOfAnswer = _cursor.getColumnIndexOrThrow("answer");
          final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
          final int _cursorIndexOfSelfRating = _cursor.getColumnIndexOrThrow("selfRating");
          final int _cursorIndexOfStudentScore = _cursor.getColumnIndexOrThrow("studentScore");
          // Pre-sized with getCount; with no matching rows the loop never runs and an empty list
          // is emitted as the success value.
          final List<QuizAnswer> _result = new ArrayList<QuizAnswer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final QuizAnswer _item;
            _item = new QuizAnswer();
            final int _tmpUserId;
            _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
            _item.setUserId(_tmpUserId);
            final int _tmpSchoolId;
            _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
            _item.setSchoolId(_tmpSchoolId);
            final int _tmpClassId;
            _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
            _item.setClassId(_tmpClassId);
            final int _tmpCourseId;
            _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
            _item.setCourseId(_tmpCourseId);
            final String _tmpQuizId;
            _tmpQuizId = _cursor.getString(_cursorIndexOfQuizId);
            _item.setQuizId(_tmpQuizId);
            final String _tmpQuestionId;
            _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
            _item.setQuestionId(_tmpQuestionId);
            final String _tmpSubQuestionId;
            _tmpSubQuestionId = _cursor.getString(_cursorIndexOfSubQuestionId);
            _item.setSubQuestionId(_tmpSubQuestionId);
            final String _tmpAnswer;
            _tmpAnswer = _cursor.getString(_cursorIndexOfAnswer);
            _item.setAnswer(_tmpAnswer);
            final int _tmpType;
            _tmpType = _cursor.getInt(_cursorIndexOfType);
            _item.setType(_tmpType);
            final double _tmpSelfRating;
            _tmpSelfRating = _cursor.getDouble(_cursorIndexOfSelfRating);
            _item.setSelfRating(_tmpSelfRating);
            final double _tmpStudentScore;
            _tmpStudentScore = _cursor.getDouble(_cursorIndexOfStudentScore);
            _item.setStudentScore(_tmpStudentScore);
            _result.add(_item);
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query happen even when mapping throws, so the
          // pooled RoomSQLiteQuery is returned.
          _cursor.close();
          _statement.release();
        }
      }
    });
  }

  @Override
  public Single<QuestionIdCombination> getQuestionIdOfLastPosition(int userId, int schoolId,
      int classId, int courseId, String quizId) {
    final String _sql = "SELECT questionId, subQuestionId FROM quiz_answer WHERE userId = ? AND schoolId = ? AND classId = ? AND courseId = ? AND quizId = ? AND type = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, schoolId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 5;
    if (quizId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, quizId);
    }
    return Single.fromCallable(new Callable<QuestionIdCombination>() {
      @Override
      public QuestionIdCombination call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfQuestionId = _cursor.getColumnIndexOrThrow("questionId");
          final int _cursorIndexOfSubQuestionId = _cursor.getColumnIndexOrThrow("subQuestionId");
          final QuestionIdCombination _result;
          // Only the first row is read; if several type 1 rows match, the rest are ignored.
          if(_cursor.moveToFirst()) {
            _result = new QuestionIdCombination();
            final String _tmpQuestionId;
            _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
            _result.setQuestionId(_tmpQuestionId);
            final String _tmpSubQuestionId;
            _tmpSubQuestionId = _cursor.getString(_cursorIndexOfSubQuestionId);
            _result.setSubQuestionId(_tmpSubQuestionId);
          } else {
            // No row leaves _result null, which the next check turns into EmptyResultSetException,
            // so the Single ends in onError rather than emitting null; a quiz with no type 1 row
            // saved for this user takes this path.
            _result = null;
          }
          if(_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    });
  }
}
