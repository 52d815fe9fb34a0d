/*
 * Declares the twelve tables of the app's Room database and runs their lifecycle: creating them,
 * dropping them, checking them after migrations and clearing their rows. It also hands out twelve
 * DAO implementations, each built on first use. Room calls createOpenHelper to get the SQLite
 * helper, which wraps the delegate defined inside it. That helper runs createAllTables on a new
 * file, dropAllTables on a destructive reset and validateMigration after migrations. It also runs
 * onOpen on every open, which links the invalidation tracker to the connection. The table names
 * appear separately in clearAllTables, createInvalidationTracker, the CREATE and DROP statements
 * and the validation blocks, so they have to be kept in step.
 */
package elearning.qsxt.common;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import elearning.qsxt.answer.QuizAnswerDao;
import elearning.qsxt.answer.QuizAnswerDaoImpl;
import elearning.qsxt.course.learning.repository.AnswerRecordDao;
import elearning.qsxt.course.learning.repository.RecordDaoImpl;
import elearning.qsxt.course.newword.dao.CourseWordDao;
import elearning.qsxt.course.newword.dao.NewWordDao;
import elearning.qsxt.course.newword.dao.NewWordDaoImpl;
import elearning.qsxt.course.newword.dao.WordDaoImpl;
import elearning.qsxt.course.storage.CourseDetailDao;
import elearning.qsxt.course.storage.CourseDetailDaoImpl;
import elearning.qsxt.course.storage.StudyRecordDownloadDao;
import elearning.qsxt.course.storage.StudyRecordDownloadDaoImpl;
import elearning.qsxt.course.storage.StudyRecordUploadDao;
import elearning.qsxt.course.storage.StudyRecordUploadDaoImpl;
import elearning.qsxt.common.upload.dao.UploadRecordDao;
import elearning.qsxt.common.upload.dao.UploadRecordDaoImpl;
import elearning.qsxt.mine.dao.DownloadResourceDao;
import elearning.qsxt.mine.dao.DownloadResourceDaoImpl;
import elearning.qsxt.mine.dao.UploadResourceDao;
import elearning.qsxt.mine.dao.UploadResourceDaoImpl;
import elearning.qsxt.utils.analytics.TrackDataDao;
import elearning.qsxt.utils.analytics.TrackDataDaoImpl;
import elearning.qsxt.utils.cache.dao.DiscoverHistoryDao;
import elearning.qsxt.utils.cache.dao.DiscoverHistoryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Extends AppDatabase and implements its abstract DAO getters below. The transaction, open-helper
 * and callback members reached through super and mCallbacks come from Room's RoomDatabase base.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Each of these twelve volatile fields caches one DAO implementation. A field stays null until
   * its getter first runs and is never reassigned after that. volatile lets a getter's unlocked
   * null check safely see an instance that another thread built under the lock.
   */
  private volatile CourseWordDao wordDao;

  private volatile NewWordDao newWordDao;

  private volatile StudyRecordDownloadDao studyRecordDownloadDao;

  private volatile StudyRecordUploadDao studyRecordUploadDao;

  private volatile QuizAnswerDao quizAnswerDao;

  private volatile DownloadResourceDao downloadResourceDao;

  private volatile AnswerRecordDao recordDao;

  private volatile UploadRecordDao fileUploadDao;

  private volatile TrackDataDao trackDao;

  private volatile CourseDetailDao courseDetailResponseDao;

  private volatile DiscoverHistoryDao historyCacheDao;

  private volatile UploadResourceDao uploadResourceDao;

  /**
   * Empties all twelve tables in one transaction and then compacts the file. It must run off the
   * main thread: assertNotMainThread throws there unless the builder allowed main-thread queries.
   * Only rows are removed. The tables, the quiz_answer index and room_master_table remain, so the
   * schema check on the next open still passes.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    // The writable connection is fetched up front so that the checkpoint and VACUUM in the finally
    // block can call it directly.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through the database rather than through _db, so Room's
      // transaction handling sees it. Inside a caller's transaction it nests, and nothing is
      // committed until the outermost one ends.
      super.beginTransaction();
      // No table declares a foreign key, so the order of these deletes does not matter. A table
      // left out of this list would keep its rows while the others are emptied.
      _db.execSQL("DELETE FROM `word_table`");
      _db.execSQL("DELETE FROM `new_word_table`");
      _db.execSQL("DELETE FROM `study_record_upload`");
      _db.execSQL("DELETE FROM `study_record_download`");
      _db.execSQL("DELETE FROM `quiz_answer`");
      _db.execSQL("DELETE FROM `download_resource`");
      _db.execSQL("DELETE FROM `record_table`");
      _db.execSQL("DELETE FROM `file_upload_record`");
      _db.execSQL("DELETE FROM `track_data`");
      _db.execSQL("DELETE FROM `course_detail_response`");
      _db.execSQL("DELETE FROM `discover_history_cache`");
      _db.execSQL("DELETE FROM `upload_resource`");
      // Success is marked only after all twelve deletes. If any delete throws, endTransaction
      // rolls back and no table is left partly cleared.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete failed, so the transaction is always closed before the maintenance
      // steps that follow.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction. If this method was called within an outer
      // transaction, the connection is still in it after endTransaction, and the file is left
      // uncompacted.
      if (!_db.inTransaction()) {
        // VACUUM rebuilds the file so that the pages freed by the deletes are given back.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * The tracker watches exactly these twelve names, which match the CREATE statements one for one.
   * Observers of a table missing from this list would never hear of writes to it.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "word_table","new_word_table","study_record_upload","study_record_download","quiz_answer","download_resource","record_table","file_upload_record","track_data","course_detail_response","discover_history_cache","upload_resource");
  }

  /**
   * Builds the SQLite helper from Room's configuration. Its callback is a RoomOpenHelper that
   * drives the delegate below. The two hash strings passed to it are compared with the value
   * stored in room_master_table to decide whether an existing file matches this schema.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 13 is the schema version. A file with a lower version makes Room run the configured
    // migrations and then validateMigration. With destructive fallback allowed, Room instead calls
    // dropAllTables and then createAllTables.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(13) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Rows are keyed by (classId, week, id), so the same id can appear once for each class and
        // week. Only the four text columns may hold NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `word_table` (`classId` INTEGER NOT NULL, `week` INTEGER NOT NULL, `id` INTEGER NOT NULL, `word` TEXT, `speech` TEXT, `desc` TEXT, `sentence` TEXT, PRIMARY KEY(`classId`, `week`, `id`))");
        // One status is stored per combination of userId, classId and wordId, all of them NOT NULL
        // integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `new_word_table` (`userId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `wordId` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`userId`, `classId`, `wordId`))");
        // SQLite assigns recordId through AUTOINCREMENT and never reuses an id after a delete. Of
        // the text columns, only courseId and contentId are NOT NULL; studyRecordkey and serialNum
        // may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `study_record_upload` (`recordId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `studyRecordkey` TEXT, `uploading` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `position` INTEGER NOT NULL, `userClassId` INTEGER NOT NULL, `learnPlanId` INTEGER NOT NULL, `serialNum` TEXT, `pageType` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `courseId` TEXT NOT NULL, `knowledgeId` INTEGER NOT NULL, `contentId` TEXT NOT NULL, `contentType` INTEGER NOT NULL, `periodId` INTEGER NOT NULL)");
        // The eight-column key lists periodId fourth, even though periodId is declared last.
        // validateMigration mirrors this with key positions 1 to 8 that follow the key clause.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `study_record_download` (`lastStudyPosition` INTEGER NOT NULL, `studyTimes` INTEGER NOT NULL, `totalstudyDuration` INTEGER NOT NULL, `lastStudyTime` INTEGER NOT NULL, `serialNum` TEXT, `pageType` INTEGER NOT NULL, `userClassId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `courseId` TEXT NOT NULL, `knowledgeId` INTEGER NOT NULL, `contentId` TEXT NOT NULL, `contentType` INTEGER NOT NULL, `periodId` INTEGER NOT NULL, PRIMARY KEY(`userId`, `schoolId`, `classId`, `periodId`, `courseId`, `knowledgeId`, `contentId`, `contentType`))");
        // The key covers user, school, class, course, quiz, question and type. subQuestionId is
        // outside it, so two answers that differ only in subQuestionId share one key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `quiz_answer` (`userId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `courseId` TEXT NOT NULL, `quizId` TEXT NOT NULL, `questionId` TEXT NOT NULL, `subQuestionId` TEXT, `answer` TEXT, `type` INTEGER NOT NULL, `selfRating` REAL NOT NULL, `studentScore` REAL NOT NULL, `timeSpend` INTEGER NOT NULL, PRIMARY KEY(`userId`, `schoolId`, `classId`, `courseId`, `quizId`, `questionId`, `type`))");
        // The index is the key without questionId. It is non-unique and serves lookups of every
        // answer of one quiz and type for a given user, school, class and course.
        _db.execSQL("CREATE  INDEX `index_quiz_answer_userId_schoolId_classId_courseId_quizId_type` ON `quiz_answer` (`userId`, `schoolId`, `classId`, `courseId`, `quizId`, `type`)");
        // The key includes lessonId but not knowledgeId, so rows differing only in knowledgeId
        // share one key. parentId is the only INTEGER column here that may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download_resource` (`userId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `periodId` INTEGER NOT NULL, `courseId` TEXT NOT NULL, `lessonId` INTEGER NOT NULL, `knowledgeId` INTEGER NOT NULL, `contentId` TEXT NOT NULL, `contentType` INTEGER NOT NULL, `name` TEXT, `progress` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `url` TEXT, `size` INTEGER NOT NULL, `coverImgUrl` TEXT, `createdTime` INTEGER NOT NULL, `classType` INTEGER NOT NULL, `catalogName` TEXT, `schoolName` TEXT, `className` TEXT, `localPath` TEXT, `parentId` INTEGER, PRIMARY KEY(`userId`, `schoolId`, `classId`, `periodId`, `courseId`, `lessonId`, `contentId`, `contentType`))");
        // The AUTOINCREMENT id is the only key, so rows with identical values in every other
        // column can be stored any number of times.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `record_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `saveType` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `courseId` TEXT, `resId` TEXT, `attributionResId` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `timePoint` INTEGER NOT NULL, `resType` INTEGER NOT NULL)");
        // One row per recordKey. The key is TEXT NOT NULL, so a row cannot be stored without a
        // recordKey.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `file_upload_record` (`recordKey` TEXT NOT NULL, `filePath` TEXT, `url` TEXT, `state` INTEGER NOT NULL, PRIMARY KEY(`recordKey`))");
        // Holds bare text rows, numbered by an AUTOINCREMENT id that is never reused after a
        // delete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `track_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `content` TEXT)");
        // periodId is declared before classId, but the key orders them userId, schoolId, classId,
        // periodId, courseId. That is why validateMigration gives classId position 3 and periodId
        // position 4.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `course_detail_response` (`userId` INTEGER NOT NULL, `schoolId` INTEGER NOT NULL, `periodId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `courseId` TEXT NOT NULL, `response` TEXT, PRIMARY KEY(`userId`, `schoolId`, `classId`, `periodId`, `courseId`))");
        // One cached entry per userId, resourceId and historyType. cacheTime and actionType must
        // be set, while cacheContent may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `discover_history_cache` (`userId` INTEGER NOT NULL, `resourceId` TEXT NOT NULL, `historyType` INTEGER NOT NULL, `cacheTime` INTEGER NOT NULL, `cacheContent` TEXT, `actionType` INTEGER NOT NULL, PRIMARY KEY(`userId`, `resourceId`, `historyType`))");
        // localId is the AUTOINCREMENT key even though it is the third column. userId is a plain
        // NOT NULL column and not part of any key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `upload_resource` (`uploadStatus` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `filePath` TEXT, `url` TEXT, `createdTime` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `name` TEXT, `size` INTEGER NOT NULL)");
        // room_master_table is not in dropAllTables, so it survives a destructive reset. The IF
        // NOT EXISTS here and the REPLACE below let this method run on such a file.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row under the fixed id. It stores the same identity
        // hash that RoomOpenHelper receives, so the next open finds the stored value matching this
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"c932ebe76b75a6c826df8aef87b632ea\")");
      }

      // Drops the twelve entity tables for a destructive reset. The quiz_answer index goes with
      // its table, and createAllTables rebuilds everything afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `word_table`");
        _db.execSQL("DROP TABLE IF EXISTS `new_word_table`");
        _db.execSQL("DROP TABLE IF EXISTS `study_record_upload`");
        _db.execSQL("DROP TABLE IF EXISTS `study_record_download`");
        _db.execSQL("DROP TABLE IF EXISTS `quiz_answer`");
        _db.execSQL("DROP TABLE IF EXISTS `download_resource`");
        _db.execSQL("DROP TABLE IF EXISTS `record_table`");
        _db.execSQL("DROP TABLE IF EXISTS `file_upload_record`");
        _db.execSQL("DROP TABLE IF EXISTS `track_data`");
        _db.execSQL("DROP TABLE IF EXISTS `course_detail_response`");
        _db.execSQL("DROP TABLE IF EXISTS `discover_history_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `upload_resource`");
      }

      // Runs after createAllTables on a new file and passes the connection to each callback
      // registered on the builder. mCallbacks is null when none were added, hence the check.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the RoomDatabase field before the tracker or any callback
        // uses the database.
        mDatabase = _db;
        // The tracker is set up on this connection before user callbacks run, so those callbacks
        // see a database whose change tracking is already in place.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs after migrations. For each table it builds the expected TableInfo and compares it
      // with TableInfo.read of the real file. At the first mismatch it throws
      // IllegalStateException with both descriptions, and later tables are not checked. Each
      // Column takes a name, a type affinity, a NOT NULL flag and a 1-based position in the
      // primary key, where 0 means not in the key.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity equals the column count, 7 here. An extra or missing column in the real
        // table makes the comparison fail.
        final HashMap<String, TableInfo.Column> _columnsWordTable = new HashMap<String, TableInfo.Column>(7);
        _columnsWordTable.put("classId", new TableInfo.Column("classId", "INTEGER", true, 1));
        _columnsWordTable.put("week", new TableInfo.Column("week", "INTEGER", true, 2));
        _columnsWordTable.put("id", new TableInfo.Column("id", "INTEGER", true, 3));
        _columnsWordTable.put("word", new TableInfo.Column("word", "TEXT", false, 0));
        _columnsWordTable.put("speech", new TableInfo.Column("speech", "TEXT", false, 0));
        _columnsWordTable.put("desc", new TableInfo.Column("desc", "TEXT", false, 0));
        _columnsWordTable.put("sentence", new TableInfo.Column("sentence", "TEXT", false, 0));
        // Empty foreign-key and index sets mean the real table must have none either.
        final HashSet<TableInfo.ForeignKey> _foreignKeysWordTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWordTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWordTable = new TableInfo("word_table", _columnsWordTable, _foreignKeysWordTable, _indicesWordTable);
        final TableInfo _existingWordTable = TableInfo.read(_db, "word_table");
        // equals compares columns, key positions, foreign keys and indices, so a changed NOT NULL
        // flag alone is enough to fail.
        if (! _infoWordTable.equals(_existingWordTable)) {
          throw new IllegalStateException("Migration didn't properly handle word_table(elearning.qsxt.course.boutique.denglish.bean.response.WordDb).\n"
                  + " Expected:\n" + _infoWordTable + "\n"
                  + " Found:\n" + _existingWordTable);
        }
        // Positions 1 to 3 follow PRIMARY KEY(userId, classId, wordId). status has position 0
        // because it is outside the key.
        final HashMap<String, TableInfo.Column> _columnsNewWordTable = new HashMap<String, TableInfo.Column>(4);
        _columnsNewWordTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsNewWordTable.put("classId", new TableInfo.Column("classId", "INTEGER", true, 2));
        _columnsNewWordTable.put("wordId", new TableInfo.Column("wordId", "INTEGER", true, 3));
        _columnsNewWordTable.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNewWordTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNewWordTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNewWordTable = new TableInfo("new_word_table", _columnsNewWordTable, _foreignKeysNewWordTable, _indicesNewWordTable);
        final TableInfo _existingNewWordTable = TableInfo.read(_db, "new_word_table");
        if (! _infoNewWordTable.equals(_existingNewWordTable)) {
          throw new IllegalStateException("Migration didn't properly handle new_word_table(elearning.qsxt.course.boutique.denglish.bean.response.NewWordDb).\n"
                  + " Expected:\n" + _infoNewWordTable + "\n"
                  + " Found:\n" + _existingNewWordTable);
        }
        // Only recordId holds key position 1, and the other eighteen columns hold 0, matching the
        // single AUTOINCREMENT key.
        final HashMap<String, TableInfo.Column> _columnsStudyRecordUpload = new HashMap<String, TableInfo.Column>(19);
        _columnsStudyRecordUpload.put("recordId", new TableInfo.Column("recordId", "INTEGER", true, 1));
        _columnsStudyRecordUpload.put("studyRecordkey", new TableInfo.Column("studyRecordkey", "TEXT", false, 0));
        _columnsStudyRecordUpload.put("uploading", new TableInfo.Column("uploading", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("userClassId", new TableInfo.Column("userClassId", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("learnPlanId", new TableInfo.Column("learnPlanId", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("serialNum", new TableInfo.Column("serialNum", "TEXT", false, 0));
        _columnsStudyRecordUpload.put("pageType", new TableInfo.Column("pageType", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 0));
        _columnsStudyRecordUpload.put("knowledgeId", new TableInfo.Column("knowledgeId", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 0));
        _columnsStudyRecordUpload.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 0));
        _columnsStudyRecordUpload.put("periodId", new TableInfo.Column("periodId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudyRecordUpload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudyRecordUpload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudyRecordUpload = new TableInfo("study_record_upload", _columnsStudyRecordUpload, _foreignKeysStudyRecordUpload, _indicesStudyRecordUpload);
        final TableInfo _existingStudyRecordUpload = TableInfo.read(_db, "study_record_upload");
        if (! _infoStudyRecordUpload.equals(_existingStudyRecordUpload)) {
          throw new IllegalStateException("Migration didn't properly handle study_record_upload(elearning.bean.request.StudyRecordUpload).\n"
                  + " Expected:\n" + _infoStudyRecordUpload + "\n"
                  + " Found:\n" + _existingStudyRecordUpload);
        }
        // Positions follow the key clause rather than the insertion order here. periodId is put
        // last yet has position 4, while courseId, knowledgeId, contentId and contentType take 5
        // to 8.
        final HashMap<String, TableInfo.Column> _columnsStudyRecordDownload = new HashMap<String, TableInfo.Column>(15);
        _columnsStudyRecordDownload.put("lastStudyPosition", new TableInfo.Column("lastStudyPosition", "INTEGER", true, 0));
        _columnsStudyRecordDownload.put("studyTimes", new TableInfo.Column("studyTimes", "INTEGER", true, 0));
        _columnsStudyRecordDownload.put("totalstudyDuration", new TableInfo.Column("totalstudyDuration", "INTEGER", true, 0));
        _columnsStudyRecordDownload.put("lastStudyTime", new TableInfo.Column("lastStudyTime", "INTEGER", true, 0));
        _columnsStudyRecordDownload.put("serialNum", new TableInfo.Column("serialNum", "TEXT", false, 0));
        _columnsStudyRecordDownload.put("pageType", new TableInfo.Column("pageType", "INTEGER", true, 0));
        _columnsStudyRecordDownload.put("userClassId", new TableInfo.Column("userClassId", "INTEGER", true, 0));
        _columnsStudyRecordDownload.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsStudyRecordDownload.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 2));
        _columnsStudyRecordDownload.put("classId", new TableInfo.Column("classId", "INTEGER", true, 3));
        _columnsStudyRecordDownload.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 5));
        _columnsStudyRecordDownload.put("knowledgeId", new TableInfo.Column("knowledgeId", "INTEGER", true, 6));
        _columnsStudyRecordDownload.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 7));
        _columnsStudyRecordDownload.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 8));
        _columnsStudyRecordDownload.put("periodId", new TableInfo.Column("periodId", "INTEGER", true, 4));
        final HashSet<TableInfo.ForeignKey> _foreignKeysStudyRecordDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesStudyRecordDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStudyRecordDownload = new TableInfo("study_record_download", _columnsStudyRecordDownload, _foreignKeysStudyRecordDownload, _indicesStudyRecordDownload);
        final TableInfo _existingStudyRecordDownload = TableInfo.read(_db, "study_record_download");
        if (! _infoStudyRecordDownload.equals(_existingStudyRecordDownload)) {
          throw new IllegalStateException("Migration didn't properly handle study_record_download(elearning.bean.response.StudyRecordDownload).\n"
                  + " Expected:\n" + _infoStudyRecordDownload + "\n"
                  + " Found:\n" + _existingStudyRecordDownload);
        }
        // type carries position 7 even though it is put after answer, because it comes last in the
        // key clause.
        final HashMap<String, TableInfo.Column> _columnsQuizAnswer = new HashMap<String, TableInfo.Column>(12);
        _columnsQuizAnswer.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsQuizAnswer.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 2));
        _columnsQuizAnswer.put("classId", new TableInfo.Column("classId", "INTEGER", true, 3));
        _columnsQuizAnswer.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 4));
        _columnsQuizAnswer.put("quizId", new TableInfo.Column("quizId", "TEXT", true, 5));
        _columnsQuizAnswer.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 6));
        _columnsQuizAnswer.put("subQuestionId", new TableInfo.Column("subQuestionId", "TEXT", false, 0));
        _columnsQuizAnswer.put("answer", new TableInfo.Column("answer", "TEXT", false, 0));
        _columnsQuizAnswer.put("type", new TableInfo.Column("type", "INTEGER", true, 7));
        _columnsQuizAnswer.put("selfRating", new TableInfo.Column("selfRating", "REAL", true, 0));
        _columnsQuizAnswer.put("studentScore", new TableInfo.Column("studentScore", "REAL", true, 0));
        _columnsQuizAnswer.put("timeSpend", new TableInfo.Column("timeSpend", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysQuizAnswer = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 for the single index, which is non-unique. Its six columns are listed in the
        // same order as the CREATE INDEX statement.
        final HashSet<TableInfo.Index> _indicesQuizAnswer = new HashSet<TableInfo.Index>(1);
        _indicesQuizAnswer.add(new TableInfo.Index("index_quiz_answer_userId_schoolId_classId_courseId_quizId_type", false, Arrays.asList("userId","schoolId","classId","courseId","quizId","type")));
        final TableInfo _infoQuizAnswer = new TableInfo("quiz_answer", _columnsQuizAnswer, _foreignKeysQuizAnswer, _indicesQuizAnswer);
        final TableInfo _existingQuizAnswer = TableInfo.read(_db, "quiz_answer");
        if (! _infoQuizAnswer.equals(_existingQuizAnswer)) {
          throw new IllegalStateException("Migration didn't properly handle quiz_answer(elearning.qsxt.quiz.dal.QuizAnswer).\n"
                  + " Expected:\n" + _infoQuizAnswer + "\n"
                  + " Found:\n" + _existingQuizAnswer);
        }
        // knowledgeId has position 0 while lessonId has 6, matching a key that leaves knowledgeId
        // out.
        final HashMap<String, TableInfo.Column> _columnsDownloadResource = new HashMap<String, TableInfo.Column>(22);
        _columnsDownloadResource.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsDownloadResource.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 2));
        _columnsDownloadResource.put("classId", new TableInfo.Column("classId", "INTEGER", true, 3));
        _columnsDownloadResource.put("periodId", new TableInfo.Column("periodId", "INTEGER", true, 4));
        _columnsDownloadResource.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 5));
        _columnsDownloadResource.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 6));
        _columnsDownloadResource.put("knowledgeId", new TableInfo.Column("knowledgeId", "INTEGER", true, 0));
        _columnsDownloadResource.put("contentId", new TableInfo.Column("contentId", "TEXT", true, 7));
        _columnsDownloadResource.put("contentType", new TableInfo.Column("contentType", "INTEGER", true, 8));
        _columnsDownloadResource.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsDownloadResource.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsDownloadResource.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0));
        _columnsDownloadResource.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsDownloadResource.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsDownloadResource.put("coverImgUrl", new TableInfo.Column("coverImgUrl", "TEXT", false, 0));
        _columnsDownloadResource.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0));
        _columnsDownloadResource.put("classType", new TableInfo.Column("classType", "INTEGER", true, 0));
        _columnsDownloadResource.put("catalogName", new TableInfo.Column("catalogName", "TEXT", false, 0));
        _columnsDownloadResource.put("schoolName", new TableInfo.Column("schoolName", "TEXT", false, 0));
        _columnsDownloadResource.put("className", new TableInfo.Column("className", "TEXT", false, 0));
        _columnsDownloadResource.put("localPath", new TableInfo.Column("localPath", "TEXT", false, 0));
        // The false flag matches the only INTEGER column of this table declared without NOT NULL.
        _columnsDownloadResource.put("parentId", new TableInfo.Column("parentId", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownloadResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownloadResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownloadResource = new TableInfo("download_resource", _columnsDownloadResource, _foreignKeysDownloadResource, _indicesDownloadResource);
        final TableInfo _existingDownloadResource = TableInfo.read(_db, "download_resource");
        if (! _infoDownloadResource.equals(_existingDownloadResource)) {
          throw new IllegalStateException("Migration didn't properly handle download_resource(elearning.qsxt.mine.model.DownloadResource).\n"
                  + " Expected:\n" + _infoDownloadResource + "\n"
                  + " Found:\n" + _existingDownloadResource);
        }
        // Only id is in the key. courseId and resId are the two columns allowed to be NULL.
        final HashMap<String, TableInfo.Column> _columnsRecordTable = new HashMap<String, TableInfo.Column>(11);
        _columnsRecordTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsRecordTable.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsRecordTable.put("saveType", new TableInfo.Column("saveType", "INTEGER", true, 0));
        _columnsRecordTable.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 0));
        _columnsRecordTable.put("classId", new TableInfo.Column("classId", "INTEGER", true, 0));
        _columnsRecordTable.put("courseId", new TableInfo.Column("courseId", "TEXT", false, 0));
        _columnsRecordTable.put("resId", new TableInfo.Column("resId", "TEXT", false, 0));
        _columnsRecordTable.put("attributionResId", new TableInfo.Column("attributionResId", "INTEGER", true, 0));
        _columnsRecordTable.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
        _columnsRecordTable.put("timePoint", new TableInfo.Column("timePoint", "INTEGER", true, 0));
        _columnsRecordTable.put("resType", new TableInfo.Column("resType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecordTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecordTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecordTable = new TableInfo("record_table", _columnsRecordTable, _foreignKeysRecordTable, _indicesRecordTable);
        final TableInfo _existingRecordTable = TableInfo.read(_db, "record_table");
        if (! _infoRecordTable.equals(_existingRecordTable)) {
          throw new IllegalStateException("Migration didn't properly handle record_table(elearning.qsxt.course.boutique.teachercert.bean.RecordDb).\n"
                  + " Expected:\n" + _infoRecordTable + "\n"
                  + " Found:\n" + _existingRecordTable);
        }
        // recordKey is both NOT NULL and the single key column, with position 1.
        final HashMap<String, TableInfo.Column> _columnsFileUploadRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsFileUploadRecord.put("recordKey", new TableInfo.Column("recordKey", "TEXT", true, 1));
        _columnsFileUploadRecord.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsFileUploadRecord.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsFileUploadRecord.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFileUploadRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFileUploadRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFileUploadRecord = new TableInfo("file_upload_record", _columnsFileUploadRecord, _foreignKeysFileUploadRecord, _indicesFileUploadRecord);
        final TableInfo _existingFileUploadRecord = TableInfo.read(_db, "file_upload_record");
        if (! _infoFileUploadRecord.equals(_existingFileUploadRecord)) {
          throw new IllegalStateException("Migration didn't properly handle file_upload_record(elearning.qsxt.common.upload.model.FileUploadRecord).\n"
                  + " Expected:\n" + _infoFileUploadRecord + "\n"
                  + " Found:\n" + _existingFileUploadRecord);
        }
        // Two columns: the AUTOINCREMENT id with position 1, and a nullable content column.
        final HashMap<String, TableInfo.Column> _columnsTrackData = new HashMap<String, TableInfo.Column>(2);
        _columnsTrackData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTrackData.put("content", new TableInfo.Column("content", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTrackData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTrackData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTrackData = new TableInfo("track_data", _columnsTrackData, _foreignKeysTrackData, _indicesTrackData);
        final TableInfo _existingTrackData = TableInfo.read(_db, "track_data");
        if (! _infoTrackData.equals(_existingTrackData)) {
          throw new IllegalStateException("Migration didn't properly handle track_data(elearning.qsxt.utils.util.datatrack.TrackData).\n"
                  + " Expected:\n" + _infoTrackData + "\n"
                  + " Found:\n" + _existingTrackData);
        }
        // classId gets position 3 and periodId position 4, even though periodId is put first,
        // because the key clause orders them that way.
        final HashMap<String, TableInfo.Column> _columnsCourseDetailResponse = new HashMap<String, TableInfo.Column>(6);
        _columnsCourseDetailResponse.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsCourseDetailResponse.put("schoolId", new TableInfo.Column("schoolId", "INTEGER", true, 2));
        _columnsCourseDetailResponse.put("periodId", new TableInfo.Column("periodId", "INTEGER", true, 4));
        _columnsCourseDetailResponse.put("classId", new TableInfo.Column("classId", "INTEGER", true, 3));
        _columnsCourseDetailResponse.put("courseId", new TableInfo.Column("courseId", "TEXT", true, 5));
        _columnsCourseDetailResponse.put("response", new TableInfo.Column("response", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCourseDetailResponse = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCourseDetailResponse = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCourseDetailResponse = new TableInfo("course_detail_response", _columnsCourseDetailResponse, _foreignKeysCourseDetailResponse, _indicesCourseDetailResponse);
        final TableInfo _existingCourseDetailResponse = TableInfo.read(_db, "course_detail_response");
        if (! _infoCourseDetailResponse.equals(_existingCourseDetailResponse)) {
          throw new IllegalStateException("Migration didn't properly handle course_detail_response(elearning.qsxt.course.coursecommon.model.CourseDetailResponsePersistence).\n"
                  + " Expected:\n" + _infoCourseDetailResponse + "\n"
                  + " Found:\n" + _existingCourseDetailResponse);
        }
        // The key positions 1 to 3 for userId, resourceId and historyType match the PRIMARY KEY
        // clause of the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDiscoverHistoryCache = new HashMap<String, TableInfo.Column>(6);
        _columnsDiscoverHistoryCache.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1));
        _columnsDiscoverHistoryCache.put("resourceId", new TableInfo.Column("resourceId", "TEXT", true, 2));
        _columnsDiscoverHistoryCache.put("historyType", new TableInfo.Column("historyType", "INTEGER", true, 3));
        _columnsDiscoverHistoryCache.put("cacheTime", new TableInfo.Column("cacheTime", "INTEGER", true, 0));
        _columnsDiscoverHistoryCache.put("cacheContent", new TableInfo.Column("cacheContent", "TEXT", false, 0));
        _columnsDiscoverHistoryCache.put("actionType", new TableInfo.Column("actionType", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiscoverHistoryCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiscoverHistoryCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiscoverHistoryCache = new TableInfo("discover_history_cache", _columnsDiscoverHistoryCache, _foreignKeysDiscoverHistoryCache, _indicesDiscoverHistoryCache);
        final TableInfo _existingDiscoverHistoryCache = TableInfo.read(_db, "discover_history_cache");
        if (! _infoDiscoverHistoryCache.equals(_existingDiscoverHistoryCache)) {
          throw new IllegalStateException("Migration didn't properly handle discover_history_cache(elearning.qsxt.utils.cache.historycache.model.HistoryCache).\n"
                  + " Expected:\n" + _infoDiscoverHistoryCache + "\n"
                  + " Found:\n" + _existingDiscoverHistoryCache);
        }
        // localId holds position 1, while uploadStatus and userId, declared before it, hold 0.
        final HashMap<String, TableInfo.Column> _columnsUploadResource = new HashMap<String, TableInfo.Column>(9);
        _columnsUploadResource.put("uploadStatus", new TableInfo.Column("uploadStatus", "INTEGER", true, 0));
        _columnsUploadResource.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0));
        _columnsUploadResource.put("localId", new TableInfo.Column("localId", "INTEGER", true, 1));
        _columnsUploadResource.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0));
        _columnsUploadResource.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsUploadResource.put("createdTime", new TableInfo.Column("createdTime", "INTEGER", true, 0));
        _columnsUploadResource.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsUploadResource.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsUploadResource.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUploadResource = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUploadResource = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUploadResource = new TableInfo("upload_resource", _columnsUploadResource, _foreignKeysUploadResource, _indicesUploadResource);
        final TableInfo _existingUploadResource = TableInfo.read(_db, "upload_resource");
        if (! _infoUploadResource.equals(_existingUploadResource)) {
          throw new IllegalStateException("Migration didn't properly handle upload_resource(elearning.qsxt.mine.model.ResourceEntity).\n"
                  + " Expected:\n" + _infoUploadResource + "\n"
                  + " Found:\n" + _existingUploadResource);
        }
      }
    }, "c932ebe76b75a6c826df8aef87b632ea", "83348092ff63ba6b0d6b6df0b0b49dc0");
    // This configuration carries the database name and the Room callback. The factory from Room's
    // configuration then builds the concrete helper, so any factory set on the builder receives
    // this callback.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The helper is returned unopened. The delegate's methods run when a connection is first
    // requested, for example by clearAllTables or a DAO query.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Double-checked lazy creation. The unlocked read returns the cached DAO on the fast path.
   * Otherwise the lock on this database object and a second null check make sure only one
   * CourseDetailDaoImpl is built when threads race.
   */
  @Override
  public CourseDetailDao getCourseDetailResponseDao() {
    if (courseDetailResponseDao != null) {
      return courseDetailResponseDao;
    } else {
      synchronized(this) {
        // This check is repeated under the lock because another thread may have built the DAO
        // between the first check and entering the monitor.
        if(courseDetailResponseDao == null) {
          courseDetailResponseDao = new CourseDetailDaoImpl(this);
        }
        // The return happens inside the block, so the value returned is the one assigned under the
        // lock.
        return courseDetailResponseDao;
      }
    }
  }

  /**
   * Same pattern as the other getters. All twelve lock on this one object, so first-time creation
   * of different DAOs is serialized.
   */
  @Override
  public NewWordDao getDbNewWordDao() {
    if (newWordDao != null) {
      return newWordDao;
    } else {
      synchronized(this) {
        if(newWordDao == null) {
          newWordDao = new NewWordDaoImpl(this);
        }
        return newWordDao;
      }
    }
  }

  /**
   * The field wordDao backs getDbWordDao with a WordDaoImpl bound to this database; later calls
   * return that same instance.
   */
  @Override
  public CourseWordDao getDbWordDao() {
    if (wordDao != null) {
      return wordDao;
    } else {
      synchronized(this) {
        if(wordDao == null) {
          wordDao = new WordDaoImpl(this);
        }
        return wordDao;
      }
    }
  }

  /**
   * Builds a DownloadResourceDaoImpl once and returns it on every later call.
   */
  @Override
  public DownloadResourceDao getDowloadResourceDao() {
    if (downloadResourceDao != null) {
      return downloadResourceDao;
    } else {
      synchronized(this) {
        if(downloadResourceDao == null) {
          downloadResourceDao = new DownloadResourceDaoImpl(this);
        }
        return downloadResourceDao;
      }
    }
  }

  /**
   * fileUploadDao holds an UploadRecordDaoImpl, created under the shared lock on first call.
   */
  @Override
  public UploadRecordDao getFileUploadDao() {
    if (fileUploadDao != null) {
      return fileUploadDao;
    } else {
      synchronized(this) {
        if(fileUploadDao == null) {
          fileUploadDao = new UploadRecordDaoImpl(this);
        }
        return fileUploadDao;
      }
    }
  }

  /**
   * historyCacheDao holds a DiscoverHistoryDaoImpl, created on first call and reused afterwards.
   */
  @Override
  public DiscoverHistoryDao getHistoryCacheDao() {
    if (historyCacheDao != null) {
      return historyCacheDao;
    } else {
      synchronized(this) {
        if(historyCacheDao == null) {
          historyCacheDao = new DiscoverHistoryDaoImpl(this);
        }
        return historyCacheDao;
      }
    }
  }

  /**
   * Builds one QuizAnswerDaoImpl, and the unlocked check serves every call after the first.
   */
  @Override
  public QuizAnswerDao getQuizAnswerDao() {
    if (quizAnswerDao != null) {
      return quizAnswerDao;
    } else {
      synchronized(this) {
        if(quizAnswerDao == null) {
          quizAnswerDao = new QuizAnswerDaoImpl(this);
        }
        return quizAnswerDao;
      }
    }
  }

  /**
   * recordDao holds a RecordDaoImpl, built once under the shared monitor.
   */
  @Override
  public AnswerRecordDao getRecordDao() {
    if (recordDao != null) {
      return recordDao;
    } else {
      synchronized(this) {
        if(recordDao == null) {
          recordDao = new RecordDaoImpl(this);
        }
        return recordDao;
      }
    }
  }

  /**
   * Builds one TrackDataDaoImpl, kept in trackDao for all later calls.
   */
  @Override
  public TrackDataDao getTrackDao() {
    if (trackDao != null) {
      return trackDao;
    } else {
      synchronized(this) {
        if(trackDao == null) {
          trackDao = new TrackDataDaoImpl(this);
        }
        return trackDao;
      }
    }
  }

  /**
   * Builds one UploadResourceDaoImpl and caches it in the matching volatile field.
   */
  @Override
  public UploadResourceDao getUploadResourceDao() {
    if (uploadResourceDao != null) {
      return uploadResourceDao;
    } else {
      synchronized(this) {
        if(uploadResourceDao == null) {
          uploadResourceDao = new UploadResourceDaoImpl(this);
        }
        return uploadResourceDao;
      }
    }
  }

  /**
   * Builds one StudyRecordDownloadDaoImpl lazily, using the same double-checked pattern.
   */
  @Override
  public StudyRecordDownloadDao studyRecordDownloadDao() {
    if (studyRecordDownloadDao != null) {
      return studyRecordDownloadDao;
    } else {
      synchronized(this) {
        if(studyRecordDownloadDao == null) {
          studyRecordDownloadDao = new StudyRecordDownloadDaoImpl(this);
        }
        return studyRecordDownloadDao;
      }
    }
  }

  /**
   * Builds one StudyRecordUploadDaoImpl lazily, and each later call returns that same instance.
   */
  @Override
  public StudyRecordUploadDao studyRecordUploadDao() {
    if (studyRecordUploadDao != null) {
      return studyRecordUploadDao;
    } else {
      synchronized(this) {
        if(studyRecordUploadDao == null) {
          studyRecordUploadDao = new StudyRecordUploadDaoImpl(this);
        }
        return studyRecordUploadDao;
      }
    }
  }
}
