package elearning.qsxt.course.learning.repository;

import elearning.qsxt.course.learning.model.AnswerRecord;

import java.util.List;

/**
 * 答题记录Dao接口
 * Rows of record_table (RecordDaoImpl says which record field holds which column). The scope of a
 * query is one user, school, class and course.
 */

public interface AnswerRecordDao{
    /**
     * The scope's rows with saveType 0.
     */
    AnswerRecord[] queryArray(int userId,int schoolId,int classId, String courseId);

    /**
     * The scope's rows with saveType 1 and the given resType.
     */
    List<AnswerRecord> queryList(int userId,int schoolId,int classId,String courseId,int resType);

    /**
     * The user's row for one resource, whatever the scope.
     */
    AnswerRecord findById(int userId,String resId);

    /**
     * The scope's newest row with saveType 1, or null.
     */
    AnswerRecord findOne(int userId, int schoolId, int classId, String courseId);

    /**
     * The scope's row with saveType 1 for one resource of one knowledge point, or null.
     */
    AnswerRecord findByKeys(int userId, int schoolId, int classId,String courseId, int attributionResId, String resId);

    /**
     * The scope's rows with saveType 1 of one knowledge point.
     */
    List<AnswerRecord> queryPage(int userId, int schoolId, int classId, String courseId, int attributionResId);

    Long insert(AnswerRecord book);

    Long[] insertAll(List<AnswerRecord> list);

    int update(AnswerRecord... books);

    int deleteAll(AnswerRecord... books);
}
