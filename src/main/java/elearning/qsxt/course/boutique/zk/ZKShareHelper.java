/*
 * Tracks study-time records and decides when to offer a weekly study-completion share. Callers
 * either hand a record to StudyRecordManager with startRecord and later finishRecord, or park one
 * with prepareRecord and send it with uploadPendingRecord. tryShowWeekShare runs at most once per
 * week for each user and class: it checks this week's knowledge progress, fetches a share URL,
 * then showShareDialog loads the weekly report, opens the share screen and saves the week. The
 * static isSharing flag stops these requests from overlapping and is cleared on each path that
 * ends the chain.
 */
package elearning.qsxt.course.boutique.zk;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.StudyReport;
import elearning.bean.response.zk.GetLearnPlanDetail;
import elearning.bean.response.zk.LearnPlanDetail;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.cache.ServerTime;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZKShareHelper {
    /**
     * Set by startRecord and checked by finishRecord; only reset clears it, so after one
     * startRecord every later finishRecord submits until reset is called.
     */
    protected static boolean studyRecordActive;
    private static String shareWeekKey = "showShareWeekKey";
    /**
     * Record parked by prepareRecord for uploadPendingRecord; null when nothing is waiting.
     */
    private static StudyRecordUpload pendingRecord;
    /**
     * True while a weekly-share request chain is running, so tryShowWeekShare ignores repeat calls
     * until the chain ends.
     */
    private static boolean isSharing;

    /**
     * Fills a record for the current default class and user class, with its start time taken from
     * server time. The five arguments go, in order, into course id, knowledge id, content id (as
     * text), content type and learn plan id; no end time is set here.
     */
    public static StudyRecordUpload buildRecord(String contentId, int duration, int contentType, int subContentId, int assessId) {
        StudyRecordUpload upload = new StudyRecordUpload();
        upload.setClassId(CourseClassManager.getInstance().getDefaultClassId());
        upload.setUserClassId(CourseClassManager.getInstance().getCurrentUserClassId());
        upload.setCourseId(contentId);
        upload.setKnowledgeId(duration);
        upload.setContentId(String.valueOf(contentType));
        upload.setContentType(subContentId);
        upload.setStartTime(ServerTime.currentTime());
        upload.setLearnPlanId(assessId);
        return upload;
    }

    private static void showShareDialog(final FragmentActivity activity, final String shareUrl) {
        ElearningRemoteApi apiClient = ServiceManager.getService(ElearningRemoteApi.class);
        final long currentTime = System.currentTimeMillis();
        // Requests the weekly study report; both callbacks clear isSharing, since this is the last
        // step of the chain started by tryShowWeekShare.
        apiClient.getClassStudyReportByWeeks(0, CourseClassManager.getInstance().getDefaultClassId(), CourseClassManager.getInstance().getCurrentUserClassId(), currentTime, 1).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            isSharing = false;
            // The activity may have finished while the request ran, so it is checked again before
            // starting the share screen.
            if (result.isOk() && result.getData() != null && activity != null && !activity.isFinishing()) {
                StudyReport report = result.getData();
                activity.startActivity(ZKStudyCompleteShareActivity.newIntent(activity, report.getTotalStudyTime(), report.getTotalSubmitQuestions(), shareUrl));
                // The week is stored only after the share screen is launched, so a failed request
                // lets a later call in the same week try again.
                saveCurrentWeek();
            }
        }, e -> {
            isSharing = false;
        });
    }

    /**
     * Week number comes from server time with Monday as the first day, so a new week starts on
     * Monday.
     */
    public static int currentWeekOfYear() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(ServerTime.currentTime());
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        return calendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Key combines user id, default class id and current user class id, so each user and class
     * pair keeps its own last-shared week.
     */
    private static String cacheKey() {
        return UserManager.getInstance().getUserId() + "_" + CourseClassManager.getInstance().getDefaultClassId() + "_" + CourseClassManager.getInstance().getCurrentUserClassId() + "_" + shareWeekKey;
    }

    /**
     * True whenever the stored week differs from the current one, e.g. stored 12 and now 13; only
     * the number is compared, so week 13 of a later year also counts as not advanced.
     */
    private static boolean isWeekAdvanced() {
        return currentWeekOfYear() != getCachedWeek();
    }

    public static int getCachedWeek() {
        return GlobalCache.getIntValue(cacheKey());
    }

    public static void saveCurrentWeek() {
        GlobalCache.setInt(cacheKey(), currentWeekOfYear());
    }

    /**
     * Clears both the active flag and any parked record, so later finishRecord calls submit
     * nothing and uploadPendingRecord has nothing to send.
     */
    public static void reset() {
        studyRecordActive = false;
        pendingRecord = null;
    }

    /**
     * Anonymous users upload nothing; otherwise the learning time is passed to uploadRecord, and
     * uploadAllPending is then called on the same manager service.
     */
    private static void submitRecord(int learningTime) {
        if (UserManager.getInstance().isAnonymous()) {
            return;
        }
        StudyRecordManager manager = ServiceManager.getService(StudyRecordManager.class);
        manager.uploadRecord(learningTime);

        ServiceManager.getService(StudyRecordManager.class).uploadAllPending();
    }

    /**
     * Same guards as startRecord (anonymous users and type -1 are ignored), but the record is only
     * kept here and not given to StudyRecordManager; an earlier parked record is replaced.
     */
    public static void prepareRecord(String namespace, int planId, int timing, int contentId, int type) {
        if (UserManager.getInstance().isAnonymous() || type == -1) {
            return;
        }

        pendingRecord = buildRecord(namespace, planId, timing, contentId, type);
    }

    public static void startRecord(String namespace, int planId, int timing, int contentId, int type) {
        if (UserManager.getInstance().isAnonymous() || type == -1) {
            return;
        }

        // Marked active before the manager gets the record, so a later finishRecord knows there is
        // something to submit.
        studyRecordActive = true;
        StudyRecordManager manager = ServiceManager.getService(StudyRecordManager.class);
        StudyRecordUpload upload = buildRecord(namespace, planId, timing, contentId, type);
        manager.setCurrentRecord(upload);
    }

    public static void finishRecord(int learningTime) {
        if (studyRecordActive) {
            submitRecord(learningTime);
        }
    }

    /**
     * The record is copied and the copy gets the end time, then the field is cleared before
     * uploading, so a second call cannot send it twice; upload results and errors are ignored.
     */
    public static void uploadPendingRecord() {
        if (pendingRecord != null) {
            List<StudyRecordUpload> uploads = new ArrayList<>();
            StudyRecordUpload clone = pendingRecord.clone();
            clone.setEndTime(ServerTime.currentTime());
            uploads.add(clone);
            pendingRecord = null;

            ServiceManager.getService(StudyRecordManager.class).uploadRecords(uploads)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(responses -> {
                    }, throwable -> {
                        // ignored
                    });
        }
    }

    /**
     * Returns at once if the share already ran this week or a previous chain is still running;
     * otherwise isSharing stays true until one of the ending branches clears it.
     */
    public static void tryShowWeekShare(FragmentActivity activity) {
        if (!isWeekAdvanced()) {
            return;
        }
        if (isSharing) {
            return;
        }
        isSharing = true;
        ServiceManager.getService(ElearningRemoteApi.class)
                .getLearnPlanDetail(CourseClassManager.getInstance().getCurrentUserClassId())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .filter(result -> {
                    // The filter clears isSharing itself when it rejects, because a rejected
                    // result never reaches the subscribe callbacks below. Only the first plan
                    // entry marked as the current week that has courses is checked: any knowledge
                    // point under 95 rejects (e.g. progress 94 stops the share), while courses
                    // that list no knowledge points pass.
                    if (result.isOk() && result.getData() != null) {
                        // 本周所有知识点学习进度均达到95才分享
                        GetLearnPlanDetail detail = result.getData();

                        if (!ListUtil.isEmpty(detail.getLearnPlanDetail())) {
                            for (LearnPlanDetail planDetail : detail.getLearnPlanDetail()) {
                                if (planDetail.isCurrentWeek() && !ListUtil.isEmpty(planDetail.getCourses())) {
                                    for (GetClassDetailResponse.Periods.Courses courses : planDetail.getCourses()) {
                                        if (!ListUtil.isEmpty(courses.getKnowledges())) {
                                            for (CourseKnowledgeResponse knowledges : courses.getKnowledges()) {
                                                if (knowledges.getLearningProgress() < 95) {
                                                    isSharing = false;
                                                    return false;
                                                }
                                            }
                                        }
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                    isSharing = false;
                    return false;
                })
                .flatMap(result -> ServiceManager.getService(ElearningRemoteApi.class).getShareInfo(new GetShareInfoRequest("0", 25)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(result -> {
                    // A failed response, an empty URL or a finished activity each end the chain
                    // here and clear isSharing; only a usable URL moves on to showShareDialog,
                    // which clears the flag later.
                    if (result.isOk() && result.getData() != null) {
                        if (!TextUtils.isEmpty(result.getData().getUrl())) {
                            if (activity == null || activity.isFinishing()) {
                                isSharing = false;
                                return;
                            }
                            showShareDialog(activity, result.getData().getUrl());
                        } else {
                            isSharing = false;
                        }
                    } else {
                        isSharing = false;
                    }
                }, throwable -> {
                    isSharing = false;
                });
    }
}
