/*
 * Room-style DAO over the study_record_upload table. The constructor builds two reusable
 * statements: an INSERT OR REPLACE adapter for single records, and a shared UPDATE that sets
 * uploading and timestamp on every row of one user and school. Writes run inside database
 * transactions. Both loads run synchronously on the calling thread and map all nineteen columns
 * the same way, with uploading stored as 1 or 0. Deletion builds its SQL on each call, with one
 * placeholder per id, so its statement is compiled fresh rather than shared.
 */
package elearning.qsxt.course.storage;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.bean.request.StudyRecordUpload;

import java.util.ArrayList;
import java.util.List;

public final class StudyRecordUploadDaoImpl implements StudyRecordUploadDao{
    private final RoomDatabase database;

    /**
     * Built once and shared by every insertStudyRecordUpload call.
     */
    private final EntityInsertionAdapter __insertionAdapterOfStudyRecordUpload;

    /**
     * acquire hands out the shared compiled UPDATE and release makes it available again, so every
     * use must pair the two, as updateUploadStatus does.
     */
    private final SharedSQLiteStatement __updateAdapterOfStudyRecordUpload;

    public StudyRecordUploadDaoImpl(RoomDatabase database) {
        this.database = database;
        this.__insertionAdapterOfStudyRecordUpload = new EntityInsertionAdapter<StudyRecordUpload>(database) {
            public String createQuery() {
                // nullif(?, 0) turns a recordId of 0 into NULL, while any other id is written as
                // given; for example, 0 is stored through NULL and 12 is stored as 12. With OR
                // REPLACE, a clash on a key or unique column replaces the old row.
                return "INSERT OR REPLACE INTO `study_record_upload`(`recordId`,`studyRecordkey`,`uploading`,`timestamp`,`startTime`,`endTime`,`position`,`userClassId`,`learnPlanId`,`serialNum`,`pageType`,`userId`,`schoolId`,`classId`,`courseId`,`knowledgeId`,`contentId`,`contentType`,`periodId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, StudyRecordUpload value) {
                stmt.bindLong(1, value.getRecordId());
                // Each nullable string binds NULL when its getter returns null, because bindString
                // rejects null. This applies to studyRecordkey, serialNum, courseId and contentId
                // at positions 2, 10, 15 and 17.
                if (value.getStudyRecordkey() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getStudyRecordkey());
                }

                // SQLite has no boolean type, so uploading is stored as 1 or 0 and read back as
                // non-zero.
                stmt.bindLong(3, (long)(value.isUploading() ? 1 : 0));
                stmt.bindLong(4, value.getTimestamp());
                stmt.bindLong(5, value.getStartTime());
                stmt.bindLong(6, value.getEndTime());
                stmt.bindLong(7, value.getPosition());
                stmt.bindLong(8, value.getUserClassId());
                stmt.bindLong(9, value.getLearnPlanId());
                if (value.getSerialNum() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getSerialNum());
                }

                stmt.bindLong(11, value.getPageType());
                stmt.bindLong(12, value.getUserId());
                stmt.bindLong(13, value.getSchoolId());
                stmt.bindLong(14, value.getClassId());
                if (value.getCourseId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCourseId());
                }

