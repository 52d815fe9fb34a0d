/*
 * Stores batches of StudyRecordDownload rows and reads them back filtered by user, school, class,
 * period and course, optionally narrowed to one content type.
 */
package elearning.qsxt.course.storage;

import elearning.bean.response.StudyRecordDownload;

import java.util.List;

public interface StudyRecordDownloadDao {
    void insertStudyRecordDownloads(List<StudyRecordDownload> studyRecordDownload);

    List<StudyRecordDownload> loadStudyRecordDownloads(int userId, int schoolId, int classId, int periodId,String courseId,int contentType);

    List<StudyRecordDownload> loadCourseStudyRecordDownloads(int userId, int schoolId, int classId, int periodId, String courseId);
}
