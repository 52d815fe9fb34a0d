/*
 * Keeps a student's downloaded study-data records in the local database through the ORMLite Dao
 * passed to the constructor. insert works as a replace: it looks up rows that match the new record
 * on student, school, class, course, data id and data type, deletes them, then creates the new
 * row. getCourseDRecord reads back by the same kind of key, but takes the student id from the
 * logged-in user and does not filter on school. deleteDRecord removes rows with raw SQL on five of
 * those columns, leaving school out.
 */
package elearning.qsxt.train.study.studyrecord;

import com.j256.ormlite.dao.Dao;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;

import java.util.HashMap;
import java.util.List;

public class StudyDRecordDao
{
  private Dao<StudyDRecord, Integer> dao = null;

  public StudyDRecordDao(Dao<StudyDRecord, Integer> dao)
  {
    this.dao = dao;
  }

  public void insert(StudyDRecord data) throws Exception
  {
    // Finding and deleting existing matches before create means repeated inserts of the same key
    // leave one row rather than duplicates.
    List<StudyDRecord> dRecords = getDRecord(data);
    if (!ListUtil.isEmpty(dRecords))
    {
      // Only the rows found, which match all six fields, go; rows of other schools are kept.
      dao.delete(dRecords);
    }

    dao.create(data);
  }

  /**
   * Each map key is a column name, and queryForFieldValues combines them as equality tests joined
   * by AND, so a row must match all six.
   */
  public List<StudyDRecord> getDRecord(StudyDRecord data) throws Exception
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    map.put("student_id", data.getStudentId());
    map.put("school_id", data.getSchoolId());
    map.put("class_id", data.getClassId());
    map.put("course_id", data.getCourseId());
    map.put("data_id", data.getStudyDataId());
    map.put("data_type", data.getStudyDataType());
    return dao.queryForFieldValues(map);
  }

  /**
   * 按数据、学员、班级和课程删除记录
   * 
   * @param data
   * @throws Exception
   */
  public void deleteDRecord(StudyDRecord data) throws Exception
  {
    // School is not in the WHERE clause, so a matching row is removed whatever its school. Every
    // value is bound as a string.
    String sql = "delete from PX_StudyDRecord where data_id = ?"
        + " and data_type = ? and student_id = ?"
        + " and class_id = ? and course_id = ?";
    dao.executeRaw(sql, String.valueOf(data.getStudyDataId()), String.valueOf(data.getStudyDataType()),
        String.valueOf(data.getStudentId()), String.valueOf(data.getClassId()),
        String.valueOf(data.getCourseId()));
  }

  /**
   * 获取某课程下指定记录
   * 
   * @param classId
   * @param courseId
   * @param dataId
   * @param dataType
   * @return
   * @throws Exception
   */
  public List<StudyDRecord> getCourseDRecord(String classId, String courseId, String dataId, int dataType)
      throws Exception
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    // The student comes from the current login rather than an argument, so callers see only the
    // logged-in student's rows.
    map.put("student_id", App.getUser().getStudentId());
    map.put("class_id", classId);
    map.put("course_id", courseId);
    map.put("data_id", dataId);
    map.put("data_type", dataType);
    return dao.queryForFieldValues(map);
  }
}
