/*
 * Declares the app's Room database, in which each abstract getter is implemented by Room and
 * returns the DAO for one group of tables. Callers reach the tables through a built AppDatabase
 * instance. The schema these DAOs work on is brought up to date by the Migration steps in
 * DatabaseMigrations, which must leave tables that match what Room expects for this database.
 */
package elearning.qsxt.common;

import androidx.room.RoomDatabase;

import elearning.qsxt.common.upload.dao.UploadRecordDao;
import elearning.qsxt.course.learning.repository.AnswerRecordDao;
import elearning.qsxt.course.newword.dao.CourseWordDao;
import elearning.qsxt.course.newword.dao.NewWordDao;
import elearning.qsxt.course.storage.CourseDetailDao;
import elearning.qsxt.course.storage.StudyRecordDownloadDao;
import elearning.qsxt.course.storage.StudyRecordUploadDao;
import elearning.qsxt.mine.dao.DownloadResourceDao;
import elearning.qsxt.mine.dao.UploadResourceDao;
import elearning.qsxt.answer.QuizAnswerDao;
import elearning.qsxt.utils.analytics.TrackDataDao;
import elearning.qsxt.utils.cache.dao.DiscoverHistoryDao;

/**
 * 数据库
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract AnswerRecordDao getRecordDao();

    public abstract NewWordDao getDbNewWordDao();

    public abstract CourseWordDao getDbWordDao();

    public abstract QuizAnswerDao getQuizAnswerDao();

    public abstract TrackDataDao getTrackDao();

    public abstract UploadRecordDao getFileUploadDao();

    public abstract DownloadResourceDao getDowloadResourceDao();

    public abstract StudyRecordUploadDao studyRecordUploadDao();

    public abstract StudyRecordDownloadDao studyRecordDownloadDao();

    public abstract CourseDetailDao getCourseDetailResponseDao();

    public abstract DiscoverHistoryDao getHistoryCacheDao();

    public abstract UploadResourceDao getUploadResourceDao();
}
