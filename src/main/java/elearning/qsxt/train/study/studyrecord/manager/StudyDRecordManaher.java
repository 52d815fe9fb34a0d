/*
 * Fetches a student's study-data records for one class and course from the server and stores them
 * locally. downloadDRecords posts the user's ids, class and course. parse turns each element of
 * the response's "data" array into a StudyDRecord with Gson and stamps it with the local student,
 * school, class and course. Each record is then saved through the replace-style insert. The Dao
 * wrapper is built lazily into a static field, and failures anywhere are printed and swallowed.
 */
package elearning.qsxt.train.study.studyrecord.manager;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.studyrecord.StudyDRecord;
import elearning.qsxt.train.study.studyrecord.StudyDRecordDao;
import elearning.qsxt.train.study.studyrecord.StudyRecordDB;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class StudyDRecordManaher
{
  private static StudyDRecordDao dRecordDao = null;

  /**
   * If opening the database throws, the field stays null and the next call tries again. Callers
   * then get null back.
   */
  private static StudyDRecordDao getDRecordDao()
  {
    if (dRecordDao == null)
    {
      try
      {
        dRecordDao = new StudyDRecordDao(StudyRecordDB.getInstance().getDRecordDao());
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }

    return dRecordDao;
  }

  /**
   * 下载用户学习模块相关记录
   * 
   * @param classId
   * @param courseId
   */
  public static void downloadDRecords(String classId, String courseId)
  {
    // Network, parse and database errors are all caught here, so the caller gets no signal of
    // failure.
    try
    {
      User user = App.getUser();
      List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
      addParam(paramList, "studentId", user.getStudentId());
      addParam(paramList, "schoolId", user.getSchoolId());
      addParam(paramList, "userId", user.getId());
      addParam(paramList, "courseId", courseId);
      addParam(paramList, "classId", classId);
      ResponseInfo responseInfo = CSInteraction
          .getInstance()
          .post(
              UrlHelper.getDownloadStudyRecordsUrl(),
              new ReqParams(ReqParams.ParamType.JSON, paramList, null));
      // On a response that is not OK, nothing is parsed or stored.
      if (responseInfo.isResponseOK())
      {
        // parse yields null when the JSON cannot be read, and an empty list when the "data" array
        // is empty. Either way no insert runs.
        List<StudyDRecord> dRecords = parse(responseInfo.responseString, classId, courseId);
        if (!ListUtil.isEmpty(dRecords))
        {
          for (StudyDRecord dRecord : dRecords)
          {
            // Each insert first deletes any stored row with the same six key fields. Downloading
            // the same course again therefore replaces rows instead of duplicating them.
            getDRecordDao().insert(dRecord);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  private static void addParam(List<BasicNameValuePair> params, String key,
      String value)
  {
    params.add(new BasicNameValuePair(key, value));
  }

  protected static List<StudyDRecord> parse(String responseString, String classId, String courseId)
      throws Exception
  {
    List<StudyDRecord> results = new ArrayList<StudyDRecord>();
    try
    {
      JSONObject jsonObject = new JSONObject(responseString);
      // getJSONArray throws when the "data" key is missing or is not an array, which sends control
      // to the catch below.
      JSONArray jsonArray = jsonObject.getJSONArray("data");
      if (jsonArray.length() != 0)
      {
        for (int i = 0; i < jsonArray.length(); i++)
        {
          // Each element is written back to text and mapped by Gson, so the server's keys must
          // match StudyDRecord's field names.
          String drecordtring = jsonArray.getJSONObject(i).toString();
          Gson gson = new Gson();
          StudyDRecord result = gson.fromJson(drecordtring, StudyDRecord.class);
          // Ids from the server are overwritten with the logged-in user's and the caller's values.
          // This makes them match the keys later used by getCourseDRecord and by insert's
          // duplicate lookup.
          result.setStudentId(App.getUser().getStudentId());
          result.setSchoolId(App.getUser().getSchoolId());
          result.setClassId(classId);
          result.setCourseId(courseId);
          results.add(result);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // One bad element discards the whole batch, since null replaces any partly filled list.
      results = null;
    }
    return results;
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
  public static List<StudyDRecord> getCourseDRecords(String classId, String courseId,
                                                     String dataId, int dataType) throws Exception
  {
    return getDRecordDao().getCourseDRecord(classId, courseId, dataId, dataType);
  }

}
