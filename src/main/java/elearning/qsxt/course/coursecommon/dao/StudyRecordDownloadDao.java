package elearning.qsxt.course.coursecommon.dao;

import elearning.bean.response.StudyRecordDownload;

import java.util.List;

/**
 * 学习记录下载DAO
 */
public interface StudyRecordDownloadDao {

    /**
     * 插入多条
     */
    void insertAll(List<StudyRecordDownload> records);

    /**
     * 按内容类型查询记录，按最近学习时间倒序
     */
    List<StudyRecordDownload> queryRecords(int userId, int schoolId, int classId, int periodId, String courseId, int contentType);

    /**
     * 按内容ID查询记录，按最近学习时间正序
     */
    List<StudyRecordDownload> queryRecordsByContentIds(int userId, int schoolId, int classId, int periodId, String courseId, String[] contentIds);
}
