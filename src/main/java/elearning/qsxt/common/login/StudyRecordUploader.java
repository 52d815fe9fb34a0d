package elearning.qsxt.common.login;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.BaseService;
import com.obrario.libbase.bll.ServiceManager;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.UploadRecordRequest;
import elearning.bean.response.StudyRecordDownload;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.storage.StudyRecordDownloadDao;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Study records of the train course screens (lessons, materials). One record stays pending while
 * its screen is open, timed by StudyRecordManager, and is saved to the local upload table and sent
 * to the server when it is flushed. The server's records of the cached course are read back here.
 */
public class StudyRecordUploader extends BaseService {

    private UploadRecordRequest pendingRequest;

    private StudyRecordManager getManager() {
        return ServiceManager.getService(StudyRecordManager.class);
    }

    /**
     * Starts timing the request's record, which stays pending until flushPending or reset. A
     * record still pending is replaced without being saved.
     */
    public synchronized void upload(UploadRecordRequest request) {
        pendingRequest = request;
        getManager().setCurrentRecord(request.getRecordInfos().get(0));
    }

    /**
     * Null when nothing is pending.
     */
    public synchronized UploadRecordRequest getPendingRequest() {
        return pendingRequest;
    }

    /**
     * Ends the pending record now, saves it and sends every record waiting in the upload table.
     * The save and the upload run one after the other on StudyRecordManager's executor.
     */
    public synchronized void flushPending() {
        if (pendingRequest == null) {
            return;
        }

        pendingRequest = null;
        getManager().flushRecord();
        resendRecord();
    }

    /**
     * Sends the records waiting in the upload table for the cached school; without a cached
     * course nothing is sent.
     */
    public void resendRecord() {
        if (LocalCacheUtils.getCourseDetailRequest() != null) {
            getManager().uploadAllPending();
        }
    }

    /**
     * Drops the pending record without saving it.
     */
    public synchronized void reset() {
        if (pendingRequest != null) {
            pendingRequest = null;
            getManager().clearCurrent();
        }
    }

    /**
     * Sends what waits locally and stores the server's records of the cached course.
     */
    public void refreshStudyRecords() {
        if (LocalCacheUtils.getCourseDetailRequest() != null) {
            resendRecord();
            getManager().downloadRecords();
        }
    }

    /**
     * Fetches the server's records of the cached course, stores them locally stamped with the user
     * and period (the local queries filter by both) and emits them, the most recently studied
     * last. A failed result emits an empty list.
     */
    public Observable<List<StudyRecordDownload>> loadStudyRecords() {
        final CourseDetailRequest course = LocalCacheUtils.getCourseDetailRequest();
        if (course == null) {
            return Observable.just(Collections.<StudyRecordDownload>emptyList());
        }

        return getManager().requestRecords(course.getSchoolId(), course.getClassId(), course.getCourseId(),
                course.getPeriodId(), null, null)
                .map(new Function<JsonResult<List<StudyRecordDownload>>, List<StudyRecordDownload>>() {
                    @Override
                    public List<StudyRecordDownload> apply(JsonResult<List<StudyRecordDownload>> result) {
                        List<StudyRecordDownload> records = new ArrayList<>();
                        if (result.isOk() && !ListUtil.isEmpty(result.getData())) {
                            records.addAll(result.getData());
                            for (StudyRecordDownload record : records) {
                                record.setUserId(UserManager.getInstance().getUserId());
                                record.setPeriodId(course.getPeriodId());
                            }
                            getDao(StudyRecordDownloadDao.class).insertStudyRecordDownloads(records);
                            Collections.sort(records, new Comparator<StudyRecordDownload>() {
                                @Override
                                public int compare(StudyRecordDownload a, StudyRecordDownload b) {
                                    return Long.compare(a.getLastStudyTime(), b.getLastStudyTime());
                                }
                            });
                        }
                        return records;
                    }
                });
    }

    /**
     * The cached course's records of the given content ids, the most recently studied last.
     * Waits for the server, so it must run off the main thread.
     */
    public List<StudyRecordDownload> queryStudyRecordsByIds(String[] ids) {
        List<String> contentIds = Arrays.asList(ids);
        List<StudyRecordDownload> records = new ArrayList<>();
        for (StudyRecordDownload record : loadStudyRecords().blockingFirst()) {
            if (contentIds.contains(record.getContentId())) {
                records.add(record);
            }
        }
        return records;
    }
}
