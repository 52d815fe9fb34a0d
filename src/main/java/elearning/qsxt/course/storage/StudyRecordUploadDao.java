/*
 * Stores StudyRecordUpload rows: insert one and get its id, list them per user or per course, mark
 * a user's rows as uploading with a timestamp, and delete them by record id.
 */
package elearning.qsxt.course.storage;

import elearning.bean.request.StudyRecordUpload;

import java.util.List;

public interface StudyRecordUploadDao {

    long insertStudyRecordUpload(StudyRecordUpload studyRecordUploads);
    List<StudyRecordUpload> loadUploadsByUser(int userId, int schoolId);
    List<StudyRecordUpload> loadUploadsByCourse(int userId, int schoolId,int classId,int periodId,String courseId,int contentType);
    void deleteStudyRecordUploads(int[] recordIds);
    void updateUploadStatus(boolean uploading,long timestamp,int userId, int schoolId);
}
