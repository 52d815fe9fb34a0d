/*
 * Room access to study_record_upload, where each row holds a session's startTime and endTime plus
 * an uploadStatus flag. Rows with status 0 are listed per user, rows with status 1 are deleted,
 * and update writes changed rows back by primary key. Each duration is the sum of endTime minus
 * startTime over the matching rows.
 */
package elearning.qsxt.course.coursecommon.dal;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import elearning.bean.request.StudyRecordUpload;

import java.util.List;

@Dao
public interface StudyRecordUploadDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StudyRecordUpload records);

    /**
     * Returns only uploadStatus 0 rows for the user, across all schools, classes and courses.
     */
    @Query("SELECT * FROM study_record_upload where userId = :userId AND uploadStatus = 0 ")
    List<StudyRecordUpload> getAllRecords(int userId);

    /**
     * Deletes only uploadStatus 1 rows, so rows still at 0 survive this cleanup.
     */
    @Query("DELETE from study_record_upload where uploadStatus = 1 AND userId = :userId")
    void deleteUploadedRecords(int userId);

    @Update
    void update(List<StudyRecordUpload> records);

    /**
     * Sums each matching session's length: rows 100 to 160 and 200 to 230 give 60 + 30 = 90. This
     * filters on period but not course. With no matching rows, SUM is NULL and reads back as 0.
     */
    @Query("SELECT SUM(endTime - startTime) FROM study_record_upload where userId = :userId AND schoolId = :schoolId AND classId = :classId " +
            "AND periodId =:periodId AND contentId = :contentId")
    long getDurationByContentId(int userId, int schoolId, int classId, int periodId, String contentId);

    /**
     * Gives the newest session by startTime among the given content ids, or null when none match.
     */
    @Query("SELECT * FROM study_record_upload where userId = :userId AND schoolId = :schoolId AND classId = :classId " +
            "AND periodId =:periodId AND courseId = :courseId AND contentId IN (:contentId) ORDER BY startTime DESC LIMIT 1")
    StudyRecordUpload getLastStudyURecord(int userId, int schoolId, int classId, int periodId, int courseId, String[] contentId);

    @Query("SELECT * FROM study_record_upload where userId = :userId AND schoolId = :schoolId AND classId = :classId " +
            "AND periodId =:periodId AND courseId = :courseId AND contentId IN (:contentId)")
    List<StudyRecordUpload> getRecordsByContentId(int userId, int schoolId, int classId, int periodId,
                                                  int courseId, String[] contentId);

    /**
     * Same summing, but filtered by course and content type instead of period.
     */
    @Query("SELECT SUM(endTime - startTime) FROM study_record_upload where userId = :userId  AND schoolId = :schoolId AND classId = :classId " +
            "AND courseId =:courseId AND contentId = :contentId AND contentType = :contentType")
    long getDuration(int userId, int schoolId, int classId, int courseId, String contentId, int contentType);

    @Query("SELECT * FROM study_record_upload where  userId = :userId AND schoolId = :schoolId AND classId = :classId " +
            "AND periodId =:periodId AND courseId = :courseId ORDER BY startTime DESC")
    List<StudyRecordUpload> getRecordsByCourseId(int userId, int schoolId, int classId, int periodId, int courseId);

    @Query("SELECT SUM(endTime - startTime) FROM study_record_upload where userId = :userId AND schoolId = :schoolId AND classId = :classId AND periodId = :periodId AND courseId = :courseId")
    long getCourseDuration(int userId, int schoolId, int classId, int periodId, int courseId);

    @Query("SELECT SUM(endTime - startTime) FROM study_record_upload where userId = :userId AND schoolId = :schoolId AND classId = :classId AND periodId = :periodId AND courseId = :courseId AND contentType = :contentType")
    long getDurationByType(int userId, int schoolId, int classId, int periodId, int courseId, int contentType);

    @Query("SELECT * FROM study_record_upload where userId = :userId AND schoolId = :schoolId AND classId = :classId AND periodId = :periodId AND courseId = :courseId AND contentType = :contentType")
    List<StudyRecordUpload> getRecordsByType(int userId, int schoolId, int classId, int periodId, int courseId, int contentType);
}
