/*
 * Stores and reads rows of the study_record_download table as StudyRecordDownload objects, through
 * the Room database passed to the constructor. The constructor builds two reusable adapters, one
 * for INSERT OR REPLACE and one for DELETE. The insert and delete methods wrap those adapters in a
 * transaction, so a batch commits whole or not at all. Each query method follows the same path:
 * acquire a pooled RoomSQLiteQuery sized to its placeholder count, bind arguments by 1-based
 * position in the order they appear in the SQL, run it, map the cursor to a number, a list or one
 * object, then close the cursor and release the statement in a finally block. Two of the queries
 * build their SQL at run time, because the number of contentId placeholders depends on the array
 * passed in.
 */
package elearning.qsxt.course.coursecommon.dal;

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

/**
 * Implements StudyRecordDownloadDao. Its only state is the database handle and the two adapters,
 * all set once in the constructor, so an instance keeps no data between calls.
 */
public class StudyRecordDownloadDao_Impl implements StudyRecordDownloadDao {
    /**
     * Database that runs every statement and query; insert and delete also open their transactions
     * on it.
     */
    private final RoomDatabase __db;

    /**
     * Reused by every insert call: createQuery supplies its SQL, and bind fills the twelve
     * placeholders once for each record in the list.
     */
    private final EntityInsertionAdapter __insertionAdapterOfStudyRecordDownload;