                stmt.bindLong(16, value.getKnowledgeId());
                if (value.getContentId() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getContentId());
                }

                stmt.bindLong(18, value.getContentType());
                // There are nineteen bindings, one per column of createQuery's list and in that
                // order, so a new column means renumbering every bind after it.
                stmt.bindLong(19, value.getPeriodId());
            }
        };

        this.__updateAdapterOfStudyRecordUpload = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // There is no record filter: every row for the user and school gets the same
                // uploading flag and timestamp, whatever its course or content.
                return "UPDATE study_record_upload SET uploading = ?,timestamp= ? where userId = ? AND schoolId = ?";
            }
        };
    }

    /**
     * Returns the row id SQLite assigns to the inserted row. If the insert throws, the transaction
     * rolls back and the exception reaches the caller instead of an id.
     */
    public long insertStudyRecordUpload(StudyRecordUpload studyRecordUploads) {
        this.database.beginTransaction();

        long _result;
        try {
            _result = this.__insertionAdapterOfStudyRecordUpload.insertAndReturnId(studyRecordUploads);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return _result;
    }

    /**
     * Example: (true, 1000, 7, 2) sets uploading = 1 and timestamp = 1000 on every row with userId
     * 7 and schoolId 2. A user and school with no rows change nothing, and the call still
     * completes without error.
     */
    public void updateUploadStatus(boolean uploading, long timestamp, int userId, int schoolId) {
        // The statement is acquired before the transaction opens and released only after it ends,
        // so it stays held for the whole update.
        SupportSQLiteStatement stmt = this.__updateAdapterOfStudyRecordUpload.acquire();

        this.database.beginTransaction();

        try {
            // Binding happens inside try, so the finally block still ends the transaction and
            // releases the statement if a bind throws.
            stmt.bindLong(1, uploading ?1:0);
            stmt.bindLong(2, timestamp);
            stmt.bindLong(3, userId);
            stmt.bindLong(4, schoolId);
            // The changed-row count that executeUpdateDelete returns is discarded.
            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // endTransaction runs first, so the statement is handed back only after the commit or
            // rollback.
            this.__updateAdapterOfStudyRecordUpload.release(stmt);
        }

    }

    /**
     * Returns every upload row for the user and school in no defined order, since the query has no
     * ORDER BY; when nothing matches, the result is an empty list.
     */
    public List<StudyRecordUpload> loadUploadsByUser(int userId, int schoolId) {
        final String _sql = "SELECT * FROM study_record_upload where userId = ? AND schoolId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);

        _statement.bindLong(1, userId);
        _statement.bindLong(2, schoolId);
        // Synchronous: the cursor is filled on the calling thread, which Room requires to be off
        // the main thread unless main-thread queries are allowed.
        Cursor _cursor = this.database.query(_statement);

        List<StudyRecordUpload> uploads;
        try {
            // Columns are found by name, so the SELECT * order does not matter; a missing column
            // throws IllegalArgumentException before any row is mapped.
            int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("recordId");
            int _cursorIndexOfStudyRecordkey = _cursor.getColumnIndexOrThrow("studyRecordkey");
            int _cursorIndexOfIsUploading = _cursor.getColumnIndexOrThrow("uploading");
            int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfUserClassId = _cursor.getColumnIndexOrThrow("userClassId");
            int _cursorIndexOfLearnPlanId = _cursor.getColumnIndexOrThrow("learnPlanId");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serialNum");
            int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pageType");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
            int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
            int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
            int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
            int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
            int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
            int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
            List<StudyRecordUpload> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                StudyRecordUpload _item = new StudyRecordUpload();
                _item.setRecordId(_cursor.getInt(_cursorIndexOfRecordId));
                _item.setStudyRecordkey(_cursor.getString(_cursorIndexOfStudyRecordkey));
                // Any non-zero stored value reads back as true, matching the 1 or 0 written by
                // insert and by updateUploadStatus.
                _item.setUploading(_cursor.getInt(_cursorIndexOfIsUploading) != 0);
                _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _item.setUserClassId(_cursor.getInt(_cursorIndexOfUserClassId));
                _item.setLearnPlanId(_cursor.getInt(_cursorIndexOfLearnPlanId));
                _item.setSerialNum(_cursor.getString(_cursorIndexOfSerialNum));
                _item.setPageType(_cursor.getInt(_cursorIndexOfPageType));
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

            uploads = _result;

        } finally {
            // The cursor is closed and the statement returned to the pool on every exit path,
            // including when a lookup or setter throws.
            _cursor.close();
            _statement.release();
        }

        return uploads;
    }

    /**
     * Uses the same mapping as loadUploadsByUser, with four more filters. Example: (7, 2, 5, 3,
     * "c1", 1) returns only the rows of class 5, period 3, course c1 and content type 1 for user 7
     * at school 2. A null courseId matches nothing, because courseId = NULL is never true.
     */
    public List<StudyRecordUpload> loadUploadsByCourse(int userId, int schoolId, int classId, int periodId, String courseId, int contentType) {
        final String _sql = "SELECT * FROM study_record_upload where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ? AND contentType = ?";
        // The placeholder count 6 must match the six binds below, which fill the placeholders in
        // WHERE-clause order.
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
        Cursor _cursor = this.database.query(_statement);

        List<StudyRecordUpload> uploads;
        try {
            int _cursorIndexOfRecordId = _cursor.getColumnIndexOrThrow("recordId");
            int _cursorIndexOfStudyRecordkey = _cursor.getColumnIndexOrThrow("studyRecordkey");
            int _cursorIndexOfIsUploading = _cursor.getColumnIndexOrThrow("uploading");
            int _cursorIndexOfTimestamp = _cursor.getColumnIndexOrThrow("timestamp");
            int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
            int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("endTime");
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfUserClassId = _cursor.getColumnIndexOrThrow("userClassId");
            int _cursorIndexOfLearnPlanId = _cursor.getColumnIndexOrThrow("learnPlanId");
            int _cursorIndexOfSerialNum = _cursor.getColumnIndexOrThrow("serialNum");
            int _cursorIndexOfPageType = _cursor.getColumnIndexOrThrow("pageType");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
            int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
            int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
            int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
            int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
            int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
            int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
            // When nothing matches, the result is an empty list, not null.
            List<StudyRecordUpload> _result = new ArrayList<>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                StudyRecordUpload _item = new StudyRecordUpload();
                _item.setRecordId(_cursor.getInt(_cursorIndexOfRecordId));
                _item.setStudyRecordkey(_cursor.getString(_cursorIndexOfStudyRecordkey));
                _item.setUploading(_cursor.getInt(_cursorIndexOfIsUploading) != 0);
                _item.setTimestamp(_cursor.getLong(_cursorIndexOfTimestamp));
                _item.setStartTime(_cursor.getLong(_cursorIndexOfStartTime));
                _item.setEndTime(_cursor.getLong(_cursorIndexOfEndTime));
                _item.setPosition(_cursor.getInt(_cursorIndexOfPosition));
                _item.setUserClassId(_cursor.getInt(_cursorIndexOfUserClassId));
                _item.setLearnPlanId(_cursor.getInt(_cursorIndexOfLearnPlanId));
                _item.setSerialNum(_cursor.getString(_cursorIndexOfSerialNum));
                _item.setPageType(_cursor.getInt(_cursorIndexOfPageType));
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

            uploads = _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

        return uploads;
    }

    /**
     * Example: {4, 9} builds "DELETE from study_record_upload where recordId IN (?,?)" and binds 4
     * at index 1 and 9 at index 2. Ids with no row are skipped silently. A null array throws
     * NullPointerException at recordIds.length, before any SQL runs.
     */
    public void deleteStudyRecordUploads(int[] recordIds) {
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE from study_record_upload where recordId IN (");
        // one placeholder per record id
        StringUtil.appendPlaceholders(_stringBuilder, recordIds.length);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // The statement is compiled on each call because the SQL text depends on the array length,
        // so it is not shared with other calls.
        SupportSQLiteStatement _statement = this.database.compileStatement(_sql);
        // SQLite placeholders are 1-based, so the index starts at 1 and grows by one per id.
        int _argIndex = 1;

        for (int _item : recordIds) {
            _statement.bindLong(_argIndex, _item);
            ++_argIndex;
        }

        // Binding happens before the transaction opens; only the delete itself runs inside it and
        // is committed when it returns normally.
        this.database.beginTransaction();

        try {
            _statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }
}
