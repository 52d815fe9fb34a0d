package elearning.qsxt.common.studyrecord;

import android.os.SystemClock;
import android.util.ArrayMap;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;

import elearning.api.ElearningRemoteApi;
import elearning.bean.request.BaseStudyRecord;
import elearning.bean.request.CheckAppUpdatesRequest;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.request.UploadRecordRequest;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.bean.response.StudyRecordDownload;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.update.UpdateManager;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class StudyRecordHelper {

    /**
     * Last server wall-clock time cached, in milliseconds; 0 means nothing has been cached yet.
     */
    private static long cachedServerTime;
    /**
     * SystemClock.elapsedRealtime() reading taken when cachedServerTime was stored; the two are
     * only meaningful as a pair.
     */
    private static long elapsedTimeBase;

    /**
     * Reads this page type's local uploads and downloaded records for the cached course, then
     * groups them by content id. Content with no records has no key, and with no records at all
     * the map is empty.
     */
    public static Map<String, List<BaseStudyRecord>> buildRecordMap(int pageType) {
        Map<String, List<BaseStudyRecord>> recordMap = new ArrayMap<>();
        List<StudyRecordUpload> studyRecordUploads = ServiceManager.getService(StudyRecordManager.class).getLocalRecords(pageType);
        List<StudyRecordDownload> studyRecordDownloads = ServiceManager.getService(StudyRecordManager.class).getDownloadedRecords(pageType);

        List<BaseStudyRecord> studyRecords = new ArrayList<>();
        // Downloads are added before uploads, so within each content id's list the server records
        // come first and the local sessions follow in DAO order.
        studyRecords.addAll(studyRecordDownloads);
        studyRecords.addAll(studyRecordUploads);

        if (!ListUtil.isEmpty(studyRecords)) {
            for (BaseStudyRecord record : studyRecords) {
                List<BaseStudyRecord> recordList = recordMap.get(record.getContentId());
                if (recordList == null) {
                    recordList = new ArrayList<>();
                    recordMap.put(record.getContentId(), recordList);
                }

                recordList.add(record);
            }
        }

        return recordMap;
    }

    /**
     * Each distinct study record key becomes one request carrying all uploads with that key. For
     * example, uploads keyed A, B, A give two requests: A with two uploads and B with one. An
     * empty input gives an empty list.
     */
    public static List<UploadRecordRequest> toUploadRequests(List<StudyRecordUpload> studyRecordUploads) {
        // group the uploads by their study record key
        ArrayMap<String, List<StudyRecordUpload>> uploadMap = new ArrayMap<>();
        for (StudyRecordUpload upload : studyRecordUploads) {
            List<StudyRecordUpload> uploadList = uploadMap.get(upload.getStudyRecordkey());
            if (ListUtil.isEmpty(uploadList)) {
                uploadList = new ArrayList<>();
                uploadMap.put(upload.getStudyRecordkey(), uploadList);
            }
            uploadList.add(upload);
        }

        List<UploadRecordRequest> requestList = new ArrayList<>();
        // ArrayMap indices are walked with keyAt and valueAt so each key stays paired with its own
        // list.
        for (int i = 0; i < uploadMap.size(); i++) {
            List<StudyRecordUpload> uploadList = uploadMap.valueAt(i);
            if (!ListUtil.isEmpty(uploadList)) {
                requestList.add(new UploadRecordRequest(uploadMap.keyAt(i), uploadList));
            }
        }

        return requestList;
    }

    /**
     * Copies the identifying fields and builds a single-visit summary, so a just-finished session
     * can be shown like a server record before it is uploaded.
     */
    public static StudyRecordDownload toDownloadRecord(StudyRecordUpload uploadRecord) {
        StudyRecordDownload record = new StudyRecordDownload();
        record.setSchoolId(uploadRecord.getSchoolId());
        record.setClassId(uploadRecord.getClassId());
        record.setCourseId(uploadRecord.getCourseId());
        record.setKnowledgeId(uploadRecord.getKnowledgeId());
        record.setContentId(uploadRecord.getContentId());
        record.setContentType(uploadRecord.getContentType());
        record.setUserId(uploadRecord.getUserId());
        record.setSerialNum(uploadRecord.getSerialNum());

        record.setStudyTimes(1);
        // Duration is end minus start, floored at zero. Start 1000 and end 61000 give 60000; an
        // end before the start gives 0.
        long studyDuration = uploadRecord.getEndTime() - uploadRecord.getStartTime();
        record.setTotalstudyDuration(studyDuration > 0 ? studyDuration : 0);
        record.setLastStudyTime(uploadRecord.getEndTime());
        record.setLastStudyPosition(uploadRecord.getPosition());
        record.setPageType(uploadRecord.getPageType());
        record.setUserClassId(uploadRecord.getUserClassId());

        return record;
    }

    /**
     * Wraps a time in an Observable that updates the cache on subscription, emits the value once,
     * and does not call onComplete.
     */
    private static Observable<Long> cacheServerTime(final long startTimeMillis) {
        return Observable
                .create(new ObservableOnSubscribe<Long>() {
                    @Override
                    public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                        // A zero time is still emitted but does not overwrite the cache, so a
                        // previously cached pair stays usable.
                        if (startTimeMillis != 0) {
                            cachedServerTime = startTimeMillis;
                            elapsedTimeBase = SystemClock.elapsedRealtime();
                        }
                        emitter.onNext(startTimeMillis);
                    }
                });
    }

    /**
     * Prefers the cache, then the Date header of a live update-check response, then the device
     * clock.
     */
    public static Observable<Long> getServerTime() {
        if (cachedServerTime != 0 && elapsedTimeBase != 0) {
            // Advances the cached server time by the monotonic time since caching. Cached
            // 1,000,000 at base 5,000, now elapsed 8,000, gives 1,003,000. Re-caching it moves the
            // base forward.
            long serverTime = SystemClock.elapsedRealtime() + cachedServerTime - elapsedTimeBase;
            return cacheServerTime(serverTime);
        }

        final CheckAppUpdatesRequest updateRequest = UpdateManager.getInstance().buildUpdateRequest();
        if (!NetReceiver.isNetworkError(AppState.getApp()) && updateRequest != null) {
            // The update-check call is used only for its HTTP Date response header; the response
            // body is ignored here.
            return ServiceManager.getService(ElearningRemoteApi.class).checkAppUpdates(updateRequest).flatMap(new Function<Response<JsonResult<CheckAppUpdatesResponse>>, ObservableSource<Long>>() {
                @Override
                public ObservableSource<Long> apply(Response<JsonResult<CheckAppUpdatesResponse>> response) throws Exception {
                    return cacheServerTime(response.headers().getDate("Date").getTime());
                }
            });
        } else {
            // With no network or no update request, the device clock is used and becomes the
            // cached value.
            return cacheServerTime(System.currentTimeMillis());
        }
    }
}
