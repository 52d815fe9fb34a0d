/*
 * Room-style DAO that stores CourseItemInfo rows in the course_detail_response table. The
 * constructor builds one insertion adapter whose SQL and bind step stay fixed for the DAO's life,
 * and saveCourseDetail runs it inside a database transaction. loadCourseDetail binds its query
 * immediately but runs it only when the returned Single is subscribed. The six CourseItemInfo
 * properties are written to the six columns in declared order and read back in the same order, so
 * the column list, the bind indices and the cursor reads must change together.
 */
package elearning.qsxt.course.storage;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.qsxt.course.coursecommon.model.CourseItemInfo;

import io.reactivex.Single;

import java.util.concurrent.Callable;

public final class CourseDetailDaoImpl implements CourseDetailDao {
    private final RoomDatabase database;

    /**
     * Built once in the constructor and reused by every saveCourseDetail call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCourseItemInfo;

    public CourseDetailDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfCourseItemInfo = new EntityInsertionAdapter<CourseItemInfo>(database) {
            public String createQuery() {
                // With OR REPLACE, an insert that clashes with an existing key or unique
                // constraint replaces that row instead of failing.
                return "INSERT OR REPLACE INTO `course_detail_response`(`userId`,`schoolId`,`periodId`,`classId`,`courseId`,`response`) VALUES (?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, CourseItemInfo value) {
                stmt.bindLong(1, value.getCount());
                stmt.bindLong(2, value.getTotal());
                stmt.bindLong(3, value.getPosition());
                stmt.bindLong(4, value.getStatus());
                // Nullable strings go through bindNull because bindString rejects null; a null
                // title or url is stored as SQL NULL.
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }

                if (value.getUrl() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getUrl());
                }

            }
        };
    }

    public void saveCourseDetail(CourseItemInfo courseItemInfo) {
        // endTransaction in finally commits only if setTransactionSuccessful was reached, so an
        // exception from insert rolls the write back and still reaches the caller.
        this.database.beginTransaction();

        try {
            this.__insertionAdapterOfCourseItemInfo.insert(courseItemInfo);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    public Single<CourseItemInfo> loadCourseDetail(int userId, int schoolId, int periodId, int classId, String courseId) {
        final String _sql = "SELECT * FROM course_detail_response where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ? ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);

        _statement.bindLong(1, userId);

        _statement.bindLong(2, schoolId);

        _statement.bindLong(3, periodId);

        _statement.bindLong(4, classId);
        // A null courseId binds SQL NULL. Because courseId = NULL is never true, that query finds
        // no row, and the Single fails with EmptyResultSetException.
        if (courseId == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, courseId);
        }

        // Nothing touches the database until subscription, and each subscription runs the same
        // bound statement again on the subscribing thread.
        return Single.fromCallable( new Callable<CourseItemInfo>() {
            // The statement returns to the RoomSQLiteQuery pool only when this Callable is
            // finalized, not after each call.
            protected void finalize() {
                _statement.release();
            }

            public CourseItemInfo call() throws Exception {
                Cursor _cursor = CourseDetailDaoImpl.this.database.query(_statement);

                CourseItemInfo courseItemInfo;
                try {
                    // Positions are looked up by name, so the SELECT * column order does not
                    // matter; a missing column throws IllegalArgumentException before any row is
                    // read.
                    int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                    int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
                    int _cursorIndexOfPeridId = _cursor.getColumnIndexOrThrow("periodId");
                    int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("classId");
                    int _cursorIndexOfRecordKey = _cursor.getColumnIndexOrThrow("courseId");
                    int _cursorIndexOfResponse = _cursor.getColumnIndexOrThrow("response");
                    CourseItemInfo _result;
                    // Only the first matching row is mapped, and any further matches are ignored.
                    if (_cursor.moveToFirst()) {
                        _result = new CourseItemInfo();

                        _result.setCount(_cursor.getInt(_cursorIndexOfUserId));

                        _result.setTotal(_cursor.getInt(_cursorIndexOfSchoolId));

                        _result.setPosition(_cursor.getInt(_cursorIndexOfPeridId));

                        _result.setStatus(_cursor.getInt(_cursorIndexOfCourseId));

                        _result.setTitle(_cursor.getString(_cursorIndexOfRecordKey));

                        _result.setUrl(_cursor.getString(_cursorIndexOfResponse));

                    } else {
                        _result = null;
                    }

                    // An empty result becomes an error rather than a null value, because a Single
                    // cannot emit null.
                    if (_result == null) {
                        throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
                    }

                    courseItemInfo = _result;
                } finally {
                    // Closed in finally so the cursor is freed on both the success path and the
                    // exception path.
                    _cursor.close();
                }

                return courseItemInfo;
            }
        });
    }
}
