/*
 * Wraps an ORMLite DAO for the paper–question link table, matching rows whose columns all equal
 * the values in a map, or deleting with raw SQL. Only getByQuestionId adds the current course id
 * from App as a filter. insert creates rows without checking for an existing link, so inserting
 * the same paper and question twice stores two rows.
 */
package elearning.qsxt.degree.find.exercise.dal;

import com.j256.ormlite.dao.Dao;

import elearning.qsxt.common.App;

import java.util.HashMap;
import java.util.List;

/**
 * 数据库：找试题练习
 * 操作表：试题与试卷对应表
 */
public class PaperQuestionDao {
    //ORMLite数据库操作Dao对象
    private Dao<PaperQuestionData,Integer> dao = null;

    public PaperQuestionDao(Dao<PaperQuestionData,Integer> dao){
        this.dao=dao;
    }

    /**
     * 通过课程Id获取情况试题和试卷对应列表
     * @param id
     * @return
     */
    public List<PaperQuestionData> getByCourseId(String id) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("course_id", id);
        return dao.queryForFieldValues(map);
    }

    /**
     * 通过试卷Id获取情况试题和试卷对应列表
     * @param id
     * @return
     */
    public List<PaperQuestionData> getByPaperId(String id) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("paper_id", id);
        return dao.queryForFieldValues(map);
    }

    /**
     * 通过试题Id获取情况试题和试卷对应列表
     * @param id
     * @return
     */
    public List<PaperQuestionData> getByQuestionId(String id) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("question_id", id);
        // A question shared by papers in several courses is returned only for the course currently
        // selected in App.
        map.put("course_id", App.getClassCouseId());
        return dao.queryForFieldValues(map);
    }

    /**
     * 插入情况试题和试卷对应列表
     * @param data
     */
    public void insert(PaperQuestionData data) throws Exception {
        dao.create(data);
    }

    /**
     * 删除试卷试题
     * @param id
     */
    public void deleteByPaperId(String id) throws Exception {
        // Removes every link of the paper, in all courses.
        String sql = "delete from paper_question where paper_id = ?";
        dao.executeRaw(sql, id);
    }
}
