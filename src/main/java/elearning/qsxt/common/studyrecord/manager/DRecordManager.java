/*
 * Fetches a teach-plan course's per-node study totals from the server, turns the JSON reply into
 * DRecord objects and stores them through DatabaseAction. It also offers read methods that pass
 * straight through to DatabaseAction. downloadDRecords posts the parameters built by
 * generateParams, hands the response body to parse, and inserts the result only when it is
 * non-null and non-empty.
 */
package elearning.qsxt.common.studyrecord.manager;

import android.content.Context;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.studyrecord.db.DatabaseAction;
import elearning.qsxt.common.studyrecord.model.DRecord;
import elearning.qsxt.common.url.QsUrl;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class DRecordManager {
    /**
     * Returns false only when the HTTP response is not OK. A reply whose hr is non-zero, that
     * fails to parse, or that has no nodes still returns true and writes nothing.
     */
    public static boolean downloadDRecords(Context context, String teachplanCourseId) {
        boolean result = true;
        ResponseInfo responseInfo = CSInteraction.getInstance()
                .post(QsUrl.getDownloadStudyRecordsUrl(),
                        new ReqParams(ReqParams.ParamType.JSON, generateParams(teachplanCourseId)));
        if (responseInfo.isResponseOK()) {
            List<DRecord> dRecords = parse(responseInfo.responseString);
            if ((dRecords != null) && (dRecords.size() != 0)) {
                DatabaseAction.getInstance(context).insertDRecords(dRecords);
            }
        } else {
            result = false;
        }
        return result;
    }

    public static List<DRecord> getDRecords(Context context, String curCourseId) {
        return DatabaseAction.getInstance(context).getDRecordsByCouseId(curCourseId);
    }

    public static List<DRecord> getDRecordsByType(Context context, String curCourseId, String courseWare){
        return DatabaseAction.getInstance(context).getDRecords(curCourseId, courseWare);
    }

    /**
     * Returns the studied time that DatabaseAction reports for this course and courseware type.
     */
    public static int getStudyTimes(Context context, String curCourseId, String type) {
        return DatabaseAction.getInstance(context).getStudyTime(curCourseId, type);
    }

    /**
     * When the user is logged out, the list stays empty and the request is still sent without
     * student, school or course fields.
     */
    private static List<BasicNameValuePair> generateParams(String teachplanCourseId) {
        List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
        if (!App.getUser().isLogout()) {
            User user = App.getUser();
            addParam(paramList, "studentId", user.getStudentId());
            addParam(paramList, "schoolId", user.getSchoolId());
            addParam(paramList, "teachplanCourseId", teachplanCourseId);
        }
        return paramList;
    }

    private static void addParam(List<BasicNameValuePair> paramList, String key, String value) {
        paramList.add(new BasicNameValuePair(key, value));
    }

    /**
     * Returns null when hr is non-zero, and otherwise one DRecord per entry of
     * data.nodeRecordList. An exception stops parsing and returns the records built so far, which
     * may be none.
     */
    private static List<DRecord> parse(String responseString) {

        List<DRecord> dRecords = new ArrayList<DRecord>();
        try {
            JSONObject response = new JSONObject(responseString);
            int hr = response.getInt("hr");
            if (hr == 0) {
                JSONObject data = response.getJSONObject("data");
                JSONArray nodeRecordList = data.getJSONArray("nodeRecordList");
                for (int j = 0; j < nodeRecordList.length(); j++) {
                    JSONObject node = nodeRecordList.getJSONObject(j);
                    DRecord dRecord = new DRecord();
                    // studentId comes from the signed-in user, and courseId, courseName and
                    // teachplanCourseId come from the outer data object, so every record from one
                    // reply shares them. For example, three nodes give three records with the same
                    // courseId, each with its own nid, duration and studyTimes.
                    dRecord.studentId = App.getUser().getStudentId();
                    dRecord.courseId = ParserJSONUtil.getString("courseId", data);
                    dRecord.courseName = ParserJSONUtil.getString("courseName", data);
                    dRecord.teachplanCourseId = ParserJSONUtil.getString("teachplanCourseId", data);
                    dRecord.duration = ParserJSONUtil.getInt("duration", node);
                    dRecord.studyTimes = ParserJSONUtil.getInt("studyTimes", node);
                    // DateUtil converts the server's lastStudyTime string to a long before it is
                    // stored.
                    dRecord.lastStudyTime = DateUtil.transServerData2Long(ParserJSONUtil.getString("lastStudyTime", node));
                    dRecord.nid = ParserJSONUtil.getString("nodeId", node);
                    dRecord.courseWareType = ParserJSONUtil.getString("type", node);

                    dRecords.add(dRecord);
                }
            } else {
                dRecords = null;
            }
        } catch (Exception e) {
        }

        return dRecords;
    }

}
