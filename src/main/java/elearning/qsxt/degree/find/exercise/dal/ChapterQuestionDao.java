/*
 * Wraps an ORMLite DAO for the chapter–question link table. Each lookup builds a map of column
 * values, and queryForFieldValues returns only rows where every column matches. Lookups by
 * question id also filter on the current class course id from App, while lookups by course or
 * chapter use only the given value. insertIfNotExits relies on getByCapAndQuestionId to decide
 * whether to create a row, and deletion runs raw SQL on chapter_question.
 */
package elearning.qsxt.degree.find.exercise.dal;

import com.j256.ormlite.dao.Dao;

import elearning.qsxt.common.App;
import elearning.qsxt.utils.util.ListUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 数据库：找试题练习
 * 操作表：试题与章节对应表
 */
public class ChapterQuestionDao {
    //ORMLite数据库操作Dao对象
    private Dao<ChapterQuestionData,Integer> dao = null;

    public ChapterQuestionDao(Dao<ChapterQuestionData,Integer> dao){
        this.dao=dao;
    }

    /**
     * 通过课程Id获取章节试题对应列表
     * @param id
     * @return
     */
    public List<ChapterQuestionData> getByCourseId(String id) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("course_id", id);
        return dao.queryForFieldValues(map);
    }

    /**
     * 通过章节Id获取章节试题对应列表
     * @param id
     * @return
     */
    public List<ChapterQuestionData> getByChapterId(String id) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("chapter_id", id);
        return dao.queryForFieldValues(map);
    }

    /**
     * 通过试题Id获取章节试题对应列表
     * @param id
     * @return
     */
    public List<ChapterQuestionData> getByQuestionId(String id) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("question_id", id);
        // The course filter comes from global app state, so the same question linked in another
        // course is not returned here.
        map.put("course_id", App.getClassCouseId());
        return dao.queryForFieldValues(map);
    }

    /**
     * 通过试题和章节获取章节试题对应列表
     * @param id
     * @return
     */
    public List<ChapterQuestionData> getByCapAndQuestionId(String id,String chapterId) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("question_id", id);
        map.put("course_id", App.getClassCouseId());
        map.put("chapter_id", chapterId);
        return dao.queryForFieldValues(map);
    }

    /**
     * 如果章节试题不存在则插入
     * @param data
     */
    public void insertIfNotExits(ChapterQuestionData data) throws Exception {
        // The check matches question, chapter and the current course from App, so a second call
        // with the same question and chapter in that course creates nothing.
        List<ChapterQuestionData> chapterQuestionList = getByCapAndQuestionId(data.getQuestionId(),data.getChapterId());
        if (ListUtil.isEmpty(chapterQuestionList)){
            dao.create(data);
        }
    }

    /**
     * 插入章节试题
     * @param data
     */
    public void insert(ChapterQuestionData data) throws Exception {
        dao.create(data);
    }

    /**
     * 删除章节试题
     * @param id
     */
    public void deleteByChapterId(String id) throws Exception {
        // The id is bound to the placeholder, and every link of the chapter is removed whatever
        // its course.
        String sql = "delete from chapter_question where chapter_id = ?";
        dao.executeRaw(sql, id);
    }
}
