/*
 * Downloads a student's per-video study records for one class and course from the server, flattens
 * the nested JSON into TrainDRecord rows and stores them through TrainDatabaseAction, and reads
 * stored rows back. downloadDRecords builds the request from the logged-in user plus the two ids,
 * posts it, hands the body to parse and inserts whatever list comes back. parse returns an empty
 * list for a non-zero "hr", null on any exception, and otherwise one record per video. All members
 * are static and the class keeps no state of its own.
 */
package elearning.qsxt.train.course.studyrecord.manager;

import android.content.Context;

import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.studyrecord.db.TrainDatabaseAction;
import elearning.qsxt.train.course.studyrecord.model.TrainDRecord;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class TrainDRecordManager {

    /**
     * 下载课程的学习记录并存入本地
     *
     * @param classId  班级ID
     * @param courseId 课程ID
     * @return 请求是否成功
     */
    public static boolean downloadDRecords(Context context, String classId, String courseId) {
        boolean result = true;
        // Expects a logged-in user: the student and school ids are read from it with no null
        // check.
        User user = App.getUser();
        List<BasicNameValuePair> paramList = new ArrayList<>();
        paramList.add(new BasicNameValuePair("studentId", user.getStudentId()));
        paramList.add(new BasicNameValuePair("schoolId", user.getSchoolId()));
        paramList.add(new BasicNameValuePair("trainingClassId", classId));
        paramList.add(new BasicNameValuePair("courseId", courseId));

        // The four name/value pairs are sent with the JSON parameter type and no extra options.
        UFSParams ufsParams = new UFSParams(UFSParams.ParamType.JSON, paramList, null);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getDownloadStudyRecordsUrl(), ufsParams);
        // Only a failed request or a response that cannot be parsed returns false. A non-zero "hr"
        // or a response with no records still returns true and writes nothing.
        if (responseInfo.isResponseOK()) {
            // Empty when "hr" is non-zero. If parsing fails part-way, this is null and nothing is
            // inserted.
            List<TrainDRecord> dRecords = parse(responseInfo.responseString);
            if (dRecords == null) {
                result = false;
            } else if (dRecords.size() != 0) {
                TrainDatabaseAction.getInstance(context).insertTrainDRecords(dRecords);
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * 返回本地保存的指定课程的所有学习记录
     *
     * @param calssId  班级ID
     * @param courseId 课程ID
     * @return 学习记录列表
     */
    public static List<TrainDRecord> getDRecords(Context context, String calssId, String courseId) {

        return new TrainDatabaseAction(context).getDRecordsByCouseId(calssId, courseId);
    }


    /**
     * 解析服务返回的课程学习记录
     *
     * @param responseString 服务返回的字符串
     * @return 学习记录列表
     */
    private static List<TrainDRecord> parse(String responseString) {
        List<TrainDRecord> dRecords = new ArrayList<>();
        try {
            JSONObject response = new JSONObject(responseString);
            // Any non-zero "hr" makes the result empty, so the caller skips the insert.
            if (response.getInt("hr") != 0) {
                dRecords = new ArrayList<>();
            } else {
                // Both "data" and "teachScheduleRecordList" are required, because getJSONObject
                // and getJSONArray throw when a key is absent, and the catch below then turns the
                // whole result into null.
                JSONObject data = response.getJSONObject("data");
                JSONArray ScheduleRecordList = data.getJSONArray("teachScheduleRecordList");
                // Yields one record per video across all schedule entries. For example, two
                // entries holding 3 and 1 videos give 4 records.
                for (int i = 0; i < ScheduleRecordList.length(); i++) {
                    JSONObject object = ScheduleRecordList.getJSONObject(i);
                    JSONArray videoRecordList = object.getJSONArray("videoRecordList");
                    for (int j = 0; j < videoRecordList.length(); j++) {
                        JSONObject videoObj = videoRecordList.getJSONObject(j);
                        TrainDRecord dRecord = new TrainDRecord();
                        // Course and class fields come from the top-level "data" object, so every
                        // record from one response repeats the same values.
                        dRecord.courseId = ParserJSONUtil.getString("courseId", data);
                        dRecord.courseName = ParserJSONUtil.getString("courseName", data);
                        dRecord.trainingClassId = ParserJSONUtil.getString("trainingClassId", data);
                        dRecord.trainingClassName = ParserJSONUtil.getString("trainingClassName", data);
                        dRecord.totalDuration = ParserJSONUtil.getInt("totalDuration", data);
                        dRecord.totalStudyTimes = ParserJSONUtil.getInt("totalStudyTimes", data);
                        // The schedule id comes from the enclosing schedule entry and is shared by
                        // all of that entry's videos.
                        dRecord.teachScheduleId = ParserJSONUtil.getInt("teachScheduleId", object);
                        dRecord.videoId = ParserJSONUtil.getInt("videoId", videoObj);
                        dRecord.videoType = ParserJSONUtil.getInt("videoType", videoObj);
                        dRecord.duration = ParserJSONUtil.getInt("duration", videoObj);
                        dRecord.studyTimes = ParserJSONUtil.getInt("studyTimes", videoObj);
                        dRecord.lastStudyTime = ParserJSONUtil.getLong("lastStudyTime", videoObj);
                        dRecords.add(dRecord);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Records already built before the exception are discarded, and null tells
            // downloadDRecords the download failed.
            dRecords = null;
        }
        return dRecords;
    }
}