    /**
     * Reused by every delete call: it removes rows whose eight listed columns equal the values of
     * the record being deleted.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfStudyRecordDownload;

    /**
     * Both adapters are created here and kept in final fields, so their SQL text and bind logic
     * are fixed for the life of the instance.
     */
    public StudyRecordDownloadDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfStudyRecordDownload = new EntityInsertionAdapter<StudyRecordDownload>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a record that clashes with an existing row on a uniqueness
                // constraint of the table replaces that row instead of failing the insert. The
                // column list order here fixes the placeholder positions that bind below must
                // follow.
                return "INSERT OR REPLACE INTO `study_record_download`(`userId`,`schoolId`,`classId`,`courseId`,`periodId`,`knowledgeId`,`contentId`,`contentType`,`lastStudyPosition`,`studyTimes`,`totalstudyDuration`,`lastStudyTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyRecordDownload value) {
                stmt.bindLong(1, value.getUserId());
                stmt.bindLong(2, value.getSchoolId());
                stmt.bindLong(3, value.getClassId());
                stmt.bindLong(4, value.getCourseId());
                stmt.bindLong(5, value.getPeriodId());
                stmt.bindLong(6, value.getKnowledgeId());
                // contentId is the only object-typed field, so it is the only one that can be
                // null. A null is written as SQL NULL, so bindString is never called with null.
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
        this.__deletionAdapterOfStudyRecordDownload = new EntityDeletionOrUpdateAdapter<StudyRecordDownload>(__db) {
            @Override
            public String createQuery() {
                // The WHERE clause lists periodId before courseId, which is the reverse of their
                // order in the insert column list.
                return "DELETE FROM `study_record_download` WHERE `userId` = ? AND `schoolId` = ? AND `classId` = ? AND `periodId` = ? AND `courseId` = ? AND `knowledgeId` = ? AND `contentId` = ? AND `contentType` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, StudyRecordDownload value) {
                // Binding follows this WHERE order, so position 4 is periodId and position 5 is
                // courseId. Both are integers, so swapping them would raise no error and would
                // compare each column against the other's value.
                stmt.bindLong(1, value.getUserId());
                stmt.bindLong(2, value.getSchoolId());
                stmt.bindLong(3, value.getClassId());
                stmt.bindLong(4, value.getPeriodId());
                stmt.bindLong(5, value.getCourseId());
                stmt.bindLong(6, value.getKnowledgeId());
                // A null contentId binds NULL, but `contentId = NULL` is never true in SQL, so a
                // record whose contentId is null matches no row in this delete.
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
    public void insert(List<StudyRecordDownload> records) {
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfStudyRecordDownload.insert(records);
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction runs in finally so the transaction is always closed; it commits only
            // when setTransactionSuccessful was reached.
            this.__db.endTransaction();
        }
    }

    @Override
    public void delete(StudyRecordDownload... records) {
        this.__db.beginTransaction();
        try {
            this.__deletionAdapterOfStudyRecordDownload.handleMultiple(records);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public long getCourseDuration(int userId, int schoolId, int classId, int periodId, int courseId) {
        // The SQL writes totalStudyDuration while the table column is totalstudyDuration. SQLite
        // matches column names case-insensitively, so this reads that column.
        final String _sql = "SELECT totalStudyDuration FROM study_record_download where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ?";
        // The second argument is the number of arguments to bind, 5 here; it has to match the
        // count of ? in the SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, schoolId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, classId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, periodId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, courseId);
        final Cursor _cursor = __db.query(_statement);
        try {
            final long _result;
            // An empty result returns 0, the same value as a stored duration of zero, so callers
            // cannot tell a missing record from zero study time.
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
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
    public List<StudyRecordDownload> getRecordsByCourse(int userId, int schoolId, int classId, int periodId,
            int courseId) {
        final String _sql = "SELECT * FROM study_record_download where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, schoolId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, classId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, periodId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, courseId);
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, and not once per row.
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so
            // renaming a column fails here instead of mapping the wrong data.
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
            // The list is presized to the cursor's row count, so adding items does not have to
            // grow it.
            final List<StudyRecordDownload> _result = new ArrayList<StudyRecordDownload>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once. An empty
            // result yields an empty list, never null.
            while(_cursor.moveToNext()) {
                final StudyRecordDownload _item;
                _item = new StudyRecordDownload();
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
                final int _tmpPeriodId;
                _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
                _item.setPeriodId(_tmpPeriodId);
                final int _tmpKnowledgeId;
                _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
                _item.setKnowledgeId(_tmpKnowledgeId);
                final String _tmpContentId;
                // contentId is the only column read as a String, and it is set on the record even
                // when it comes back null.
                _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                _item.setContentId(_tmpContentId);
                final int _tmpContentType;
                _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                _item.setContentType(_tmpContentType);
                final int _tmpLastStudyPosition;
                _tmpLastStudyPosition = _cursor.getInt(_cursorIndexOfLastStudyPosition);
                _item.setLastStudyPosition(_tmpLastStudyPosition);
                final int _tmpStudyTimes;
                _tmpStudyTimes = _cursor.getInt(_cursorIndexOfStudyTimes);
                _item.setStudyTimes(_tmpStudyTimes);
                final long _tmpTotalstudyDuration;
                // totalstudyDuration and lastStudyTime are read with getLong; every other numeric
                // column is read with getInt.
                _tmpTotalstudyDuration = _cursor.getLong(_cursorIndexOfTotalstudyDuration);
                _item.setTotalstudyDuration(_tmpTotalstudyDuration);
                final long _tmpLastStudyTime;
                _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
                _item.setLastStudyTime(_tmpLastStudyTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<StudyRecordDownload> getRecordsByType(int userId, int schoolId, int classId, int periodId,
            int courseId, int contentType) {
        final String _sql = "SELECT * FROM study_record_download where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ? AND contentType = ? ORDER BY lastStudyTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, schoolId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, classId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, periodId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, courseId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, contentType);
        final Cursor _cursor = __db.query(_statement);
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
            // Mapping from here on matches getRecordsByCourse, column by column; the two loops
            // have to change together if the table changes.
            final List<StudyRecordDownload> _result = new ArrayList<StudyRecordDownload>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StudyRecordDownload _item;
                _item = new StudyRecordDownload();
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
                final int _tmpPeriodId;
                _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
                _item.setPeriodId(_tmpPeriodId);
                final int _tmpKnowledgeId;
                _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
                _item.setKnowledgeId(_tmpKnowledgeId);
                final String _tmpContentId;
                _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                _item.setContentId(_tmpContentId);
                final int _tmpContentType;
                _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                _item.setContentType(_tmpContentType);
                final int _tmpLastStudyPosition;
                _tmpLastStudyPosition = _cursor.getInt(_cursorIndexOfLastStudyPosition);
                _item.setLastStudyPosition(_tmpLastStudyPosition);
                final int _tmpStudyTimes;
                _tmpStudyTimes = _cursor.getInt(_cursorIndexOfStudyTimes);
                _item.setStudyTimes(_tmpStudyTimes);
                final long _tmpTotalstudyDuration;
                _tmpTotalstudyDuration = _cursor.getLong(_cursorIndexOfTotalstudyDuration);
                _item.setTotalstudyDuration(_tmpTotalstudyDuration);
                final long _tmpLastStudyTime;
                _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
                _item.setLastStudyTime(_tmpLastStudyTime);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public long getDuration(int userId, int schoolId, int classId, int courseId, String contentId,
            int contentType) {
        final String _sql = "SELECT totalStudyDuration FROM study_record_download where userId = ? AND schoolId = ? AND classId = ? AND courseId =? AND contentId = ? AND contentType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, schoolId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, classId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, courseId);
        _argIndex = 5;
        // A null contentId binds NULL, and `contentId = NULL` is never true, so a null argument
        // always yields 0.
        if (contentId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, contentId);
        }
        _argIndex = 6;
        _statement.bindLong(_argIndex, contentType);
        final Cursor _cursor = __db.query(_statement);
        try {
            final long _result;
            if(_cursor.moveToFirst()) {
                _result = _cursor.getLong(0);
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
    public List<StudyRecordDownload> getDurationByContentId(int userId, int schoolId, int classId, int periodId,
            int courseId, String[] contentId) {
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
        // A null array throws NullPointerException here, before any SQL runs. An empty array
        // produces `IN ()`, which SQLite accepts and which matches nothing, so the result is an
        // empty list.
        final int _inputSize = contentId.length;
        // Appends one ? for each array element, separated by commas.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Example: three ids give `IN (?,?,?)` and _argCount 5 + 3 = 8. The five ids take
        // positions 1 to 5, and the three content ids take positions 6, 7 and 8.
        final int _argCount = 5 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, schoolId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, classId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, periodId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, courseId);
        _argIndex = 6;
        // Content ids are bound in array order, starting at position 6 and advancing by one after
        // each. A null element binds NULL, which IN never matches, so it adds no rows. A duplicate
        // id only repeats a placeholder, and each table row is still returned at most once.
        for (String _item : contentId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        final Cursor _cursor = __db.query(_statement);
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
            // The same field mapping as the other list queries. The loop variable is _item_1
            // because _item is already taken by the binding loop above.
            final List<StudyRecordDownload> _result = new ArrayList<StudyRecordDownload>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final StudyRecordDownload _item_1;
                _item_1 = new StudyRecordDownload();
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _item_1.setUserId(_tmpUserId);
                final int _tmpSchoolId;
                _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
                _item_1.setSchoolId(_tmpSchoolId);
                final int _tmpClassId;
                _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
                _item_1.setClassId(_tmpClassId);
                final int _tmpCourseId;
                _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
                _item_1.setCourseId(_tmpCourseId);
                final int _tmpPeriodId;
                _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
                _item_1.setPeriodId(_tmpPeriodId);
                final int _tmpKnowledgeId;
                _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
                _item_1.setKnowledgeId(_tmpKnowledgeId);
                final String _tmpContentId;
                _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                _item_1.setContentId(_tmpContentId);
                final int _tmpContentType;
                _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                _item_1.setContentType(_tmpContentType);
                final int _tmpLastStudyPosition;
                _tmpLastStudyPosition = _cursor.getInt(_cursorIndexOfLastStudyPosition);
                _item_1.setLastStudyPosition(_tmpLastStudyPosition);
                final int _tmpStudyTimes;
                _tmpStudyTimes = _cursor.getInt(_cursorIndexOfStudyTimes);
                _item_1.setStudyTimes(_tmpStudyTimes);
                final long _tmpTotalstudyDuration;
                _tmpTotalstudyDuration = _cursor.getLong(_cursorIndexOfTotalstudyDuration);
                _item_1.setTotalstudyDuration(_tmpTotalstudyDuration);
                final long _tmpLastStudyTime;
                _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
                _item_1.setLastStudyTime(_tmpLastStudyTime);
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public StudyRecordDownload getLastStudyDRecord(int userId, int schoolId, int classId, int periodId,
            int courseId, String[] contentId) {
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
        final int _inputSize = contentId.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // LIMIT 1 caps the result at one row, so only the first cursor row is ever mapped below.
        _stringBuilder.append(") ORDER BY lastStudyTime DESC LIMIT 1");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 5 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, schoolId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, classId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, periodId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, courseId);
        _argIndex = 6;
        for (String _item : contentId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        final Cursor _cursor = __db.query(_statement);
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
            final StudyRecordDownload _result;
            // When moveToFirst returns false no object is built, and the method returns null
            // instead of an empty record.
            if(_cursor.moveToFirst()) {
                _result = new StudyRecordDownload();
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                _result.setUserId(_tmpUserId);
                final int _tmpSchoolId;
                _tmpSchoolId = _cursor.getInt(_cursorIndexOfSchoolId);
                _result.setSchoolId(_tmpSchoolId);
                final int _tmpClassId;
                _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
                _result.setClassId(_tmpClassId);
                final int _tmpCourseId;
                _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
                _result.setCourseId(_tmpCourseId);
                final int _tmpPeriodId;
                _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
                _result.setPeriodId(_tmpPeriodId);
                final int _tmpKnowledgeId;
                _tmpKnowledgeId = _cursor.getInt(_cursorIndexOfKnowledgeId);
                _result.setKnowledgeId(_tmpKnowledgeId);
                final String _tmpContentId;
                _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
                _result.setContentId(_tmpContentId);
                final int _tmpContentType;
                _tmpContentType = _cursor.getInt(_cursorIndexOfContentType);
                _result.setContentType(_tmpContentType);
                final int _tmpLastStudyPosition;
                _tmpLastStudyPosition = _cursor.getInt(_cursorIndexOfLastStudyPosition);
                _result.setLastStudyPosition(_tmpLastStudyPosition);
                final int _tmpStudyTimes;
                _tmpStudyTimes = _cursor.getInt(_cursorIndexOfStudyTimes);
                _result.setStudyTimes(_tmpStudyTimes);
                final long _tmpTotalstudyDuration;
                _tmpTotalstudyDuration = _cursor.getLong(_cursorIndexOfTotalstudyDuration);
                _result.setTotalstudyDuration(_tmpTotalstudyDuration);
                final long _tmpLastStudyTime;
                _tmpLastStudyTime = _cursor.getLong(_cursorIndexOfLastStudyTime);
                _result.setLastStudyTime(_tmpLastStudyTime);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int getDurationByType(int userId, int schoolId, int classId, int periodId, int courseId,
            int contentType) {
        final String _sql = "SELECT totalStudyDuration FROM study_record_download where userId = ? AND schoolId = ? AND classId = ? AND periodId = ? AND courseId = ? AND contentType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, schoolId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, classId);
        _argIndex = 4;
        _statement.bindLong(_argIndex, periodId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, courseId);
        _argIndex = 6;
        _statement.bindLong(_argIndex, contentType);
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if(_cursor.moveToFirst()) {
                // Reads the only selected column at index 0; with no ORDER BY, which row comes
                // first among several matches is up to SQLite.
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
