/*
 * Room-style DAO for the study_record_download table. insertStudyRecordDownloads writes a whole
 * list in one transaction through a single INSERT OR REPLACE adapter built in the constructor. The
 * two load methods differ only in whether contentType is part of the filter. Both bind their
 * placeholders and hand the statement to readDownloads, which runs the query synchronously, maps
 * each row to a StudyRecordDownload and releases the statement. Results come newest first by
 * lastStudyTime.
 */
package elearning.qsxt.course.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.bean.response.StudyRecordDownload;

import java.util.ArrayList;
import java.util.List;

public final class StudyRecordDownloadDaoImpl implements StudyRecordDownloadDao{
    private final RoomDatabase database;

    /**
     * Shared by every insertStudyRecordDownloads call; it is built once in the constructor, and
     * its SQL text never changes.
     */
    private final EntityInsertionAdapter __insertionAdapterOfStudyRecordDownload;

    public StudyRecordDownloadDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfStudyRecordDownload = new EntityInsertionAdapter<StudyRecordDownload>(database) {
            public String createQuery() {
                // Fifteen columns; the bind indices in bind() follow this list exactly, so adding or
                // reordering a column means renumbering every bind after it. A conflicting row is
                // replaced rather than rejected.
                return "INSERT OR REPLACE INTO `study_record_download`(`lastStudyPosition`,`studyTimes`,`totalstudyDuration`,`lastStudyTime`,`serialNum`,`pageType`,`userClassId`,`userId`,`schoolId`,`classId`,`courseId`,`knowledgeId`,`contentId`,`contentType`,`periodId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The three string properties, serialNum, courseId and contentId, bind NULL when null
            // because bindString rejects null; all other properties are bound as longs.
            public void bind(SupportSQLiteStatement stmt, StudyRecordDownload value) {
                stmt.bindLong(1, value.getLastStudyPosition());
                stmt.bindLong(2, value.getStudyTimes());
                stmt.bindLong(3, value.getTotalstudyDuration());
                stmt.bindLong(4, value.getLastStudyTime());
                if (value.getSerialNum() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSerialNum());
                }

                stmt.bindLong(6, value.getPageType());
                stmt.bindLong(7, value.getUserClassId());
                stmt.bindLong(8, value.getUserId());
                stmt.bindLong(9, value.getSchoolId());
                stmt.bindLong(10, value.getClassId());
                if (value.getCourseId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCourseId());
                }

                stmt.bindLong(12, value.getKnowledgeId());
                if (value.getContentId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getContentId());
                }

                stmt.bindLong(14, value.getContentType());
                stmt.bindLong(15, value.getPeriodId());
            }
        };
    }

    public void insertStudyRecordDownloads(List<StudyRecordDownload> studyRecordDownload) {
        // One transaction covers the whole list: if any insert throws, none of the rows are kept.
        // An empty list commits with no rows changed.
        this.database.beginTransaction();

        try {
            // The raw Iterable cast selects the adapter's batch overload, which binds and executes
            // the shared statement once per element in list order.
            this.__insertionAdapterOfStudyRecordDownload.insert((Iterable)studyRecordDownload);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    /**
     * Example: (7, 2, 5, 3, "c1", 1) binds those six values in WHERE-clause order and returns
     * every matching row, largest lastStudyTime first. A null courseId matches no rows, because
     * courseId = NULL is never true, so the result is an empty list.
     */
    public List<StudyRecordDownload> loadStudyRecordDownloads(int userId, int schoolId, int classId, int periodId, String courseId, int contentType) {
        final String _sql = "SELECT * FROM study_record_download where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ? AND contentType = ? ORDER BY lastStudyTime DESC";
        // The 6 is the placeholder count; acquire may return a pooled query object, which
        // readDownloads later hands back.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);

        _statement.bindLong(1, userId);

        _statement.bindLong(2, schoolId);

        _statement.bindLong(3, classId);

        _statement.bindLong(4, periodId);
        if (courseId == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, courseId);
        }

        _statement.bindLong(6, contentType);
        // readDownloads both runs and releases the statement, so it must not be touched after this
        // call.
        return readDownloads(_statement);
    }

    public List<StudyRecordDownload> loadCourseStudyRecordDownloads(int userId, int schoolId, int classId, int periodId, String courseId) {
        // As loadStudyRecordDownloads, for every content type of the course.
        final String _sql = "SELECT * FROM study_record_download where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ? ORDER BY lastStudyTime DESC";
        // Five placeholders here, against six in the content-type query; the count must match the
        // binds below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);

        _statement.bindLong(1, userId);

        _statement.bindLong(2, schoolId);

        _statement.bindLong(3, classId);

        _statement.bindLong(4, periodId);
        if (courseId == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, courseId);
        }

        return readDownloads(_statement);
    }

    /**
     * Runs the query on the calling thread, and Room's query refuses to run on the main thread
     * unless the database allows main-thread queries.
     */
    private List<StudyRecordDownload> readDownloads(RoomSQLiteQuery _statement) {
        Cursor _cursor = this.database.query(_statement);

        List<StudyRecordDownload> downloads;
        try {
            // Indices are resolved by name once, before the loop; a renamed or missing column
            // throws IllegalArgumentException here rather than partway through the rows.
            int _cursorIndexOfLastStudyPosition = _cursor.getColumnIndexOrThrow("lastStudyPosition");
            int _cursorIndexOfStudyTimes = _cursor.getColumnIndexOrThrow("studyTimes");
            int _cursorIndexOfTotalstudyDuration = _cursor.getColumnIndexOrThrow("totalstudyDuration");
            int _cursorIndexOfLastStudyTime = _cursor.getColumnIndexOrThrow("lastStudyTime");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serialNum");
            int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pageType");
            int _cursorIndexOfUserClassId = _cursor.getColumnIndexOrThrow("userClassId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
            int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
            int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
            int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
            int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
            int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
            int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
            // Pre-sized to the row count; an empty result gives an empty list, never null.
            List<StudyRecordDownload> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                StudyRecordDownload _item = new StudyRecordDownload();
                _item.setLastStudyPosition(_cursor.getInt(_cursorIndexOfLastStudyPosition));
                _item.setStudyTimes(_cursor.getInt(_cursorIndexOfStudyTimes));
                // Only totalstudyDuration and lastStudyTime are read with getLong; every other
                // numeric column uses getInt.
                _item.setTotalstudyDuration(_cursor.getLong(_cursorIndexOfTotalstudyDuration));
                _item.setLastStudyTime(_cursor.getLong(_cursorIndexOfLastStudyTime));
                // getString returns null for a NULL column, mirroring the bindNull used on insert.
                _item.setSerialNum(_cursor.getString(_cursorIndexOfSerialNum));
                _item.setPageType(_cursor.getInt(_cursorIndexOfPageType));
                _item.setUserClassId(_cursor.getInt(_cursorIndexOfUserClassId));
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _item.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
                _item.setClassId(_cursor.getInt(_cursorIndexOfClassId));
                _item.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
                _item.setKnowledgeId(_cursor.getInt(_cursorIndexOfKnowledgeId));
                _item.setContentId(_cursor.getString(_cursorIndexOfContentId));
                _item.setContentType(_cursor.getInt(_cursorIndexOfContentType));
                _item.setPeriodId(_cursor.getInt(_cursorIndexOfPeriodId));
                _result.add(_item);
            }

            downloads = _result;
        } finally {
            // Closing the cursor and releasing the statement both sit in finally, so they happen
            // even when a column lookup or a setter throws.
            _cursor.close();
            _statement.release();
        }

        return downloads;
    }
}
