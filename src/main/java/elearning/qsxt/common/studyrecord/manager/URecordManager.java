/*
 * Tracks the playback session in progress in the shared static currentURecord, saves it as an
 * upload row when playback ends, and pushes pending rows to the server. createURecord opens a
 * session. saveURecord and saveAndUploadURecord close it with an end time and clear it, and
 * saveAndUploadURecord also schedules a background sync. The sync uploads the current teach-plan
 * course's pending rows one at a time and, only if that succeeds, downloads fresh totals. Because
 * the field is static, all callers share one session.
 */
package elearning.qsxt.common.studyrecord.manager;

import android.content.Context;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.studyrecord.db.DatabaseAction;
import elearning.qsxt.common.studyrecord.model.URecord;
import elearning.qsxt.common.url.QsUrl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

public class URecordManager {

    public static URecord currentURecord;
    private static final String BRANCH_TAG = "Activity_";


    /**
     * 创建播放记录
     *
     * @param courseWareType 课件类型
     * @param nid            课件id
     * @param title          课件名称
     */
    public static void createURecord(String courseWareType, String nid, String title) {
        // A repeat call for the node already open is ignored, so the original start time and guid
        // are kept. A different node replaces the open session without saving it.
        if (nid == null) return;
        if (courseWareType == null) return;
        if (currentURecord != null && currentURecord.nid.equals(nid)) {
            return;
        }
        currentURecord = new URecord();

        currentURecord.courseId = App.getCurrentCourse().id;
        currentURecord.teachplanCourseId = App.getCurTeachPlanCourseId();
        currentURecord.courseWareType = courseWareType;
        currentURecord.nid = nid;
        currentURecord.studentId = App.getUser().getStudentId();
        currentURecord.title = title;
        currentURecord.startTime = new Date().getTime();
        // The random guid is part of the upload table's key, so several sessions on one node are
        // stored as separate rows.
        currentURecord.guid = "" + UUID.randomUUID();
    }

    /**
     * 保存当前播放记录
     *
     * @param context 上下文
     */
    public static void saveURecord(Context context) {
        // A session whose end time is not after its start, for example both in the same
        // millisecond, is dropped without being stored. currentURecord is cleared either way, so
        // the next createURecord starts fresh.
        if (currentURecord == null || currentURecord.startTime == 0) return;
        currentURecord.endTime = new Date().getTime();
        if (currentURecord.startTime < currentURecord.endTime) {
            DatabaseAction.getInstance(context).insertURecord(currentURecord);
        }
        currentURecord = null;
    }

    /**
     * 保存当前播放状态的播放时间并同步
     *
     * @param context 上下文
     */
    public static void saveAndUploadURecord(final Context context) {
        if (currentURecord == null || currentURecord.startTime == 0) return;
        currentURecord.endTime = new Date().getTime();
        if (currentURecord.startTime < currentURecord.endTime) {
            DatabaseAction.getInstance(context).insertURecord(currentURecord);
            // The sync is scheduled only when a row was actually inserted.
            syncStudyRecord(context);
        }
        currentURecord = null;
    }

    private static void syncStudyRecord(final Context context) {
        ThreadProvider.getInstance().scheduleTask("syncStudyRecord_", new WorkerTask() {
            @Override
            public void run() {
                boolean uploadState = false;
                // The download runs only when there were pending rows and their upload returned
                // true, so a failed upload, or no pending rows, leaves the local totals unchanged.
                if (App.getStudyRecordAction().getURecordCount(context, App.getCurTeachPlanCourseId()) > 0) {
                    uploadState |= App.getStudyRecordAction().uploadRecords(context, App.getCurTeachPlanCourseId());
                }
                if (uploadState) {
                    App.getStudyRecordAction().downloadRecords(context, App.getCurTeachPlanCourseId());
                }
            }
        });
    }


    /**
     * Stops sending after the first failure: once result is false, the remaining rows are skipped
     * and the method returns false. An empty list returns true.
     */
    public static boolean uploadURecords(Context context, String teachplanCourseId) {
        boolean result = true;
        for (URecord uRecord : getURecords(context, teachplanCourseId)) {
            if (result) {
                boolean uploadResult = uploadURecord(context, uRecord);
                result = result && uploadResult;
            } else {
                result = false;
            }
        }
        return result;
    }

    private static boolean uploadURecord(Context context, URecord uRecord) {
        boolean result = true;
        // Rows that fail isURecordAvailable are marked uploaded without any request, so they are
        // not picked up again. A failed request leaves the row pending for a later attempt.
        if (!isURecordAvailable(context, uRecord)) {
            DatabaseAction.getInstance(context).markURecordToUploaded(uRecord);
        } else {
            List<BasicNameValuePair> params = generateParams(uRecord);
            ResponseInfo responseInfo = CSInteraction.getInstance()
                    .post(QsUrl.getUploadStudyRecordsUrl(), new ReqParams(ReqParams.ParamType.JSON, params));
            if (responseInfo.isResponseOK()) {
                DatabaseAction.getInstance(context).markURecordToUploaded(uRecord);
            } else {
                result = false;
            }
        }
        return result;
    }

    private static boolean isURecordAvailable(Context context, URecord uRecord) {
        return uRecord != null
                && uRecord.startTime < uRecord.endTime //不能小于0s
                && (!uRecord.nid.startsWith(BRANCH_TAG)); // 以Activity_开头的不需要上传
    }

    /**
     * Type is sent as 2 only when the courseware type is 2, and as 1 for every other value,
     * including null; for example, type 3 is sent as 1. A logged-out user gets an empty list.
     */
    private static List<BasicNameValuePair> generateParams(URecord uRecord) {
        List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
        if (!App.getUser().isLogout()) {
            User user = App.getUser();
            addParam(paramList, "studentId", user.getStudentId());
            addParam(paramList, "schoolId", user.getSchoolId());
            addParam(paramList, "courseId", uRecord.courseId);
            addParam(paramList, "teachplanCourseId", uRecord.teachplanCourseId);
            addParam(paramList, "nodeId", uRecord.nid);
            addParam(paramList, "startTimeSpan", uRecord.startTime + "");
            addParam(paramList, "endTimeSpan", uRecord.endTime + "");
            if ("2".equals(uRecord.courseWareType)) {
                addParam(paramList, "type", uRecord.courseWareType + "");
            } else {
                addParam(paramList, "type", "1");
            }
        }
        return paramList;
    }

    private static void addParam(List<BasicNameValuePair> paramList, String key, String value) {
        paramList.add(new BasicNameValuePair(key, value));
    }

    /**
     * 上传之前处理时间格式
     */
    private static String longToUploadDate(long longDatetime) {
        return DateUtil.getDateTimeFromMillis(longDatetime);

    }

    /**
     * A null teach-plan course id returns every row from getAllURecords; any other id returns only
     * the rows for that id.
     */
    public static List<URecord> getURecords(Context context, String teachplanCourseId) {
        if (teachplanCourseId == null) {
            return DatabaseAction.getInstance(context).getAllURecords();
        } else {
            return DatabaseAction.getInstance(context).getURecordsByCouseId(teachplanCourseId);
        }
    }
}
