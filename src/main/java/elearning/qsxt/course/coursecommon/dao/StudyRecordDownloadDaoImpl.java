/*
 * Stores and reads study-record rows in the study_record_download table through a RoomDatabase.
 * The constructor builds two statement adapters: an INSERT OR REPLACE insert, so a row colliding
 * on a unique key replaces the old one, and a DELETE keyed on eight columns. insertAll runs the
 * insert for a whole list inside one transaction. Both query methods bind their arguments to a
 * pooled RoomSQLiteQuery and map every column, by name, into new StudyRecordDownload objects. The
 * cursor and statement are freed in finally blocks.
 */
package elearning.qsxt.course.coursecommon.dao;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import android.database.Cursor;

import elearning.bean.response.StudyRecordDownload;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class StudyRecordDownloadDaoImpl implements StudyRecordDownloadDao {
    /**
     * The database that runs every statement here and supplies the transaction around insertAll.
     */
    private final RoomDatabase __db;
    /**
     * Holds the insert statement, which is compiled once and rebound for each record.
     */
    private final EntityInsertionAdapter __insertionAdapterOfStudyRecordDownload;
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStudyRecordDownload;

    public StudyRecordDownloadDaoImpl(RoomDatabase database) {
        this.__db = database;
        // Binds the twelve values in the order of the INSERT column list, with 1-based indexes;
        // courseId is 4th and contentId is 7th here. The two string columns get SQL NULL when
        // null, and every numeric getter is bound as a long.
        this.__insertionAdapterOfStudyRecordDownload = new EntityInsertionAdapter<StudyRecordDownload>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `study_record_download`(`userId`,`schoolId`,`classId`,`courseId`,`periodId`,`knowledgeId`,`contentId`,`contentType`,`lastStudyPosition`,`studyTimes`,`totalstudyDuration`,`lastStudyTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyRecordDownload value) {
                stmt.bindLong(1, value.getUserId());
                stmt.bindLong(2, value.getSchoolId());
                stmt.bindLong(3, value.getClassId());
                if (value.getCourseId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCourseId());
                }
                stmt.bindLong(5, value.getPeriodId());
                stmt.bindLong(6, value.getKnowledgeId());
                if (value.getContentId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getContentId());
                }
                stmt.bindLong(8, value.getContentType());
                stmt.bindLong(9, value.getLastStudyPosition());
                stmt.bindLong(10, value.getStudyTimes());
                stmt.bindLong(11, value.getTotalstudyDuration());
                stmt.bindLong(12, value.getLastStudyTime());
            }
        };
        // The WHERE clause lists periodId before courseId, unlike the insert column list. So
        // courseId binds at index 5 here but at index 4 in the insert adapter, and the two bind
        // methods cannot be swapped.
        this.__deletionAdapterOfStudyRecordDownload = new EntityDeletionOrUpdateAdapter<StudyRecordDownload>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `study_record_download` WHERE `userId` = ? AND `schoolId` = ? AND `classId` = ? AND `periodId` = ? AND `courseId` = ? AND `knowledgeId` = ? AND `contentId` = ? AND `contentType` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyRecordDownload value) {
                stmt.bindLong(1, value.getUserId());
                stmt.bindLong(2, value.getSchoolId());
                stmt.bindLong(3, value.getClassId());
                stmt.bindLong(4, value.getPeriodId());
                // A null courseId binds NULL, and `courseId = NULL` is never true in SQL, so no
                // row matches such a record. The same holds for a null contentId.
                if (value.getCourseId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCourseId());
                }
                stmt.bindLong(6, value.getKnowledgeId());
                if (value.getContentId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getContentId());
                }
                stmt.bindLong(8, value.getContentType());
            }
        };
    }

    @Override
    public void insertAll(List<StudyRecordDownload> records) {
        // Wrapping the insert in a transaction makes the list land all together or not at all.
        // setTransactionSuccessful is reached only if every insert succeeds, and endTransaction in
        // finally commits only when that flag is set, otherwise rolling back.
        this.__db.beginTransaction();
        try {
            // The adapter binds and executes its statement once per element of the list.
            this.__insertionAdapterOfStudyRecordDownload.insert((Iterable) records);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public List<StudyRecordDownload> queryRecords(int userId, int schoolId, int classId, int periodId, String courseId, int coureType) {
        // The argument count of 6 must equal the number of ? placeholders in the SQL. Results come
        // newest first by lastStudyTime.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM study_record_download where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ? AND contentType = ? ORDER BY lastStudyTime DESC", 6);
        _statement.bindLong(1, userId);
        _statement.bindLong(2, schoolId);
        _statement.bindLong(3, classId);
        _statement.bindLong(4, periodId);
        // A null courseId binds NULL, and the `courseId = ?` test then matches no row, giving an
        // empty list.
        if (courseId == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, courseId);
        }
        // The content type goes to the sixth placeholder, the contentType filter.
        _statement.bindLong(6, coureType);

        final Cursor _cursor = this.__db.query(_statement);
        try {
            // Column positions are looked up once, by name, before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if the table lacks a column.
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
            final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
            final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
            final int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
            final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
            final int _cursorIndexOfLastStudyPosition = _cursor.getColumnIndexOrThrow("lastStudyPosition");
            final int _cursorIndexOfStudyTimes = _cursor.getColumnIndexOrThrow("studyTimes");
            final int _cursorIndexOfTotalstudyDuration = _cursor.getColumnIndexOrThrow("totalstudyDuration");
            final int _cursorIndexOfLastStudyTime = _cursor.getColumnIndexOrThrow("lastStudyTime");
            // The list is sized to the cursor's row count. With no matching rows the method
            // returns an empty list, not null.
            final List<StudyRecordDownload> _result = new ArrayList<StudyRecordDownload>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StudyRecordDownload _item = new StudyRecordDownload();
                _item.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _item.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
                _item.setClassId(_cursor.getInt(_cursorIndexOfClassId));
                _item.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
                _item.setPeriodId(_cursor.getInt(_cursorIndexOfPeriodId));
                _item.setKnowledgeId(_cursor.getInt(_cursorIndexOfKnowledgeId));
                _item.setContentId(_cursor.getString(_cursorIndexOfContentId));
                _item.setContentType(_cursor.getInt(_cursorIndexOfContentType));
                _item.setLastStudyPosition(_cursor.getInt(_cursorIndexOfLastStudyPosition));
                _item.setStudyTimes(_cursor.getInt(_cursorIndexOfStudyTimes));
                // Duration and last study time are read as long, while the other numeric columns
                // are read as int.
                _item.setTotalstudyDuration(_cursor.getLong(_cursorIndexOfTotalstudyDuration));
                _item.setLastStudyTime(_cursor.getLong(_cursorIndexOfLastStudyTime));
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the statement goes back to Room's pool. The released
            // statement must not be used again.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StudyRecordDownload> queryRecordsByContentIds(
            int userId,
            int schoolId,
            int classId,
            int periodId,
            String courseId,
            String[] contentIds) {
        // The SQL is built at run time because the number of placeholders in the IN list depends
        // on contentIds.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM study_record_download where userId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND schoolId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND classId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND periodId =");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND courseId = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND contentId IN (");
        // contentIds must not be null, since its length is read directly.
        final int _inputSize = contentIds.length;
        // Writes one comma-separated ? per id; for example, 3 ids give "?,?,?".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // With no direction given, rows come in ascending lastStudyTime, oldest first, which is
        // the reverse of queryRecords.
        _stringBuilder.append(") ORDER BY lastStudyTime");
        final String _sql = _stringBuilder.toString();
        // The five fixed filters plus one slot per id; for example, 3 ids give 8 arguments, with
        // the ids at positions 6, 7 and 8.
        final int _argCount = 5 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);

        _statement.bindLong(1, userId);
        _statement.bindLong(2, schoolId);
        _statement.bindLong(3, classId);
        _statement.bindLong(4, periodId);
        if (courseId == null) {
            _statement.bindNull(5);
        } else {
            _statement.bindString(5, courseId);
        }

        // content ids are bound after the five fixed arguments
        int _argIndex = 6;
        for (String _item : contentIds) {
            // A null id binds NULL, which an IN list never matches, so it adds no rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }

        final Cursor _cursor = this.__db.query(_statement);
        try {
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfSchoolId = _cursor.getColumnIndexOrThrow("schoolId");
            final int _cursorIndexOfClassId = _cursor.getColumnIndexOrThrow("classId");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("courseId");
            final int _cursorIndexOfPeriodId = _cursor.getColumnIndexOrThrow("periodId");
            final int _cursorIndexOfKnowledgeId = _cursor.getColumnIndexOrThrow("knowledgeId");
            final int _cursorIndexOfContentId = _cursor.getColumnIndexOrThrow("contentId");
            final int _cursorIndexOfContentType = _cursor.getColumnIndexOrThrow("contentType");
            final int _cursorIndexOfLastStudyPosition = _cursor.getColumnIndexOrThrow("lastStudyPosition");
            final int _cursorIndexOfStudyTimes = _cursor.getColumnIndexOrThrow("studyTimes");
            final int _cursorIndexOfTotalstudyDuration = _cursor.getColumnIndexOrThrow("totalstudyDuration");
            final int _cursorIndexOfLastStudyTime = _cursor.getColumnIndexOrThrow("lastStudyTime");
            // The row mapping is identical to queryRecords, so a change to the table's columns
            // must be made in both methods.
            final List<StudyRecordDownload> _result = new ArrayList<StudyRecordDownload>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StudyRecordDownload _item_1;
                _item_1 = new StudyRecordDownload();
                _item_1.setUserId(_cursor.getInt(_cursorIndexOfUserId));
                _item_1.setSchoolId(_cursor.getInt(_cursorIndexOfSchoolId));
                _item_1.setClassId(_cursor.getInt(_cursorIndexOfClassId));
                _item_1.setCourseId(_cursor.getString(_cursorIndexOfCourseId));
                _item_1.setPeriodId(_cursor.getInt(_cursorIndexOfPeriodId));
                _item_1.setKnowledgeId(_cursor.getInt(_cursorIndexOfKnowledgeId));
                _item_1.setContentId(_cursor.getString(_cursorIndexOfContentId));
                _item_1.setContentType(_cursor.getInt(_cursorIndexOfContentType));
                _item_1.setLastStudyPosition(_cursor.getInt(_cursorIndexOfLastStudyPosition));
                _item_1.setStudyTimes(_cursor.getInt(_cursorIndexOfStudyTimes));
                _item_1.setTotalstudyDuration(_cursor.getLong(_cursorIndexOfTotalstudyDuration));
                _item_1.setLastStudyTime(_cursor.getLong(_cursorIndexOfLastStudyTime));
                _result.add(_item_1);
            }
            return _result;
        } finally {
            // Cleanup runs in finally, so the cursor closes and the statement returns to the pool
            // even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
}
