/*
 * Wraps an ORMLite DAO for the question table, where rows are found by the question_id column
 * rather than the integer key. search runs getByIdAndType for each id in a list and joins the
 * matches. insertIfNotExits uses the same lookup with no type, so each question id is stored once.
 * getById returns the first match or null.
 */
package elearning.qsxt.degree.find.exercise.dal;

import com.j256.ormlite.dao.Dao;

import elearning.qsxt.utils.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据库：找试题练习
 * 操作表：试题表
 */
public class QuestionDao {
    //ORMLite数据库操作Dao对象
    private Dao<QuestionData,Integer> dao = null;

    public QuestionDao(Dao<QuestionData,Integer> dao){
        this.dao=dao;
    }

    /**
     * 通过IdList列表搜索试题
     * @param idList
     * @param type
     * @return
     */
    public List<QuestionData> search(List<String> idList,Integer type) throws Exception {
        List<QuestionData> result = new ArrayList<>();
        // Results keep the order of idList; an id with no match adds nothing, and an empty list
        // gives an empty result.
        for (String id:idList){
            result.addAll(getByIdAndType(id, type));
        }
        return result;
    }

    /**
     * 通过试题Id和试题类型获取试题
     * @param id
     * @return
     */
    public List<QuestionData> getByIdAndType(String id,Integer type) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("question_id", id);
        // A null type leaves the type column out of the filter, so rows of any type match.
        if (type != null){
            map.put("type", type);
        }
        return dao.queryForFieldValues(map);
    }

    /**
     * 通过试题Id获取试题
     * @param id
     * @return
     */
    public QuestionData getById(String id) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("question_id", id);
        List<QuestionData> result = dao.queryForFieldValues(map);
        // If several rows share the id, only the first one the query returns is used.
        return  ListUtil.isEmpty(result)?null:result.get(0);
    }

    /**
     * 如果试题不存在则插入该试题
     * @param data
     */
    public void insertIfNotExits(QuestionData data) throws Exception {
        List<QuestionData> questionDataList = getByIdAndType(data.getQuestionId(),null);
        if (ListUtil.isEmpty(questionDataList)){
            dao.create(data);
        }
    }

    /**
     * 插入试题
     * @param data
     */
    public void insert(QuestionData data) throws Exception {
        dao.create(data);
    }

    /**
     * 删除试题
     * @param id
     */
    public void deleteByQuestionId(String id) throws Exception {
        // Removes every row carrying that question id.
        String sql = "delete from question where question_id = ?";
        dao.executeRaw(sql, id);
    }
}
