/*
 * Moves the app's Room database schema from version 4 up to version 8, with one Migration object
 * per version step, each running plain SQL on the open database. The 4→5 step rebuilds six tables
 * by copying their rows into a newly declared table and swapping it in. Later steps add a table
 * and a column, then drop two tables and add one. Room picks each Migration by its start and end
 * versions and chains them upward, so each step assumes the schema the previous one left behind.
 */
package elearning.qsxt;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.room.migration.Migration;
import androidx.annotation.NonNull;

/**
 * description: 数据库升级
 */
public class DatabaseMigrations {

    /**
     * Each table is rebuilt as create, copy, drop, rename, because SQLite cannot change an
     * existing table's column types or constraints in place. The new declaration is what Room then
     * checks against its entity definitions.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // The copy on the next line inserts by position, so the column count and order here
            // must match the old record_table exactly. A mismatch makes the statement throw and
            // the migration fail.
            database.execSQL("CREATE TABLE record_table_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userId INTEGER NOT NULL, saveType INTEGER NOT NULL,schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, courseId TEXT, resId TEXT, attributionResId INTEGER NOT NULL, createTime INTEGER NOT NULL, timePoint INTEGER NOT NULL, resType INTEGER NOT NULL)");
            // An old row with NULL in a column now declared NOT NULL, or repeating a primary key,
            // makes this insert fail; the same holds for every copy below.
            database.execSQL("INSERT INTO record_table_new SELECT * FROM record_table");
            // The old table must be gone before the rename, since the target name has to be free.
            database.execSQL("DROP TABLE record_table");
            database.execSQL("ALTER TABLE record_table_new RENAME TO record_table");

            // Rows are keyed by nine columns ending in startTime, so old rows equal on all nine
            // would make the copy fail.
            database.execSQL("CREATE TABLE study_record_upload_new (userId INTEGER NOT NULL, schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, periodId INTEGER NOT NULL, courseId TEXT NOT NULL, knowledgeId INTEGER NOT NULL, contentId TEXT NOT NULL, contentType INTEGER NOT NULL, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL, position INTEGER NOT NULL, clientType INTEGER NOT NULL, uploadStatus INTEGER NOT NULL, PRIMARY KEY(userId, schoolId, classId, periodId, courseId, knowledgeId, contentId, contentType, startTime))");
            database.execSQL("INSERT INTO study_record_upload_new SELECT * FROM study_record_upload");
            database.execSQL("DROP TABLE study_record_upload");
            database.execSQL("ALTER TABLE study_record_upload_new RENAME TO study_record_upload");

            // Here courseId comes before periodId, unlike in the upload table, while the primary
            // key lists them the other way round; only the column order matters to the positional
            // copy.
            database.execSQL("CREATE TABLE study_record_download_new (userId INTEGER NOT NULL, schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, courseId TEXT NOT NULL, periodId INTEGER NOT NULL, knowledgeId INTEGER NOT NULL, contentId TEXT NOT NULL,  contentType INTEGER NOT NULL, lastStudyPosition INTEGER NOT NULL, studyTimes INTEGER NOT NULL, totalstudyDuration INTEGER NOT NULL, lastStudyTime INTEGER NOT NULL, PRIMARY KEY(userId, schoolId, classId, periodId, courseId, knowledgeId, contentId, contentType))");
            database.execSQL("INSERT INTO study_record_download_new SELECT * FROM study_record_download");
            database.execSQL("DROP TABLE study_record_download");
            database.execSQL("ALTER TABLE study_record_download_new RENAME TO study_record_download");

            database.execSQL("CREATE TABLE user_pageinfo_table_new (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userId INTEGER NOT NULL, catalogId TEXT, schoolId INTEGER NOT NULL, userType INTEGER NOT NULL, classId INTEGER NOT NULL, courseId TEXT, pageName TEXT, actionName TEXT, startTime INTEGER NOT NULL, endTime INTEGER NOT NULL)");
            database.execSQL("INSERT INTO user_pageinfo_table_new SELECT * FROM user_pageinfo_table");
            database.execSQL("DROP TABLE user_pageinfo_table");
            database.execSQL("ALTER TABLE user_pageinfo_table_new RENAME TO user_pageinfo_table");

            // subQuestionId is nullable and not part of the key, so rows differing only in
            // subQuestionId count as the same answer.
            database.execSQL("CREATE TABLE quiz_answer_new (userId INTEGER NOT NULL, schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, courseId TEXT NOT NULL, quizId TEXT NOT NULL, questionId TEXT NOT NULL, subQuestionId TEXT, answer TEXT,  type INTEGER NOT NULL, selfRating REAL NOT NULL, studentScore REAL NOT NULL, PRIMARY KEY(userId, schoolId, classId, courseId, quizId, questionId, type))");
            database.execSQL("INSERT INTO quiz_answer_new SELECT * FROM quiz_answer");
            database.execSQL("DROP TABLE quiz_answer");
            database.execSQL("ALTER TABLE quiz_answer_new RENAME TO quiz_answer");
            // Dropping the old quiz_answer also dropped its indexes, so the index is recreated on
            // the renamed table. Its name follows Room's index_<table>_<columns> pattern so that
            // Room's schema check finds it.
            database.execSQL("CREATE INDEX index_quiz_answer_userId_schoolId_classId_courseId_quizId_type ON quiz_answer (userId, schoolId, classId, courseId, quizId, type)");

            // knowledgeId is not in the eight-column key, unlike in the study record tables;
            // parentId is the only nullable integer column.
            database.execSQL(" CREATE TABLE download_resource_new (userId INTEGER NOT NULL, schoolId INTEGER NOT NULL, classId INTEGER NOT NULL, periodId INTEGER NOT NULL, courseId TEXT NOT NULL, lessonId INTEGER NOT NULL, knowledgeId INTEGER NOT NULL, contentId TEXT NOT NULL, contentType INTEGER NOT NULL, name TEXT, progress INTEGER NOT NULL, downloadStatus INTEGER NOT NULL, url TEXT, size INTEGER NOT NULL, coverImgUrl TEXT, createdTime INTEGER NOT NULL, classType INTEGER NOT NULL, catalogName TEXT, schoolName TEXT, className TEXT, localPath TEXT, parentId INTEGER, PRIMARY KEY(userId, schoolId, classId, periodId, courseId, lessonId, contentId, contentType))");
            database.execSQL("INSERT INTO download_resource_new SELECT * FROM download_resource");
            database.execSQL("DROP TABLE download_resource");
            database.execSQL("ALTER TABLE download_resource_new RENAME TO download_resource");

        }
    };

    /**
     * 新增file_upload_record表，并为quiz_answer表添加timeSpend列
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // recordKey is the sole key; state is the only other non-null column.
            database.execSQL("CREATE TABLE file_upload_record (recordKey TEXT NOT NULL,filePath TEXT,state INTEGER NOT NULL,url TEXT,PRIMARY KEY(recordKey))");
            // SQLite only allows adding a NOT NULL column when it has a non-null default, so every
            // existing answer gets timeSpend 0.
            database.execSQL("ALTER TABLE quiz_answer ADD COLUMN timeSpend INTEGER DEFAULT 0 NOT NULL");
        }
    };

    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // Without IF EXISTS this throws if the table is absent, so the step relies on the
            // table the 4→5 step rebuilt; all its rows are discarded.
            database.execSQL("DROP TABLE study_record_upload");
        }
    };

    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            database.execSQL("DROP TABLE user_pageinfo_table");
            // IF NOT EXISTS makes this a no-op when track_data is already present.
            database.execSQL("CREATE TABLE IF NOT EXISTS track_data (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, content TEXT)");
        }
    };

}
