/*
 * Reads and writes AnswerRecord rows of record_table. Queries build on SCOPE and go through query,
 * which binds arguments by their Java type and maps each row back to the record fields named in
 * the class comment. Insert, update and delete go through Room's adapters, and the insert and
 * update adapters share bindColumns. saveType splits the rows: queryArray reads saveType 0,
 * findById reads either, and every other query reads saveType 1. A failing write throws before
 * setTransactionSuccessful, so endTransaction rolls the whole call back.
 */
package elearning.qsxt.course.learning.repository;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import elearning.qsxt.course.learning.model.AnswerRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * AnswerRecordDao over record_table. The record's fields carry the table's columns:
 * answeredCount = id, correctCount = userId, rank = saveType, blankCount = schoolId,
 * totalScore = classId, answerText = courseId, remark = resId, status = attributionResId,
 * submitTime = createTime, spentSeconds = timePoint, limitSeconds = resType.
 * Each write runs in its own transaction.
 */
public class RecordDaoImpl implements AnswerRecordDao {
    /**
     * Every query that uses this binds these four placeholders first, so callers pass userId,
     * schoolId, classId and courseId in that order before any extra argument.
     */
    private static final String SCOPE = "userId=? AND schoolId=? AND classId=? AND courseId=?";

    private final RoomDatabase database;
    private final EntityInsertionAdapter<AnswerRecord> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<AnswerRecord> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<AnswerRecord> updateAdapter;

