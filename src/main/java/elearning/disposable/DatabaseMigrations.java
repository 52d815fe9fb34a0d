/*
 * Holds the Room Migration steps that take the local SQLite schema from version 4 to version 13,
 * and each Migration object moves exactly one version forward. When an older database is opened,
 * Room runs the steps in order, so a device at version 7 runs 7_8, then 8_9, and so on up to 13.
 * Step 4_5 rebuilds six tables whole. The later steps add columns, create cache tables, empty a
 * table or drop tables. study_record_upload is dropped at 6_7 and created again with a new layout
 * at 8_9, so its rows from before version 7 are not kept.
 */
package elearning.disposable;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class DatabaseMigrations {

    /**
     * Each table here is rebuilt by create, copy, drop and rename, because SQLite's ALTER TABLE
     * cannot change the column constraints or the primary key of an existing table.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE record_table_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userId INTEGER NOT NULL, saveType INTEGER NOT NULL,schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, courseId TEXT, resId TEXT, attributionResId INTEGER NOT NULL, createTime INTEGER NOT NULL, timePoint INTEGER NOT NULL, resType INTEGER NOT NULL)");
            // INSERT ... SELECT * copies by column position, not by name, so the new table must
            // list the same number of columns in the same order as the old record_table. A
            // mismatch either fails on the column count or puts values into the wrong columns.
            database.execSQL("INSERT INTO record_table_new SELECT * FROM record_table");
            // The old table is dropped only after the copy, so its rows already sit in
            // record_table_new before the rename gives that table the original name.
            database.execSQL("DROP TABLE record_table");
            database.execSQL("ALTER TABLE record_table_new RENAME TO record_table");


            // The composite primary key rejects two rows that share user, school, class, period,
            // course, knowledge, content, type and start time, so duplicate rows in the old table
            // make the copy below fail with a constraint error.
            database.execSQL("CREATE TABLE study_record_upload_new (userId INTEGER NOT NULL, schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, periodId INTEGER NOT NULL, courseId TEXT NOT NULL, knowledgeId INTEGER NOT NULL, contentId TEXT NOT NULL, contentType INTEGER NOT NULL, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL, position INTEGER NOT NULL, clientType INTEGER NOT NULL, uploadStatus INTEGER NOT NULL, PRIMARY KEY(userId, schoolId, classId, periodId, courseId, knowledgeId, contentId, contentType, startTime))");
            database.execSQL("INSERT INTO study_record_upload_new SELECT * FROM study_record_upload");
            database.execSQL("DROP TABLE study_record_upload");
            database.execSQL("ALTER TABLE study_record_upload_new RENAME TO study_record_upload");

            // This is the same rebuild, but the key has no startTime, so the table allows only one
            // row per user and content item.
            database.execSQL("CREATE TABLE study_record_download_new (userId INTEGER NOT NULL, schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, courseId TEXT NOT NULL, periodId INTEGER NOT NULL, knowledgeId INTEGER NOT NULL, contentId TEXT NOT NULL,  contentType INTEGER NOT NULL, lastStudyPosition INTEGER NOT NULL, studyTimes INTEGER NOT NULL, totalstudyDuration INTEGER NOT NULL, lastStudyTime INTEGER NOT NULL, PRIMARY KEY(userId, schoolId, classId, periodId, courseId, knowledgeId, contentId, contentType))");
            database.execSQL("INSERT INTO study_record_download_new SELECT * FROM study_record_download");
            database.execSQL("DROP TABLE study_record_download");
            database.execSQL("ALTER TABLE study_record_download_new RENAME TO study_record_download");


            database.execSQL("CREATE TABLE user_pageinfo_table_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userId INTEGER NOT NULL, catalogId TEXT, schoolId INTEGER NOT NULL, userType INTEGER NOT NULL, classId INTEGER NOT NULL, courseId TEXT, pageName TEXT, actionName TEXT, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL)");
            database.execSQL("INSERT INTO user_pageinfo_table_new SELECT * FROM user_pageinfo_table");
            database.execSQL("DROP TABLE user_pageinfo_table");
            database.execSQL("ALTER TABLE user_pageinfo_table_new RENAME TO user_pageinfo_table");


            database.execSQL("CREATE TABLE quiz_answer_new (userId INTEGER NOT NULL, schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, courseId TEXT NOT NULL, quizId TEXT NOT NULL, questionId TEXT NOT NULL, subQuestionId TEXT, answer TEXT,  type INTEGER NOT NULL, selfRating REAL NOT NULL, studentScore REAL NOT NULL, PRIMARY KEY(userId, schoolId, classId, courseId, quizId, questionId, type))");
            database.execSQL("INSERT INTO quiz_answer_new SELECT * FROM quiz_answer");
            database.execSQL("DROP TABLE quiz_answer");
            database.execSQL("ALTER TABLE quiz_answer_new RENAME TO quiz_answer");
            // Dropping the old quiz_answer also dropped its indexes, so the index is created again
            // here, after the rename, on the table's final name.
            database.execSQL("CREATE INDEX index_quiz_answer_userId_schoolId_classId_courseId_quizId_type ON quiz_answer (userId, schoolId, classId, courseId, quizId, type)");


            database.execSQL(" CREATE TABLE download_resource_new (userId INTEGER NOT NULL, schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, periodId INTEGER NOT NULL, courseId TEXT NOT NULL, lessonId INTEGER NOT NULL, knowledgeId INTEGER NOT NULL, contentId TEXT NOT NULL, contentType INTEGER NOT NULL, name TEXT, progress INTEGER NOT NULL, downloadStatus INTEGER NOT NULL, url TEXT, size INTEGER NOT NULL, coverImgUrl TEXT, createdTime INTEGER NOT NULL, classType INTEGER NOT NULL, catalogName TEXT, schoolName TEXT, className TEXT, localPath TEXT, parentId INTEGER, PRIMARY KEY(userId, schoolId, classId, periodId, courseId, lessonId, contentId, contentType))");
            database.execSQL("INSERT INTO download_resource_new SELECT * FROM download_resource");
            database.execSQL("DROP TABLE download_resource");
            database.execSQL("ALTER TABLE download_resource_new RENAME TO download_resource");


        }
    };

    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // This new table stores file upload state with one row per recordKey; filePath and url
            // may be NULL.
            database.execSQL("CREATE TABLE file_upload_record (recordKey TEXT NOT NULL,"
                    + "filePath TEXT,"
                    + "state INTEGER NOT NULL,"
                    + "url TEXT,"
                    + "PRIMARY KEY(recordKey))");
            // SQLite accepts ADD COLUMN with NOT NULL only when a non-null DEFAULT is given, so
            // every existing quiz_answer row gets timeSpend 0.
            database.execSQL("ALTER TABLE quiz_answer ADD COLUMN timeSpend INTEGER DEFAULT 0 NOT NULL");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // There is no IF EXISTS, so the table must be present at version 6 or this step
            // throws. Its rows are discarded, and the table only comes back at 8_9.
            database.execSQL("DROP TABLE study_record_upload");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // user_pageinfo_table and its rows are discarded. IF NOT EXISTS lets the track_data
            // statement run even if a table of that name is already there.
            database.execSQL("DROP TABLE user_pageinfo_table");
            database.execSQL("CREATE TABLE IF NOT EXISTS track_data (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, content TEXT)");
        }
    };

    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Creates study_record_upload again, keyed by an autoincrement recordId instead of the
            // composite key it had before version 7, so the same content item can now have several
            // rows.
            database.execSQL("CREATE TABLE IF NOT EXISTS study_record_upload (recordId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, studyRecordkey TEXT, uploading INTEGER NOT NULL, " +
                    "timestamp INTEGER NOT NULL, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL, position INTEGER NOT NULL, userId INTEGER NOT NULL," +
                    " schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, courseId TEXT NOT NULL, knowledgeId INTEGER NOT NULL, contentId TEXT NOT NULL, contentType INTEGER NOT NULL, " +
                    "periodId INTEGER NOT NULL)");
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The composite key allows one cached response per user, school, class, period and
            // course.
            database.execSQL("CREATE TABLE IF NOT EXISTS course_detail_response (userId INTEGER NOT NULL, schoolId INTEGER NOT NULL, periodId INTEGER NOT NULL," +
                    " classId INTEGER NOT NULL, courseId TEXT NOT NULL, response TEXT, PRIMARY KEY(userId, schoolId, classId, periodId, courseId))");
            database.execSQL("CREATE TABLE IF NOT EXISTS `discover_history_cache` (`userId` INTEGER NOT NULL, `resourceId` TEXT NOT NULL," +
                    " `historyType` INTEGER NOT NULL, `cacheTime` INTEGER NOT NULL, `cacheContent` TEXT, `actionType` INTEGER NOT NULL, PRIMARY KEY(`userId`, `resourceId`, `historyType`))");
        }
    };

    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Changes data only, so every existing history cache row is lost on upgrade while the
            // table and its schema stay.
            database.execSQL("DELETE FROM `discover_history_cache` ");
        }
    };

    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // Existing upload rows get 0 for both userClassId and learnPlanId.
            database.execSQL("ALTER TABLE study_record_upload ADD COLUMN userClassId INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE study_record_upload ADD COLUMN learnPlanId INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_12_13 = new Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // serialNum is nullable TEXT with no default, so existing rows get NULL, while
            // pageType and userClassId get 0.
            database.execSQL("ALTER TABLE study_record_upload ADD COLUMN serialNum TEXT");
            database.execSQL("ALTER TABLE study_record_upload ADD COLUMN pageType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE study_record_download ADD COLUMN serialNum TEXT");
            database.execSQL("ALTER TABLE study_record_download ADD COLUMN pageType INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE study_record_download ADD COLUMN userClassId INTEGER NOT NULL DEFAULT 0");
            // upload_resource is keyed by an autoincrement localId, so each insert without an id
            // gets a new row.
            database.execSQL("CREATE TABLE IF NOT EXISTS `upload_resource` (`uploadStatus` INTEGER NOT NULL, `userId` INTEGER NOT NULL, "
                            + "`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
                            + "`filePath` TEXT, "
                            + "`url` TEXT, "
                            + "`createdTime` INTEGER NOT NULL, "
                            + "`progress` INTEGER NOT NULL, "
                            + "`name` TEXT, "
                            + "`size` INTEGER NOT NULL)"
            );
        }
    };
}
