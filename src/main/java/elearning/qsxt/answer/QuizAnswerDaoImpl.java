/*
 * Room-style implementation of QuizAnswerDao over the quiz_answer table. One insertion adapter
 * serves all three write methods with INSERT OR REPLACE, and two shared delete statements remove a
 * user's answers for one quiz by type, 0 or 1. Each write runs inside a database transaction that
 * commits only if setTransactionSuccessful is reached before endTransaction. The two reads bind
 * their arguments at once but defer the cursor query into a Single, so the SQL runs on whichever
 * thread subscribes.
 */
package elearning.qsxt.answer;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class QuizAnswerDaoImpl implements QuizAnswerDao {
  private final RoomDatabase database;

  /**
   * Shared statements are compiled once and reused. Each acquire must be paired with a release,
   * which the delete methods do in finally.
   */
  private final SharedSQLiteStatement deleteSubjectiveStatement;

  private final SharedSQLiteStatement deleteObjectiveStatement;

  private final EntityInsertionAdapter<QuizAnswer> insertionAdapter;

  public QuizAnswerDaoImpl(RoomDatabase database) {
    this.database = database;
    // Because the statement is INSERT OR REPLACE, a row whose key matches an existing row
    // overwrites it instead of failing. The table definition, not this code, decides which columns
    // form that key.
    this.insertionAdapter = new EntityInsertionAdapter<QuizAnswer>(database) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `quiz_answer`(`userId`,`schoolId`,`classId`,`courseId`,`quizId`,`questionId`,`subQuestionId`,`answer`,`type`,`selfRating`,`studentScore`,`timeSpend`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          QuizAnswer value) {
        // Parameter indexes are 1-based and follow the column order in createQuery. Ints, doubles
        // and strings are bound with the matching SQLite type.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getSchoolId());
        stmt.bindLong(3, value.getClassId());
        // A null string goes in as SQL NULL. The reads and deletes compare with "= ?", so such a
        // row is never matched by them.
        if (value.getCourseId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCourseId());
        }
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
        stmt.bindLong(9, value.getType());
        stmt.bindDouble(10, value.getSelfRating());
        stmt.bindDouble(11, value.getStudentScore());
        stmt.bindLong(12, value.getTimeSpend());
      }
    };
    this.deleteSubjectiveStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM quiz_answer WHERE userId = ? AND schoolId = ? AND classId = ? AND courseId = ? AND quizId = ? AND type = 1";
        return query;
      }
    };
    this.deleteObjectiveStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM quiz_answer WHERE userId = ? AND schoolId = ? AND classId = ? AND courseId = ? AND quizId = ? AND type = 0";
        return query;
      }
    };
    new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String query = "DELETE FROM quiz_answer WHERE userId=?";
        return query;
      }
    };
  }

  @Override
  public void replaceAnswer(QuizAnswer answer) {
    // Same insert as insertAnswer. If insert throws, setTransactionSuccessful is skipped and
    // endTransaction rolls the write back.
    this.database.beginTransaction();
    try {
      insertionAdapter.insert(answer);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteSubjectiveAnswers(int userId, int schoolId, int classId, String courseId,
      String quizId) {
    // The statement is acquired before the transaction begins and released after it ends, so it
    // returns to the shared slot even when binding or deleting throws.
    final SupportSQLiteStatement stmt = this.deleteSubjectiveStatement.acquire();
    this.database.beginTransaction();
    try {
      stmt.bindLong(1, userId);
      stmt.bindLong(2, schoolId);
      stmt.bindLong(3, classId);
      // A null id binds SQL NULL. Since NULL = NULL is not true in SQL, such a call deletes no
      // rows.
      if (courseId == null) {
        stmt.bindNull(4);
      } else {
        stmt.bindString(4, courseId);
      }
      if (quizId == null) {
        stmt.bindNull(5);
      } else {
        stmt.bindString(5, quizId);
      }
      // Removes every subjective row (type = 1) for this user, school, class, course and quiz. The
      // count of deleted rows is discarded.
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteSubjectiveStatement.release(stmt);
    }
  }

  @Override
  public Single<QuestionIds> getSubjectiveKeys(int userId, int schoolId, int classId, String courseId,
      String quizId) {
    final String query = "SELECT questionId, subQuestionId FROM quiz_answer WHERE userId = ? AND schoolId = ? AND classId = ? AND courseId = ? AND quizId = ? AND type = 1";
    // All five arguments are bound when the Single is built, not when it is subscribed.
    final RoomSQLiteQuery job = RoomSQLiteQuery.acquire(query, 5);
    job.bindLong(1, userId);
    job.bindLong(2, schoolId);
    job.bindLong(3, classId);
    if (courseId == null) {
      job.bindNull(4);
    } else {
      job.bindString(4, courseId);
    }
    if (quizId == null) {
      job.bindNull(5);
    } else {
      job.bindString(5, quizId);
    }
    return Single.fromCallable(new Callable<QuestionIds>() {
      @Override
      public QuestionIds call() throws Exception {
        // Runs on subscription, and each new subscription repeats the query.
        final Cursor cursor = database.query(job);
        try {
          final int columnIndexOrThrow = cursor.getColumnIndexOrThrow("questionId");
          final int columnIndexOrThrow1 = cursor.getColumnIndexOrThrow("subQuestionId");
          final QuestionIds result;
          // Only the first matching row is read, even when several subjective rows match. The
          // query has no ORDER BY, so SQLite decides which row comes first.
          if(cursor.moveToFirst()) {
            result = new QuestionIds();

            final String tmpQuestionId;
            tmpQuestionId = cursor.getString(columnIndexOrThrow);
            result.setQuestionId(tmpQuestionId);
            final String tmpSubQuestionId;
            tmpSubQuestionId = cursor.getString(columnIndexOrThrow1);
            result.setSubQuestionId(tmpSubQuestionId);
          }  else {
            result = null;
          }
          // When no row matches, the Single fails with EmptyResultSetException instead of emitting
          // null, since RxJava Singles cannot emit null.
          if(result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + job.getSql());
          }
          return result;
        } finally {
          cursor.close();
        }
      }

      @Override
      protected void finalize() {
        job.release();
      }
    });
  }

  @Override
  public void insertAnswers(List<QuizAnswer> answers) {
    this.database.beginTransaction();
    try {
      // All rows share one transaction, so if any insert throws, none of the list is kept.
      insertionAdapter.insert((Iterable<QuizAnswer>) answers);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public Single<List<QuizAnswer>> getObjectiveAnswers(int userId, int schoolId, int classId,
      String courseId, String quizId) {
    // SELECT * relies on the table having every column looked up below. getColumnIndexOrThrow
    // fails the Single if one is missing.
    final String query = "SELECT * FROM quiz_answer WHERE userId = ? AND schoolId = ? AND classId = ? AND courseId = ? AND quizId = ? AND type = 0";
    final RoomSQLiteQuery job = RoomSQLiteQuery.acquire(query, 5);
    job.bindLong(1, userId);
    job.bindLong(2, schoolId);
    job.bindLong(3, classId);
    if (courseId == null) {
      job.bindNull(4);
    } else {
      job.bindString(4, courseId);
    }
    if (quizId == null) {
      job.bindNull(5);
    } else {
      job.bindString(5, quizId);
    }
    return Single.fromCallable(new Callable<List<QuizAnswer>>() {
      @Override
      public List<QuizAnswer> call() throws Exception {
        final Cursor cursor = database.query(job);
        try {
          final int columnIndexOrThrow = cursor.getColumnIndexOrThrow("userId");
          final int columnIndexOrThrow_1 = cursor.getColumnIndexOrThrow("schoolId");
          final int columnIndexOrThrow_2 = cursor.getColumnIndexOrThrow("classId");
          final int columnIndexOrThrow_3 = cursor.getColumnIndexOrThrow("courseId");
          final int columnIndexOrThrow_4 = cursor.getColumnIndexOrThrow("quizId");
          final int columnIndexOrThrow_5 = cursor.getColumnIndexOrThrow("questionId");
          final int columnIndexOrThrow_6 = cursor.getColumnIndexOrThrow("subQuestionId");
          final int columnIndexOrThrow_7 = cursor.getColumnIndexOrThrow("answer");
          final int columnIndexOrThrow_8 = cursor.getColumnIndexOrThrow("type");
          final int columnIndexOrThrow_9 = cursor.getColumnIndexOrThrow("selfRating");
          final int columnIndexOrThrow_10 = cursor.getColumnIndexOrThrow("studentScore");
          final int columnIndexOrThrow_11 = cursor.getColumnIndexOrThrow("timeSpend");
          // The list is sized from the row count so it need not grow. An empty result yields an
          // empty list rather than an error, unlike getSubjectiveKeys.
          final List<QuizAnswer> result = new ArrayList<QuizAnswer>(cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row once, in cursor
          // order.
          while(cursor.moveToNext()) {
            final QuizAnswer item;
            item = new QuizAnswer();
            final int tmpUserId;
            tmpUserId = cursor.getInt(columnIndexOrThrow);
            item.setUserId(tmpUserId);
            final int tmpSchoolId;
            tmpSchoolId = cursor.getInt(columnIndexOrThrow_1);
            item.setSchoolId(tmpSchoolId);
            final int tmpClassId;
            tmpClassId = cursor.getInt(columnIndexOrThrow_2);
            item.setClassId(tmpClassId);
            final String tmpCourseId;
            tmpCourseId = cursor.getString(columnIndexOrThrow_3);
            item.setCourseId(tmpCourseId);
            final String tmpQuizId;
            tmpQuizId = cursor.getString(columnIndexOrThrow_4);
            item.setQuizId(tmpQuizId);
            final String tmpQuestionId;
            tmpQuestionId = cursor.getString(columnIndexOrThrow_5);
            item.setQuestionId(tmpQuestionId);
            final String tmpSubQuestionId;
            tmpSubQuestionId = cursor.getString(columnIndexOrThrow_6);
            item.setSubQuestionId(tmpSubQuestionId);
            final String tmpAnswer;
            tmpAnswer = cursor.getString(columnIndexOrThrow_7);
            item.setAnswer(tmpAnswer);
            final int tmpType;
            tmpType = cursor.getInt(columnIndexOrThrow_8);
            item.setType(tmpType);
            final double tmpSelfRating;
            tmpSelfRating = cursor.getDouble(columnIndexOrThrow_9);
            item.setSelfRating(tmpSelfRating);
            final double tmpStudentScore;
            tmpStudentScore = cursor.getDouble(columnIndexOrThrow_10);
            item.setStudentScore(tmpStudentScore);
            final int tmpTimeSpend;
            tmpTimeSpend = cursor.getInt(columnIndexOrThrow_11);
            item.setTimeSpend(tmpTimeSpend);
            result.add(item);
          }
          return result;
        } finally {
          cursor.close();
        }
      }

      @Override
      protected void finalize() {
        job.release();
      }
    });
  }

  @Override
  public void insertAnswer(QuizAnswer quizAnswer) {
    this.database.beginTransaction();
    try {
      // A single-row insert inside its own transaction, behaving the same as replaceAnswer.
      insertionAdapter.insert(quizAnswer);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteObjectiveAnswers(int userId, int schoolId, int classId, String courseId,
      String quizId) {
    // Uses the same acquire/release order and null-binding behaviour as deleteSubjectiveAnswers.
    final SupportSQLiteStatement stmt = this.deleteObjectiveStatement.acquire();
    this.database.beginTransaction();
    try {
      stmt.bindLong(1, userId);
      stmt.bindLong(2, schoolId);
      stmt.bindLong(3, classId);
      if (courseId == null) {
        stmt.bindNull(4);
      } else {
        stmt.bindString(4, courseId);
      }
      if (quizId == null) {
        stmt.bindNull(5);
      } else {
        stmt.bindString(5, quizId);
      }
      // Removes only objective rows (type = 0); subjective rows for the same quiz stay.
      stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
      this.deleteObjectiveStatement.release(stmt);
    }
  }
}
