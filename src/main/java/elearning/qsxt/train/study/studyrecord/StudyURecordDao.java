/*
 * Reads and writes locally stored study-session records that wait to be sent to the server,
 * through the given ORMLite Dao. insert adds a row with no duplicate check. getAllURecords returns
 * rows flagged for upload, and deleteUploadedRecord removes a row after it is sent. getURecords
 * looks records up for the logged-in student.
 */
package elearning.qsxt.train.study.studyrecord;

import com.j256.ormlite.dao.Dao;

import elearning.qsxt.common.App;

import java.util.HashMap;
import java.util.List;

public class StudyURecordDao
{
  private Dao<StudyURecord, Integer> dao = null;

  public StudyURecordDao(Dao<StudyURecord, Integer> dao)
  {
    this.dao = dao;
  }

  /**
   * 插入
   * 
   * @param data
   * @throws Exception
   */
  public void insert(StudyURecord data) throws Exception
  {
    dao.create(data);
  }

  public List<StudyURecord> getAllURecords() throws Exception
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    // A value of 1 marks a row as still to be uploaded, and the managing code sets it on every new
    // record.
    map.put("is_upload", 1);
    return dao.queryForFieldValues(map);
  }

  /**
   * 按数据、类型和开始时间删除记录
   * 
   * @param uRecord
   * @throws Exception
   */
  public void deleteUploadedRecord(StudyURecord uRecord) throws Exception
  {
    // Rows are matched only by data id, data type and start time in milliseconds. Any other row
    // sharing those three values, from another student or course, is removed as well.
    String sql = "delete from PX_StudyURecord where data_id = ?"
        + " and data_type = ? and start_time_span = ?";
    dao.executeRaw(sql, String.valueOf(uRecord.getDataId()), String.valueOf(uRecord.getDataType()),
        String.valueOf(uRecord.getStartTimeSpan()));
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
  public List<StudyURecord> getURecords(String classId, String courseId, String dataId, int dataType)
      throws Exception
  {
    HashMap<String, Object> map = new HashMap<String, Object>();
    // The student is taken from the current login, so only that user's records are returned.
    map.put("student_id", App.getUser().getStudentId());
    map.put("class_id", classId);
    map.put("course_id", courseId);
    map.put("data_id", dataId);
    map.put("data_type", dataType);
    return dao.queryForFieldValues(map);
  }

}