    public RecordDaoImpl(RoomDatabase database) {
        this.database = database;
        // OR REPLACE makes a non-zero id that already has a row overwrite that row instead of
        // failing, so insert also updates by id.
        this.insertionAdapter = new EntityInsertionAdapter<AnswerRecord>(database) {
            @Override
            public String createQuery() {
                // An id of 0 becomes NULL, so SQLite assigns a new one.
                return "INSERT OR REPLACE INTO `record_table`(`id`,`userId`,`saveType`,`schoolId`,`classId`,`courseId`,`resId`,`attributionResId`,`createTime`,`timePoint`,`resType`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnswerRecord value) {
                bindColumns(stmt, value);
            }
        };
        // Rows are matched only by the id column, which comes from answeredCount; the other fields
        // are ignored.
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AnswerRecord>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `record_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnswerRecord value) {
                stmt.bindLong(1, value.getAnsweredCount());
            }
        };
        // Position 12 binds the same id as position 1, so a row keeps its id and is found by it,
        // and a record whose id has no row changes nothing. OR ABORT makes a constraint failure
        // throw, which rolls back the whole update call.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AnswerRecord>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `record_table` SET `id` = ?,`userId` = ?,`saveType` = ?,`schoolId` = ?,`classId` = ?,`courseId` = ?,`resId` = ?,`attributionResId` = ?,`createTime` = ?,`timePoint` = ?,`resType` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AnswerRecord value) {
                bindColumns(stmt, value);
                stmt.bindLong(12, value.getAnsweredCount());
            }
        };
    }

    /**
     * Positions 1 to 11 follow the column order of the INSERT and UPDATE statements.
     */
    private static void bindColumns(SupportSQLiteStatement stmt, AnswerRecord value) {
        stmt.bindLong(1, value.getAnsweredCount());
        stmt.bindLong(2, value.getCorrectCount());
        stmt.bindLong(3, value.getRank());
        stmt.bindLong(4, value.getBlankCount());
        stmt.bindLong(5, value.getTotalScore());
        // Text columns go through bindText so a null field is stored as NULL; query reads it back
        // with getString as null.
        bindText(stmt, 6, value.getAnswerText());
        bindText(stmt, 7, value.getRemark());
        stmt.bindLong(8, value.getStatus());
        stmt.bindLong(9, value.getSubmitTime());
        stmt.bindLong(10, value.getSpentSeconds());
        stmt.bindLong(11, value.getLimitSeconds());
    }

    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @Override
    public AnswerRecord[] queryArray(int userId, int schoolId, int classId, String courseId) {
        // Returns an empty array, not null, when no saveType 0 row matches the scope.
        List<AnswerRecord> records = query("SELECT * FROM record_table WHERE " + SCOPE + " AND saveType=0",
                userId, schoolId, classId, courseId);
        return records.toArray(new AnswerRecord[0]);
    }

    @Override
    public List<AnswerRecord> queryList(int userId, int schoolId, int classId, String courseId, int resType) {
        return query("SELECT * FROM record_table WHERE " + SCOPE + " AND resType=? AND saveType=1",
                userId, schoolId, classId, courseId, resType);
    }

    @Override
    public AnswerRecord findById(int userId, String resId) {
        // Filters on userId and resId only, across both save types. There is no ORDER BY, so with
        // several matches SQLite decides which row comes first; null when none match.
        return first(query("SELECT * FROM record_table WHERE userId=? AND resId=?", userId, resId));
    }

    @Override
    public AnswerRecord findOne(int userId, int schoolId, int classId, String courseId) {
        // The newest saveType 1 row in the scope by createTime; LIMIT 1 means at most one row is
        // read.
        return first(query("SELECT * FROM record_table WHERE " + SCOPE + " AND saveType=1 ORDER BY createTime DESC LIMIT 1",
                userId, schoolId, classId, courseId));
    }

    @Override
    public AnswerRecord findByKeys(int userId, int schoolId, int classId, String courseId, int attributionResId, String resId) {
        // Bind order is the four scope values, then attributionResId, then resId, matching the six
        // placeholders.
        return first(query("SELECT * FROM record_table WHERE " + SCOPE + " AND saveType=1 AND attributionResId=? AND resId=?",
                userId, schoolId, classId, courseId, attributionResId, resId));
    }

    @Override
    public List<AnswerRecord> queryPage(int userId, int schoolId, int classId, String courseId, int attributionResId) {
        // Same filter as findByKeys without resId, so it returns every row of one
        // attributionResId.
        return query("SELECT * FROM record_table WHERE " + SCOPE + " AND saveType=1 AND attributionResId=?",
                userId, schoolId, classId, courseId, attributionResId);
    }

    @Override
    public Long insert(AnswerRecord record) {
        database.beginTransaction();
        try {
            // The result is the row id SQLite used; for example, a record with id 0 gets a new id,
            // but the record itself is not changed and its answeredCount stays 0.
            long id = insertionAdapter.insertAndReturnId(record);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Long[] insertAll(List<AnswerRecord> list) {
        database.beginTransaction();
        try {
            // All rows go in one transaction: if any insert throws, none of the list is kept. The
            // ids come back in list order.
            Long[] ids = insertionAdapter.insertAndReturnIdsArrayBox(list);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(AnswerRecord... records) {
        database.beginTransaction();
        try {
            // The count is the number of rows the UPDATEs changed, 0 for records with no matching
            // id.
            int count = updateAdapter.handleMultiple(records);
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int deleteAll(AnswerRecord... records) {
        database.beginTransaction();
        try {
            int count = deletionAdapter.handleMultiple(records);
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

    private static AnswerRecord first(List<AnswerRecord> records) {
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Binds each argument in order (String as text, anything else as a number) and reads every row.
     */
    private List<AnswerRecord> query(String sql, Object... args) {
        // args must match the ? count of sql, since acquire sizes the bindings from args.length;
        // queryList, for instance, passes five values for five placeholders.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, args.length);
        for (int i = 0; i < args.length; i++) {
            // A null argument binds NULL, and a comparison with NULL is never true in SQL, so a
            // null courseId or resId matches no rows.
            if (args[i] == null) {
                statement.bindNull(i + 1);
            } else if (args[i] instanceof String) {
                statement.bindString(i + 1, (String) args[i]);
            } else {
                // Any other argument must be a Number, and an Integer is widened to long; anything
                // else throws ClassCastException.
                statement.bindLong(i + 1, ((Number) args[i]).longValue());
            }
        }
        Cursor cursor = database.query(statement);
        try {
            // Indexes are looked up once, before the loop; getColumnIndexOrThrow throws if a
            // column is missing.
            int id = cursor.getColumnIndexOrThrow("id");
            int userId = cursor.getColumnIndexOrThrow("userId");
            int saveType = cursor.getColumnIndexOrThrow("saveType");
            int schoolId = cursor.getColumnIndexOrThrow("schoolId");
            int classId = cursor.getColumnIndexOrThrow("classId");
            int courseId = cursor.getColumnIndexOrThrow("courseId");
            int resId = cursor.getColumnIndexOrThrow("resId");
            int attributionResId = cursor.getColumnIndexOrThrow("attributionResId");
            int createTime = cursor.getColumnIndexOrThrow("createTime");
            int timePoint = cursor.getColumnIndexOrThrow("timePoint");
            int resType = cursor.getColumnIndexOrThrow("resType");
            List<AnswerRecord> records = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                AnswerRecord record = new AnswerRecord();
                record.setAnsweredCount(cursor.getInt(id));
                record.setCorrectCount(cursor.getInt(userId));
                record.setRank(cursor.getInt(saveType));
                record.setBlankCount(cursor.getInt(schoolId));
                record.setTotalScore(cursor.getInt(classId));
                record.setAnswerText(cursor.getString(courseId));
                record.setRemark(cursor.getString(resId));
                record.setStatus(cursor.getInt(attributionResId));
                // createTime is the only numeric column read as a long; the others are read as
                // int.
                record.setSubmitTime(cursor.getLong(createTime));
                record.setSpentSeconds(cursor.getInt(timePoint));
                record.setLimitSeconds(cursor.getInt(resType));
                records.add(record);
            }
            return records;
        } finally {
            // The finally block closes the cursor and returns the statement to Room's pool even
            // when mapping a row throws.
            cursor.close();
            statement.release();
        }
    }
}
