package elearning.qsxt.course.learning.repository;

import elearning.qsxt.course.learning.model.AnswerRecord;

import java.util.List;

/**
 * 答题记录Dao接口
 */

public interface AnswerRecordDao{
    AnswerRecord[] queryArray(int userId,int courseId,int selectionId, String paperType);

    /**
     * Same four filter keys as queryArray, with results capped by topCount.
     */
    List<AnswerRecord> queryList(int userId,int courseId,int selectionId,String paperType,int topCount);

    AnswerRecord findById(int id,String uri);

    AnswerRecord findOne(int userId, int courseId, int selectionId, String paperType);

    /**
     * findOne's four keys plus version and agent.
     */
    AnswerRecord findByKeys(int userId, int courseId, int selectionId,String paperType, int version, String agent);

    /**
     * Same filter keys, with results chosen by page.
     */
    List<AnswerRecord> queryPage(int userId, int courseId, int selectionId, String paperType, int page);

    Long insert(AnswerRecord book);

    Long[] insertAll(List<AnswerRecord> list);

    int update(AnswerRecord... books);

    int deleteAll(AnswerRecord book);
}
