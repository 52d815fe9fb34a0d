/*
 * Wraps an ORMLite DAO for per-student question records with course, student, question,
 * correctness and collected columns. search always filters on course and student, and adds the
 * question, correctness and collected filters only when they are non-null. The two insertOrUpdate
 * methods call search with the record's course, student and question ids. If nothing matches they
 * create the full row; otherwise they update a single column with raw SQL, so the other column
 * keeps its stored value.
 */
package elearning.qsxt.degree.find.exercise.dal;

import com.j256.ormlite.dao.Dao;

import elearning.qsxt.utils.util.ListUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 数据库：找试题练习
 * 操作表：学生试题表
 */
public class StudentQuestionDao {
    //ORMLite数据库操作Dao对象
    private Dao<StudentQuestionData,Integer> dao = null;

    public StudentQuestionDao(Dao<StudentQuestionData,Integer> dao){
        this.dao=dao;
    }

    public List<StudentQuestionData> search(String courseId,String studentId,String questionId,Boolean isCorrect,Boolean isCollected) throws Exception {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("course_id",courseId);
        map.put("student_id",studentId);
        if (questionId != null){
            map.put("question_id", questionId);
        }
        if (isCorrect != null){
            map.put("is_correct", isCorrect);
        }
        if (isCollected != null){
            map.put("is_collected", isCollected);
        }
        return dao.queryForFieldValues(map);
    }
    /**
     * 如果试题不存在则插入，否则更新正误
     * @param data
     */
    public void insertOrUpdateIsCorrect(StudentQuestionData data) throws Exception {
        List<StudentQuestionData> studentQuestionDataList = search(data.getCourseId(),data.getStudentId(),data.getQuestionId(),null,null);
        if (ListUtil.isEmpty(studentQuestionDataList)){
            dao.create(data);
        } else {
            // The boolean becomes a 0 or 1 literal in the SQL text while the three ids are bound
            // as parameters; a wrong answer, for example, gives "set is_correct = 0".
            int isCorrect = 0;
            if (data.isCorrect()){
                isCorrect = 1;
            }
            String sql = "update student_question set is_correct = "+isCorrect+" where question_id = ? and course_id = ? and student_id = ?";
            dao.executeRaw(sql, data.getQuestionId(), data.getCourseId(), data.getStudentId());
        }
    }

    /**
     * 如果试题不存在则插入，否则更新收藏与否
     * @param data
     */
    public void insertOrUpdateIsCollected(StudentQuestionData data) throws Exception {
        List<StudentQuestionData> studentQuestionDataList = search(data.getCourseId(),data.getStudentId(),data.getQuestionId(),null,null);
        if (ListUtil.isEmpty(studentQuestionDataList)){
            // A record first created through this path is marked correct, so collecting a question
            // with no record does not count it as answered wrongly.
            data.setCorrect(true);
            dao.create(data);
        } else {
            int isCollected = 0;
            if (data.isCollected()){
                isCollected = 1;
            }
            String sql = "update student_question set is_collected = "+isCollected+" where question_id = ? and course_id = ? and student_id = ?";
            dao.executeRaw(sql, data.getQuestionId(), data.getCourseId(), data.getStudentId());
        }
    }

    /**
     * 插入或更新学生试题
     * @param data
     */
    public void insert(StudentQuestionData data) throws Exception {
        // createOrUpdate matches by the DAO's id field, not by course, student and question as the
        // two methods above do.
        dao.createOrUpdate(data);
    }

    /**
     * 更新学生试题
     * @param data
     */
    public void update(StudentQuestionData data) throws Exception {
        dao.update(data);
    }

    /**
     * 通过id删除学生试题
     * @param id
     */
    public void deleteById(String id) throws Exception {
        // Deletes that question's records for every student and course.
        String sql = "delete from student_question where question_id = ?";
        dao.executeRaw(sql, id);
    }

}
