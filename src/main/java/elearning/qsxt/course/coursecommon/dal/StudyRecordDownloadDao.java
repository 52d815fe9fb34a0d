/*
 * Room queries over study_record_download, filtered by user, school, class, period, course and
 * content. Each row carries a stored totalStudyDuration and a lastStudyTime, so durations are read
 * directly rather than summed over sessions. Lists come back by content ids, by course or by
 * content type.
 */
package elearning.qsxt.course.coursecommon.dal;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import elearning.bean.response.StudyRecordDownload;

import java.util.List;

@Dao
public interface StudyRecordDownloadDao {

    /**
     * Rows whose key clashes are replaced, so inserting a record again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<StudyRecordDownload> records);

    @Delete
    void delete(StudyRecordDownload... records);

    /**
     * Room expands the contentId array into one bound value per element, so the result holds
     * matches for any of the given ids.
     */
    @Query("SELECT * FROM study_record_download where userId = :userId AND schoolId = :schoolId AND classId = :classId " +
            "AND periodId =:periodId AND courseId = :courseId AND contentId IN (:contentId)")
    List<StudyRecordDownload> getDurationByContentId(int userId, int schoolId, int classId, int periodId,
                                                     int courseId, String[] contentId);

    /**
     * Reads a single column with no periodId filter and no aggregation. When several rows match,
     * the first row's value is returned; when none match, the result is 0.
     */
    @Query("SELECT totalStudyDuration FROM study_record_download where userId = :userId " +
            "AND schoolId = :schoolId AND classId = :classId AND courseId =:courseId AND contentId = :contentId AND contentType = :contentType")
    long getDuration(int userId, int schoolId, int classId, int courseId, String contentId, int contentType);

    /**
     * Sorting by lastStudyTime descending with LIMIT 1 gives the most recently studied of the
     * given contents, or null if none match.
     */
    @Query("SELECT * FROM study_record_download where userId = :userId AND schoolId = :schoolId AND classId = :classId " +
            "AND periodId =:periodId AND courseId = :courseId AND contentId IN (:contentId) ORDER BY lastStudyTime DESC LIMIT 1")
    StudyRecordDownload getLastStudyDRecord(int userId, int schoolId, int classId, int periodId, int courseId, String[] contentId);

    @Query("SELECT * FROM study_record_download where userId = :userId AND schoolId = :schoolId AND classId = :classId AND periodId = :periodId AND courseId = :courseId")
    List<StudyRecordDownload> getRecordsByCourse(int userId, int schoolId, int classId, int periodId, int courseId);

    /**
     * Returns one row's stored total, not a sum across all of the course's rows.
     */
    @Query("SELECT totalStudyDuration FROM study_record_download where userId = :userId AND schoolId = :schoolId AND classId = :classId AND periodId = :periodId AND courseId = :courseId")
    long getCourseDuration(int userId, int schoolId, int classId, int periodId, int courseId);

    @Query("SELECT totalStudyDuration FROM study_record_download where userId = :userId AND schoolId = :schoolId AND classId = :classId AND periodId = :periodId AND courseId = :courseId AND contentType = :contentType")
    int getDurationByType(int userId, int schoolId, int classId, int periodId, int courseId, int contentType);

    @Query("SELECT * FROM study_record_download where userId = :userId AND schoolId = :schoolId AND classId = :classId AND periodId = :periodId AND courseId = :courseId AND contentType = :contentType ORDER BY lastStudyTime DESC")
    List<StudyRecordDownload> getRecordsByType(int userId, int schoolId, int classId, int periodId, int courseId, int contentType);
}
