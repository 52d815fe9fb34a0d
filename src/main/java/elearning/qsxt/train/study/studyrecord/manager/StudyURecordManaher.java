/*
 * Times one study session at a time and queues it for upload. createURecord opens a session in the
 * static currentURecord with the start time in milliseconds. saveURecord stamps the end time,
 * stores the record locally if some time has passed, and clears it. uploadURecord later posts each
 * stored pending record to the server and deletes it locally once the server answers OK. Calling
 * saveURecord without a prior createURecord does nothing.
 */
package elearning.qsxt.train.study.studyrecord.manager;

import android.text.TextUtils;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.studyrecord.StudyRecordDB;
import elearning.qsxt.train.study.studyrecord.StudyURecord;
import elearning.qsxt.train.study.studyrecord.StudyURecordDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 学习记录数据处理器
 * 
 */
public class StudyURecordManaher
{
  private static StudyURecordDao uRecordDao = null;
  /**
   * Holds the one open session, or null when none is open. Starting another session overwrites it
   * without storing it.
   */
  public static StudyURecord currentURecord = null;

  private static StudyURecordDao getURecordDao()
  {
    if (uRecordDao == null)
    {
      try
      {
        uRecordDao = new StudyURecordDao(StudyRecordDB.getInstance().getURecordDao());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    return uRecordDao;
  }

  /**
   * 创建学习记录
   * 
   * @param classId
   * @param courseId
   * @param dataId
   * @param dataType
   */
  public static void createURecord(String classId, String courseId, String dataId, int dataType)
  {
    if (isValidRecord(dataId, dataType))
    {
      try
      {
        currentURecord = new StudyURecord();
        User user = App.getUser();
        // When the user is not logged in, student and school stay unset and are sent as whatever
        // the getters then return.
        if (user.isLogined())
        {
          currentURecord.setStudentId(user.getStudentId());
          currentURecord.setSchoolId(user.getSchoolId());
        }
        currentURecord.setClassId(classId);
        currentURecord.setCourseId(courseId);
        currentURecord.setDataId(dataId);
        currentURecord.setDataType(dataType);
        currentURecord.setUpload(1); // 默认是需要上传
        currentURecord.setStartTimeSpan(new Date().getTime());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * A request is valid when dataId is non-empty, dataType is not 0, and either no session is open
   * or the open one shares the data id or the data type. Example: open session data "a", type 3. A
   * call with "b", 3 passes and replaces it, while "b", 4 fails and leaves it open.
   */
  private static boolean isValidRecord(String dataId, int dataType)
  {
    return !TextUtils.isEmpty(dataId)
        && dataType != 0
        && (currentURecord == null || currentURecord.getDataId().equals(dataId) || currentURecord
            .getDataType() == dataType);
  }

  /**
   * 结束保存学习记录
   */
  public static void saveURecord()
  {
    try
    {
      // A start of 0 means the session was never started, so nothing is stored.
      if (currentURecord != null && currentURecord.getStartTimeSpan() != 0)
      {
        currentURecord.setEndTimeSpan(new Date().getTime());
        // A session that starts and ends in the same millisecond is dropped. The session is
        // cleared either way, so a second save does nothing.
        if (currentURecord.getStartTimeSpan() < currentURecord.getEndTimeSpan())
        {
          getURecordDao().insert(currentURecord); // 结束后 插入数据
        }
        currentURecord = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * 获取所有需要上传的学习记录
   * 
   * @return
   * @throws Exception
   */
  public static List<StudyURecord> getAllURecords() throws Exception
  {
    return getURecordDao().getAllURecords();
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
  public static List<StudyURecord> getURecords(String classId, String courseId, String dataId,
      int dataType) throws Exception
  {
    return getURecordDao().getURecords(classId, courseId, dataId, dataType);
  }

  /**
   * 获取所有学习记录上传
   * 
   * @throws Exception
   */
  public static void uploadURecord() throws Exception
  {
    // An exception from any single upload leaves the loop. Records not yet handled stay stored for
    // the next call.
    uploadRecords(getAllURecords());
  }

  /**
   * 上传学习记录
   * 
   * @param records
   * @throws Exception
   */
  public static void uploadRecords(List<StudyURecord> records) throws Exception
  {
    for (StudyURecord record : records)
    {
      uploadSingleRecord(record);
    }
  }

  private static void uploadSingleRecord(final StudyURecord uRecord) throws Exception
  {
    // saveURecord only stores records whose start is before their end, but any stored row whose
    // times are out of order is deleted here without being sent.
    if (uRecord.getStartTimeSpan() >= uRecord.getEndTimeSpan())
    { // 先删除开始和结束时间不对的数据
      getURecordDao().deleteUploadedRecord(uRecord);
    }
    else
    {
      List<BasicNameValuePair> params = generateParams(uRecord);
      ResponseInfo responseInfo = CSInteraction
          .getInstance()
          .post(UrlHelper.getUploadStudyRecordsUrl(),
              new ReqParams(ReqParams.ParamType.JSON, params));
      // On a response that is not OK, the row stays flagged and is sent again on the next upload
      // pass.
      if (responseInfo.isResponseOK())
      {
        getURecordDao().deleteUploadedRecord(uRecord);
      }
    }
  }

  /**
   * 构建参数
   * 
   * @param uRecord
   * @return
   */
  protected static List<BasicNameValuePair> generateParams(StudyURecord uRecord)
  {
    // Every value is sent as a string, and numeric fields are converted with + "".
    List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
    addParam(paramList, "studentId", uRecord.getStudentId());
    addParam(paramList, "schoolId", uRecord.getSchoolId());
    addParam(paramList, "courseId", uRecord.getCourseId());
    addParam(paramList, "classId", uRecord.getClassId());
    addParam(paramList, "clientType", "2"); // 客户端类型
    addParam(paramList, "dataId", uRecord.getDataId());
    addParam(paramList, "dataType", uRecord.getDataType() + "");
    addParam(paramList, "startTimeSpan", uRecord.getStartTimeSpan() + "");
    addParam(paramList, "endTimeSpan", uRecord.getEndTimeSpan() + "");
    return paramList;
  }

  private static void addParam(List<BasicNameValuePair> params, String key,
      String value)
  {
    params.add(new BasicNameValuePair(key, value));
  }
}
