/*
 * Tracks the video being watched as an upload record, stores it locally when viewing ends, and
 * later pushes stored records to the server and refreshes downloaded ones. createTrainURecord
 * starts currentURecord, and saveURecord stamps its end time, writes it and clears it, so a save
 * must follow a create for anything to be stored. syncStudyRecords walks each class from
 * ClassData. Classes with stored records have them uploaded and then every course re-downloaded.
 * Other classes fetch only courses that have no local download records. generateParams builds the
 * upload fields.
 */
package elearning.qsxt.train.course.studyrecord.manager;

import android.content.Context;
import android.text.TextUtils;

import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.clazz.data.ClassData;
import elearning.qsxt.train.clazz.model.Clazz;
import elearning.qsxt.train.clazz.model.Course;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.studyrecord.db.TrainDatabaseAction;
import elearning.qsxt.train.course.studyrecord.model.TrainDRecord;
import elearning.qsxt.train.course.studyrecord.model.TrainURecord;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.ListUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class TrainURecordManager {

    /**
     * Shared across calls. Null means no video session is open. createTrainURecord sets it and
     * saveURecord clears it.
     */
    public static TrainURecord currentURecord = null; //当前正在学习的学习记录

    /**
     * 创建一个视频的学习记录。
     *
     * @param courseId        课程ID
     * @param trainingClassId 班级ID
     * @param teachScheduleId 教案ID
     * @param videoId         视频ID
     * @param videoType       视频类型
     */
    public static void createTrainURecord(String courseId, String trainingClassId, String teachScheduleId, int videoId, int videoType) {
        try {
            // Calls with videoId 0 or a null class id are ignored and leave any open record
            // untouched.
            if (videoId != 0 && trainingClassId != null) {
                // A repeat call for the same videoId keeps the open record and its startTime, even
                // if the other ids differ.
                if (currentURecord == null || currentURecord.videoId != videoId) {
                    currentURecord = new TrainURecord();
                    currentURecord.courseId = courseId;
                    User user = App.getUser();
                    // Without a user, studentId and schoolId stay null.
                    if (user != null) {
                        currentURecord.studentId = user.getStudentId();
                        currentURecord.schoolId = user.getSchoolId();
                    }
                    currentURecord.trainingClassId = trainingClassId;
                    currentURecord.teachScheduleId = teachScheduleId;
                    currentURecord.videoId = videoId;
                    currentURecord.videoType = videoType;
                    currentURecord.playerProgress = 0;
                    // A non-zero startTime is what lets saveURecord accept the record.
                    currentURecord.startTime = new Date().getTime();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存正在学习的学习记录
     */
    public static void saveURecord(Context context) {
        // Returns with nothing to do when no createTrainURecord has opened a session.
        if (currentURecord == null || currentURecord.startTime == 0) {
            return;
        }
        currentURecord.endTime = new Date().getTime();
        // A session whose end is not after its start is dropped. For example, start 5000 and end
        // 5000 is not inserted.
        if (currentURecord.startTime < currentURecord.endTime) {
            TrainDatabaseAction.getInstance(context).insertTrainURecord(currentURecord);
        }
        // Cleared whether or not it was stored, so the next create always opens a new record, even
        // for the same video.
        currentURecord = null;
    }

    /**
     * 上传所有班级的本地学习记录到服务上，上传成功的学习记录会被标记为已上传；
     * 有记录上传或本地没有课程的学习记录时，下载一次最新的学习记录
     */
    public static void syncStudyRecords(Context context) {
        List<Clazz> mlist = ClassData.getInstance().getClassList();
        if (!ListUtil.isEmpty(mlist)) {
            for (Clazz c : mlist) {
                // The returned list is used without a null check.
                List<TrainURecord> uRecords = getURecords(context, c.getClassId());
                if (uRecords.size() > 0) {
                    // Upload results are ignored, so the downloads below run even if every upload
                    // failed.
                    uploadURecords(context, uRecords);
                    if (!ListUtil.isEmpty(c.getCourseList())) {
                        for (int i = 0; i < c.getCourseList().size(); i++) {
                            Course course = c.getCourseList().get(i);
                            // Each course of the class is fetched again after the uploads have
                            // been posted.
                            TrainDRecordManager.downloadDRecords(context, c.getClassId(), course.getCourseId());
                        }
                    }
                } else {
                    if (!ListUtil.isEmpty(c.getCourseList())) {
                        for (int i = 0; i < c.getCourseList().size(); i++) {
                            Course course = c.getCourseList().get(i);
                            List<TrainDRecord> dRecords = TrainDRecordManager.getDRecords(context, c.getClassId(), course.getCourseId());
                            // Courses that already have local download records are not fetched
                            // again.
                            if (dRecords.size() == 0) { //如果本地没有该课程的学习记录
                                TrainDRecordManager.downloadDRecords(context, c.getClassId(), course.getCourseId());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 返回本地缓存的学习记录，班级ID为null时返回所有记录
     */
    public static List<TrainURecord> getURecords(Context context,String calssId) {
        List<TrainURecord> uRecords;
        // A null class id returns every stored upload record, whatever its class.
        if (calssId == null) {
            uRecords = TrainDatabaseAction.getInstance(context).getAllURecords();
        } else {
            uRecords = TrainDatabaseAction.getInstance(context).getURecordsByClassId(calssId);
        }
        return uRecords;
    }

    /**
     * 批量上传学习记录，如果上传成功，则本地的学习记录会被标记为已上传。
     *
     * @param uRecords 学习记录列表
     */
    public static void uploadURecords(Context context, List<TrainURecord> uRecords) {
        for (TrainURecord uRecord : uRecords) {
            uploadURecord(context, uRecord);
        }
    }

    /**
     * 上传学习记录，如果上传成功，则本地的学习记录会被标记为已上传。
     *
     * @param uRecord 要上传的学习记录
     * @return 是否成功
     */
    private static boolean uploadURecord(Context context, TrainURecord uRecord) {
        boolean result = true;
        // A record whose startTime is not before its endTime is marked uploaded without any
        // request, so it is skipped from then on, and the method returns true.
        if (uRecord.startTime >= uRecord.endTime) {
            TrainDatabaseAction.getInstance(context).markURecordToUploaded(uRecord);
        } else {
            List<BasicNameValuePair> params = generateParams(uRecord);
            UFSParams ufsParams = new UFSParams(UFSParams.ParamType.JSON, params, null);
            ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getUploadStudyRecordsUrl(), ufsParams);
            if (responseInfo.isResponseOK()) {
                TrainDatabaseAction.getInstance(context).markURecordToUploaded(uRecord);
            } else {
                // The record stays unmarked, so a later sync sends it again. uploadURecords
                // ignores this return value.
                result = false;
            }
        }
        return result;
    }

    /**
     * 生成上传的参数
     */
    protected static List<BasicNameValuePair> generateParams(TrainURecord uRecord) {
        List<BasicNameValuePair> paramList = new ArrayList<>();
        // A logged-out user yields an empty list, and uploadURecord still posts it.
        if (!App.getUser().isLogout()) {
            User user = App.getUser();
            addParam(paramList, "studentId", user.getStudentId());
            addParam(paramList, "schoolId", user.getSchoolId());
            addParam(paramList, "courseId", uRecord.courseId);
            addParam(paramList, "trainingClassId", uRecord.trainingClassId);
            // teachScheduleId is left out entirely when it is null or empty.
            if (!TextUtils.isEmpty(uRecord.teachScheduleId)) {
                addParam(paramList, "teachScheduleId", uRecord.teachScheduleId);
            }
            // Numbers are sent as decimal strings. For example, videoId 7 becomes "7".
            addParam(paramList, "videoId", "" + uRecord.videoId);
            addParam(paramList, "videoType", "" + uRecord.videoType);
            addParam(paramList, "playerProgress", "" + uRecord.playerProgress);
            addParam(paramList, "startTimeSpan", "" + uRecord.startTime);
            addParam(paramList, "endTimeSpan", "" + uRecord.endTime);
        }
        return paramList;
    }

    private static void addParam(List<BasicNameValuePair> paramList, String key, String value) {
        paramList.add(new BasicNameValuePair(key, value));
    }
}
