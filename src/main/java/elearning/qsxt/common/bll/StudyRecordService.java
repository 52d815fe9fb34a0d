/*
 * Tracks one pending study record and uploads it once an end time closes it, keeping a local copy
 * of any upload the server rejects or that fails. uploadAllStudyRecords resends these stored
 * records later and deletes the accepted ones. Server records are downloaded into a second table,
 * stamped with the current user and period. The query methods read both tables, scoped by the
 * current user and a course context that is read again from LocalCacheUtils on each call. Their
 * results are combined into per-content durations and the id of the most recently studied content.
 */
package elearning.qsxt.common.bll;

import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.BaseService;
import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.StudyRecordDownload;
import elearning.common.utils.util.ListUtil;
import elearning.dal.QSXTServiceDao;
import elearning.qsxt.course.storage.StudyRecordDownloadDao;
import elearning.qsxt.course.storage.StudyRecordUploadDao;
import elearning.qsxt.mine.model.UserInfoRepository;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudyRecordService extends BaseService {
    /**
     * Pending record, or null when there is none; uploadToServer clears it before sending, so a
     * second upload call does nothing.
     */
    private StudyRecordUpload record;

    /**
     * Overwritten with the cached course context by each query and used only within that call.
     */
    private CourseDetailRequest courseDetailRequest;

    /**
     * The record most recently passed into the flatMap in upload; doOnNext adds it to uploadList
     * when a reply has hr 0.
     */
    private StudyRecordUpload tempStudyRecord;

    /**
     * Records to delete locally after the current batch; replaced with a new list once the batch
     * is handled.
     */
    private List<StudyRecordUpload> uploadList = new ArrayList<>();

    /**
     * When true, uploadRecordOnResume skips the record; the other upload methods still send it.
     */
    private boolean isVideo;

    public void uploadRecordOnResume(long endTime) {
        if (record == null || isVideo) {
            return;
        }

        checkToUpload(endTime);
    }

    /**
     * The end time must be strictly later than the start: with start 1000, an end of 1000 is
     * invalid and checkToUpload drops the record.
     */
    private boolean isValidEndTime(long endTime) {
        return endTime > record.getStartTime();
    }

    public StudyRecordUpload getRecord() {
        return record;
    }

    /**
     * 以当前时间作为结束时间上传学习记录
     */
    public void uploadStudyRecord() {
        if (record == null) return;
        // Does nothing when there is no pending record; otherwise the end time is the current
        // wall-clock time in milliseconds.
        checkToUpload(System.currentTimeMillis());
    }

    /**
     * 以传入的endTime作为结束时间上传学习记录
     *
     * @param endTime
     */
    public void uploadStudyRecord(long endTime) {
        if (record == null) return;
        checkToUpload(endTime);
    }

    /**
     * Either closes and sends the pending record or discards it. With start 1000 and end 61000,
     * endTime is set to 61000 and the upload starts; with end 900 the record is dropped unsent.
     */
    private void checkToUpload(long endTime) {
        if (isValidEndTime(endTime)) {
            record.setEndTime(endTime);
            uploadToServer();
        } else {
            record = null;// 结束时间无效时不缓存该记录
        }
    }

    /**
     * A record the server did not accept, or that failed by network error, is stored locally.
     */
    private void uploadToServer() {
        // The record is moved into a local and the field is cleared before the async call, so a
        // record created meanwhile is not touched and later calls cannot resend this one.
        final StudyRecordUpload sent = record;
        record = null;
        // The request and both callbacks run on the io scheduler, so the local insert happens off
        // the main thread.
        getDao(QSXTServiceDao.class)
                .uploadStudyRecord(sent)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult jsonResult) throws Exception {
                        // The stored records are those the server has not taken yet; one it
                        // took comes back with the next downloaded records.
                        if (jsonResult.getHr() != 0) {
                            getDao(StudyRecordUploadDao.class).insertStudyRecordUpload(sent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error, network or otherwise, also keeps the record locally for a
                        // later resend.
                        getDao(StudyRecordUploadDao.class).insertStudyRecordUpload(sent);
                    }
                });
    }

    /**
     * Sets the playback position and then uploads with the current time as the end; with no
     * pending record nothing is sent.
     */
    public void uploadStudyRecord(int position) {
        if (record != null) {
            record.setPosition(position);
            uploadStudyRecord();
        } else {
            record = null;
        }
    }

    public void uploadAllStudyRecords() {

        // The stored records are loaded on the io scheduler and handed to upload in one list.
        Observable.create(new ObservableOnSubscribe<List<StudyRecordUpload>>() {
            @Override
            public void subscribe(ObservableEmitter<List<StudyRecordUpload>> e) throws Exception {
                // Only the user id and school id select these records, so any stored record for
                // that school is resent, whatever its class, course or period.
                e.onNext(getDao(StudyRecordUploadDao.class)
                        .loadUploadsByUser(UserInfoRepository.getInstance().getUserId(),
                                LocalCacheUtils.getCourseDetailRequest().getSchoolId()));
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Consumer<List<StudyRecordUpload>>() {
                    @Override
                    public void accept(List<StudyRecordUpload> studyRecordUploads) throws Exception {
                        // An empty or null list starts no requests.
                        if (!ListUtil.isEmpty(studyRecordUploads)) {
                            upload(studyRecordUploads);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Errors while loading are ignored; the records stay stored for a later run.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Each record is marked with status 1 before it is sent, and only those answered with hr 0 are
     * collected. buffer(size) holds back until every response has arrived, so the collected
     * records are deleted locally once per batch: with 3 records after the third reply. An error
     * from any request ends the stream before the buffer emits, so no record is deleted in that run.
     */
    private void upload(List<StudyRecordUpload> studyRecords) {
        Observable.fromIterable(studyRecords)
                .flatMap(new Function<StudyRecordUpload, ObservableSource<JsonResult>>() {
                    @Override
                    public ObservableSource<JsonResult> apply(StudyRecordUpload studyRecord) throws Exception {
                        // The status is set on the in-memory record before its request is built.
                        tempStudyRecord = studyRecord;
                        tempStudyRecord.setUploadStatus(1);
                        return getDao(QSXTServiceDao.class).uploadStudyRecord(studyRecord);
                    }
                })
                .doOnNext(new Consumer<JsonResult>() {
                    @Override
                    public void accept(JsonResult jsonResult) throws Exception {
                        if (jsonResult.getHr() == 0) {
                            uploadList.add(tempStudyRecord);
                        }
                    }
                })
                .buffer(studyRecords.size())
                .subscribe(new Consumer<List<JsonResult>>() {
                    @Override
                    public void accept(List<JsonResult> jsonResults) throws Exception {
                        // The collected list is replaced, not cleared, after the delete so the
                        // next run starts empty.
                        int[] uploadedIds = new int[uploadList.size()];
                        for (int i = 0; i < uploadedIds.length; i++) {
                            uploadedIds[i] = uploadList.get(i).getRecordId();
                        }
                        getDao(StudyRecordUploadDao.class).deleteStudyRecordUploads(uploadedIds);
                        uploadList = new ArrayList<>();
                        // Cleared along with uploadList so the next batch starts without a
                        // leftover record.
                        tempStudyRecord = null;
                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored here, and uploadList is not reset on this path.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * The course context is reread on every call. This duration counts the course's records of
     * every period, unlike the list queries.
     */
    public long getUploadRecordDuration(String contentId, int dataType) {
        long duration = 0;
        // Sums over every period's stored records. For example, two matching records of 30000 and
        // 45000 give 75000; records with another content type or id are skipped.
        for (StudyRecordUpload r : getCourseUploads(false)) {
            if (r.getContentType() == dataType && TextUtils.equals(contentId, r.getContentId())) {
                duration += r.getDuration();
            }
        }
        return duration;
    }

    /**
     * Returns records of the current period only, in the order the DAO returns them, matched by
     * exact content id.
     */
    public List<StudyRecordUpload> getRecordsByContentId(String[] contentId) {
        List<StudyRecordUpload> records = new ArrayList<>();
        List<String> ids = Arrays.asList(contentId);
        for (StudyRecordUpload r : getCourseUploads(true)) {
            if (ids.contains(r.getContentId())) {
                records.add(r);
            }
        }
        return records;
    }

    /**
     * Picks the record with the greatest start time and returns null when none match; on equal
     * start times the earlier one in the list is kept, because the comparison is strict.
     */
    public StudyRecordUpload getLastURecordByContentId(String[] contentId) {
        StudyRecordUpload last = null;
        for (StudyRecordUpload r : getRecordsByContentId(contentId)) {
            if (last == null || r.getStartTime() > last.getStartTime()) {
                last = r;
            }
        }
        return last;
    }

    public List<StudyRecordUpload> getUploadRecords() {
        return getCourseUploads(true);
    }

    /**
     * The current user's stored records of the current course and class, of the current period
     * only when samePeriod is set.
     */
    private List<StudyRecordUpload> getCourseUploads(boolean samePeriod) {
        // Read again on each call, so a course switch is picked up without any reset.
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        List<StudyRecordUpload> records = new ArrayList<>();
        for (StudyRecordUpload r : getDao(StudyRecordUploadDao.class).loadUploadsByUser(
                UserInfoRepository.getInstance().getUserId(), courseDetailRequest.getSchoolId())) {
            // The class id is compared as a number and the course id as the text of the parsed
            // number: course id "12" matches "12", while a non-numeric course id compares as "0".
            if (r.getClassId() == courseDetailRequest.getClassId()
                    && String.valueOf(courseIdOf(courseDetailRequest)).equals(r.getCourseId())
                    && (!samePeriod || r.getPeriodId() == courseDetailRequest.getPeriodId())) {
                records.add(r);
            }
        }
        return records;
    }

    /**
     * 查询上传学习数据
     *
     * @param contentType
     */
    public List<StudyRecordUpload> getUploadRecordsByType(int contentType) {
        // Here the DAO does the filtering, using the same user, school, class, period and course
        // fields plus the content type.
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        return getDao(StudyRecordUploadDao.class)
                .loadUploadsByCourse(
                        UserInfoRepository.getInstance().getUserId(),
                        courseDetailRequest.getSchoolId(),
                        courseDetailRequest.getClassId(),
                        courseDetailRequest.getPeriodId(),
                        String.valueOf(courseIdOf(courseDetailRequest)),
                        contentType);
    }

    /**
     * 查询已下载学习记录
     *
     * @param contentType
     */
    public List<StudyRecordDownload> getDownloadRecordsByType(int contentType) {
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        return getDao(StudyRecordDownloadDao.class)
                .loadStudyRecordDownloads(
                        UserInfoRepository.getInstance().getUserId(),
                        courseDetailRequest.getSchoolId(),
                        courseDetailRequest.getClassId(),
                        courseDetailRequest.getPeriodId(),
                        String.valueOf(courseIdOf(courseDetailRequest)),
                        contentType);
    }

    /**
     * Returns the total study duration of the first record with this content id, or 0 when none
     * match; unlike the upload side, nothing is summed.
     */
    public long getDownloadRecordDuration(String contentId, int dataType) {
        for (StudyRecordDownload r : getDownloadRecordsByType(dataType)) {
            if (TextUtils.equals(contentId, r.getContentId())) {
                return r.getTotalstudyDuration();
            }
        }
        return 0;
    }

    /**
     * Matches records of every content type for the current period.
     */
    public List<StudyRecordDownload> getDownloadRecordsByContentId(String[] contentId) {
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        List<StudyRecordDownload> records = new ArrayList<>();
        List<String> ids = Arrays.asList(contentId);
        for (StudyRecordDownload r : getDao(StudyRecordDownloadDao.class).loadCourseStudyRecordDownloads(
                UserInfoRepository.getInstance().getUserId(),
                courseDetailRequest.getSchoolId(),
                courseDetailRequest.getClassId(),
                courseDetailRequest.getPeriodId(),
                String.valueOf(courseIdOf(courseDetailRequest)))) {
            if (ids.contains(r.getContentId())) {
                records.add(r);
            }
        }
        return records;
    }

    /**
     * The downloaded records come newest first, so the first match is the latest.
     */
    public StudyRecordDownload getLastDRecordByContentId(String[] contentId) {
        List<StudyRecordDownload> records = getDownloadRecordsByContentId(contentId);
        // Null when no downloaded record matches.
        return records.isEmpty() ? null : records.get(0);
    }

    /**
     * Without a cached login token, nothing changes and any earlier pending record and its video
     * flag stay as they were.
     */
    public void createStudyRecord(StudyRecordUpload record, boolean isVideo) {
        String token = LocalCacheUtils.getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            this.record = record;
            this.isVideo = isVideo;
        }
    }

    /**
     * Same as the two-argument version, with the record always treated as not video.
     */
    public void createStudyRecord(StudyRecordUpload record) {
        String token = LocalCacheUtils.getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            this.record = record;
            this.isVideo = false;
        }
    }

    public void downloadStudyRecords() {
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        // The context is captured so the callback stamps the period that was requested, even if
        // the field is overwritten by a later query.
        final CourseDetailRequest request = courseDetailRequest;
        getDao(QSXTServiceDao.class)
                .downloadStudyRecord(
                        courseDetailRequest.getSchoolId(),
                        courseDetailRequest.getClassId(),
                        courseIdOf(courseDetailRequest),
                        courseDetailRequest.getPeriodId())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<JsonResult<List<StudyRecordDownload>>>() {
                    @Override
                    public void accept(JsonResult<List<StudyRecordDownload>> listJsonResult) throws Exception {
                        if (listJsonResult.getHr() == 0 && listJsonResult.getData() != null) {
                            // Each copy is stamped with the current user id and period id so the
                            // period-scoped queries find it.
                            for (StudyRecordDownload r : listJsonResult.getData()) {
                                r.setUserId(UserInfoRepository.getInstance().getUserId());
                                r.setPeriodId(request.getPeriodId());
                            }

                            // The whole list is inserted; when hr is not 0 or the data is null,
                            // nothing is stored.
                            getDao(StudyRecordDownloadDao.class).insertStudyRecordDownloads(listJsonResult.getData());
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Download errors are ignored, and the local table keeps its earlier contents.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    //同步服务器学习记录
    public Observable getDownloadObservable(final String[] ids) {
        // The returned Observable downloads and stores the server records, then emits the latest
        // studied content id among ids, if there is one.
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        final CourseDetailRequest request = courseDetailRequest;
        return getDao(QSXTServiceDao.class)
                .downloadStudyRecord(
                        courseDetailRequest.getSchoolId(),
                        courseDetailRequest.getClassId(),
                        courseIdOf(courseDetailRequest),
                        courseDetailRequest.getPeriodId())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<JsonResult<List<StudyRecordDownload>>, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final JsonResult<List<StudyRecordDownload>> listJsonResult) throws Exception {
                        return new Observable<String>() {
                            @Override
                            protected void subscribeActual(Observer<? super String> observer) {
                                // onSubscribe is signalled first, as the Observable contract
                                // requires before any onNext or onComplete.
                                observer.onSubscribe(Disposables.empty());
                                // When hr is not 0 or the data is null, nothing is stored or
                                // emitted, and the stream just completes.
                                if (listJsonResult.getHr() == 0 && listJsonResult.getData() != null) {
                                    for (StudyRecordDownload r : listJsonResult.getData()) {
                                        r.setUserId(UserInfoRepository.getInstance().getUserId());
                                        r.setPeriodId(request.getPeriodId());
                                    }

                                    getDao(StudyRecordDownloadDao.class).insertStudyRecordDownloads(listJsonResult.getData());
                                    // Emits the id only when a local or downloaded record matches;
                                    // otherwise only onComplete follows.
                                    queryStudyRecord(observer, ids);
                                }
                                observer.onComplete();
                            }
                        };

                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<String>>() {
                    // Any error in the download or storing falls back to a lookup over what is
                    // already stored locally.
                    @Override
                    public ObservableSource<String> apply(Throwable throwable) throws Exception {
                        // With no stored record nothing is emitted, as when the download succeeds.
                        String id = queryStudyRecord(null, ids);
                        return id == null ? Observable.<String>empty() : Observable.just(id);
                    }
                });
    }

    /**
     * Chooses between the latest stored upload and the latest downloaded record, comparing the
     * upload's start time with the download's last study time. The upload wins only when it is
     * strictly later: upload 5000 against download 5000 gives the downloaded content id.
     */
    private String queryStudyRecord(Observer<? super String> observer, String[] ids) {
        // Both lookups go through the instance held by ServiceManager, not necessarily this
        // object.
        StudyRecordUpload uploadLastRecord = ServiceManager.getService(StudyRecordService.class).getLastURecordByContentId(ids);
        StudyRecordDownload downloadLastRecord = ServiceManager.getService(StudyRecordService.class).getLastDRecordByContentId(ids);

        String id = null;
        if (uploadLastRecord == null && downloadLastRecord == null) {
            return id;
        } else if (uploadLastRecord == null) {
            id = downloadLastRecord.getContentId();
        } else if (downloadLastRecord == null) {
            id = uploadLastRecord.getContentId();
        } else if (uploadLastRecord.getStartTime() > downloadLastRecord.getLastStudyTime()) {
            id = uploadLastRecord.getContentId();
        } else {
            id = downloadLastRecord.getContentId();
        }

        // The fallback path passes a null observer and uses the returned id instead.
        if (null != observer) {
            observer.onNext(id);
        }
        return id;
    }

    /**
     * Sums upload durations per content id for the current period. For example, two records for
     * "a" of 10 and 20 give a→30; ids with no record are absent from the map.
     */
    public Map<String, Long> getUploadMapTimes(String[] ids) {
        Map<String, Long> uploadMap = new HashMap<>();
        List<StudyRecordUpload> unloadRecords = getRecordsByContentId(ids);
        if (!ListUtil.isEmpty(unloadRecords)) {
            for (StudyRecordUpload uRecord : unloadRecords) {
                Long duration = uploadMap.get(uRecord.getContentId());
                if (duration == null) {
                    uploadMap.put(uRecord.getContentId(), uRecord.getDuration());
                } else {
                    uploadMap.put(uRecord.getContentId(), duration + uRecord.getDuration());
                }
            }
        }

        return uploadMap;
    }

    /**
     * Keeps one value per content id, from getStudyDurationInMS; a later record in the list
     * overwrites an earlier one with the same id.
     */
    public Map<String, Long> getDownloadMapTimes(String[] ids) {
        Map<String, Long> downloadMap = new HashMap<>();
        List<StudyRecordDownload> downloadRecords = ServiceManager.getService(StudyRecordService.class).getDownloadRecordsByContentId(ids);
        if (!ListUtil.isEmpty(downloadRecords)) {
            for (StudyRecordDownload download : downloadRecords) {
                downloadMap.put(download.getContentId(), download.getStudyDurationInMS());
            }
        }

        return downloadMap;
    }

    /**
     * The course id as the record tables and the study-record service take it: a number, 0 when
     * the id is not one.
     */
    private static int courseIdOf(CourseDetailRequest request) {
        try {
            // For example, "42" gives 42, while "4a", null or an out-of-range "3000000000" each
            // throw NumberFormatException and give 0.
            return Integer.parseInt(request.getCourseId());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
