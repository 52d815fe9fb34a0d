/*
 * Tracks the single study session in progress, saves sessions as local upload rows, uploads
 * pending rows to the server, and downloads server records into local storage. A start method sets
 * currentRecord and begins timing. Timing uses a monotonic base in startTimeMillis, while the
 * record's wall-clock start time arrives later from StudyRecordHelper.getServerTime. Saving sets
 * the end time to start time plus elapsed monotonic time, copies the record into QuickStudyManager
 * and inserts it through the upload DAO. Upload methods read pending rows, drop those already
 * uploading, send grouped requests and delete rows the server acknowledged. currentRecord and
 * startTimeMillis are shared across threads and mostly guarded by this object's monitor. A
 * single-thread executor runs the upload and flush jobs one at a time, in the order they were
 * submitted.
 */
package elearning.qsxt.common.studyrecord;

import android.os.SystemClock;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ListUtil;

import com.obrario.libbase.bll.BaseService;

import app.net.ServiceFactory;

import elearning.SchedulerHelper;
import elearning.api2.ApiService;
import elearning.bean.request.BaseStudyRecord;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.StudyRecordUpload;
import elearning.bean.request.UploadRecordRequest;
import elearning.bean.response.StudyRecordDownload;
import elearning.bean.response.UploadRecordResponse;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.storage.StudyRecordDownloadDao;
import elearning.qsxt.course.storage.StudyRecordUploadDao;
import elearning.qsxt.discover.quickstudy.QuickStudyManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.ServerTime;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class StudyRecordManager extends BaseService {

    /**
     * SystemClock.elapsedRealtime() when the current session began; 0 means no session is being
     * timed, which getElapsedTime reports as 0.
     */
    private long startTimeMillis = 0;
    /**
     * The session being timed, or null; replaced by each start method and cleared after a flush.
     */
    private StudyRecordUpload currentRecord;
    /**
     * One worker thread, so queued upload and flush jobs never overlap each other.
     */
    private final Executor executor = Executors.newSingleThreadExecutor();

    /**
     * Builds the map on the subscribing thread, emits it once, and does not complete.
     */
    public Observable<Map<String, List<BaseStudyRecord>>> loadRecordMap(final int pageType) {
        return Observable.create(new ObservableOnSubscribe<Map<String, List<BaseStudyRecord>>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, List<BaseStudyRecord>>> emitter) throws Exception {
                emitter.onNext(StudyRecordHelper.buildRecordMap(pageType));
            }
        });
    }

    /**
     * Filters upload rows by the current user and by the school, class, period and course of the
     * cached course detail request, plus the page type.
     */
    public List<StudyRecordUpload> getLocalRecords(int pageType) {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        StudyRecordUploadDao studyRecordUploadDao = getDao(StudyRecordUploadDao.class);
        return studyRecordUploadDao.loadUploadsByCourse(UserManager.getInstance().getUserId(),
                courseDetailRequest.getSchoolId(), courseDetailRequest.getClassId(),
                courseDetailRequest.getPeriodId(), courseDetailRequest.getCourseId(), pageType);
    }

    public List<StudyRecordUpload> getPendingRecords(int pageType) {
        StudyRecordUploadDao studyRecordUploadDao = getDao(StudyRecordUploadDao.class);
        return studyRecordUploadDao.loadUploadsByUser(UserManager.getInstance().getUserId(), pageType);
    }

    /**
     * With no cached course detail request there is no school to filter by, so an empty list is
     * returned instead of querying.
     */
    public List<StudyRecordUpload> getPendingRecordsForSchool() {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        if (courseDetailRequest == null) {
            return new ArrayList<>();
        }
        StudyRecordUploadDao studyRecordUploadDao = getDao(StudyRecordUploadDao.class);
        return studyRecordUploadDao.loadUploadsByUser(UserManager.getInstance().getUserId(), courseDetailRequest.getSchoolId());
    }

    /**
     * Uploads every pending row for the user's current school. The chain has no subscribeOn, so
     * the DAO read and the filter run on the executor thread; only the network calls in
     * uploadRecords move to the io scheduler.
     */
    public void uploadAllPending() {
        Schedulers.from(executor).scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Observable.create(new ObservableOnSubscribe<List<StudyRecordUpload>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<StudyRecordUpload>> emitter) throws Exception {
                        emitter.onNext(getPendingRecordsForSchool());
                    }
                }).filter(new Predicate<List<StudyRecordUpload>>() {
                    @Override
                    public boolean test(List<StudyRecordUpload> studyRecordUploads) throws Exception {
                        // Removes rows already marked as uploading from the list in place, so two
                        // overlapping jobs do not send the same rows twice.
                        if (!ListUtil.isEmpty(studyRecordUploads)) {
                            Iterator<StudyRecordUpload> it = studyRecordUploads.iterator();
                            while (it.hasNext()) {
                                if (it.next().isUploading()) {
                                    // already in upload
                                    it.remove();
                                }
                            }
                        }

                        if (!ListUtil.isEmpty(studyRecordUploads)) {
                            // The upload status is set to true for the user and school before the
                            // network calls start. On failure, this method leaves it set.
                            syncLocalRecords();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).flatMap(new Function<List<StudyRecordUpload>, ObservableSource<List<JsonResult<UploadRecordResponse.UploadRecord>>>>() {
                    @Override
                    public ObservableSource<List<JsonResult<UploadRecordResponse.UploadRecord>>> apply(List<StudyRecordUpload> studyRecordUploads) throws Exception {
                        return uploadRecords(studyRecordUploads);
                    }
                }).subscribe(new Consumer<List<JsonResult<UploadRecordResponse.UploadRecord>>>() {
                    @Override
                    public void accept(List<JsonResult<UploadRecordResponse.UploadRecord>> resultList) {
                        markUploaded(resultList);
                    }
                }, Functions.ERROR_CONSUMER);
            }
        });
    }

    /**
     * Same flow as uploadAllPending but scoped by user and page type. The lock covers only the
     * scheduling of the job, not the work itself.
     */
    public synchronized void uploadPending(final int pageType) {
        Schedulers.from(executor).scheduleDirect(new Runnable() {
            @Override
            public void run() {
                Observable.create(new ObservableOnSubscribe<List<StudyRecordUpload>>() {
                    @Override
                    public void subscribe(ObservableEmitter<List<StudyRecordUpload>> emitter) throws Exception {
                        emitter.onNext(getPendingRecords(pageType));
                    }
                }).filter(new Predicate<List<StudyRecordUpload>>() {
                    @Override
                    public boolean test(List<StudyRecordUpload> studyRecordUploads) throws Exception {
                        if (!ListUtil.isEmpty(studyRecordUploads)) {
                            Iterator<StudyRecordUpload> it = studyRecordUploads.iterator();
                            while (it.hasNext()) {
                                if (it.next().isUploading()) {
                                    // already in upload
                                    it.remove();
                                }
                            }
                        }

                        if (!ListUtil.isEmpty(studyRecordUploads)) {
                            // pageType is passed as the periodId argument of syncRecordsForPeriod,
                            // with status true, before uploading.
                            syncRecordsForPeriod(pageType, true);
                            return true;
                        } else {
                            return false;
                        }
                    }
                }).flatMap(new Function<List<StudyRecordUpload>, ObservableSource<List<JsonResult<UploadRecordResponse.UploadRecord>>>>() {
                    @Override
                    public ObservableSource<List<JsonResult<UploadRecordResponse.UploadRecord>>> apply(List<StudyRecordUpload> studyRecordUploads) throws Exception {
                        return uploadRecords(studyRecordUploads);
                    }
                })
                        .subscribeOn(Schedulers.from(executor))
                        .observeOn(Schedulers.from(executor))
                        .subscribe(new Consumer<List<JsonResult<UploadRecordResponse.UploadRecord>>>() {
                            @Override
                            public void accept(List<JsonResult<UploadRecordResponse.UploadRecord>> resultList) {
                                markUploaded(resultList);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On any error the upload status for this pageType is set back to
                                // false.
                                syncRecordsForPeriod(pageType, false);
                            }
                        });
            }
        });
    }

    /**
     * Sends one request per study record key and emits a single list of the acknowledged records
     * from all of them. records is created fresh on each call and is the list that gets emitted.
     */
    public Observable<List<JsonResult<UploadRecordResponse.UploadRecord>>> uploadRecords(List<StudyRecordUpload> studyRecordUploads) {
        final List records = new ArrayList<>();
        final List<UploadRecordRequest> requestList = StudyRecordHelper.toUploadRequests(studyRecordUploads);
        return Observable.fromIterable(requestList)
                .observeOn(Schedulers.io())
                .flatMap(new Function<UploadRecordRequest, ObservableSource<JsonResult<UploadRecordResponse>>>() {
                    @Override
                    public ObservableSource<JsonResult<UploadRecordResponse>> apply(UploadRecordRequest uploadRecordRequest) throws Exception {
                        return ServiceFactory.getService(ApiService.class).uploadStudyRecord(uploadRecordRequest);
                    }
                })
                .buffer(requestList.size())
                .map(new Function<List<JsonResult<UploadRecordResponse>>, List<JsonResult<UploadRecordResponse.UploadRecord>>>() {
                    @Override
                    public List<JsonResult<UploadRecordResponse.UploadRecord>> apply(List<JsonResult<UploadRecordResponse>> responses) throws Exception {
                        // Only results that are OK and carry record infos contribute. With three
                        // requests where one is not OK, only the other two requests' records are
                        // returned.
                        for (JsonResult<UploadRecordResponse> result : responses) {
                            if (result.isOk()) {
                                UploadRecordResponse response = result.getData();
                                if (response != null && !ListUtil.isEmpty(response.getRecordInfos())) {
                                    records.addAll(response.getRecordInfos());
                                }
                            }
                        }

                        return records;
                    }
                });

    }

    /**
     * Deletes the local upload rows whose ids the server returned. A result skipped by the check
     * leaves its slot at the int default of 0. For example, results with ids 7, null and 9 give
     * the array [7, 0, 9].
     */
    public void markUploaded(List<JsonResult<UploadRecordResponse.UploadRecord>> resultList) {
        if (!ListUtil.isEmpty(resultList)) {
            int[] uploadedIds = new int[resultList.size()];
            JsonResult<UploadRecordResponse.UploadRecord> result;
            for (int i = 0; i < resultList.size(); i++) {
                result = resultList.get(i);
                // results carrying this error code are not taken as uploaded
                if (result != null && result.getData() != null
                        && result.getHr() != -2147471360) {
                    uploadedIds[i] = result.getData().getRecordId();
                }
            }

            StudyRecordUploadDao studyRecordUploadDao = getDao(StudyRecordUploadDao.class);
            studyRecordUploadDao.deleteStudyRecordUploads(uploadedIds);
        }
    }

    /**
     * Saves the current session with position 0 through the executor.
     */
    public void flushRecord() {
        uploadRecord(0);
    }

    /**
     * Saves the current session on the executor thread with the given position, then ends it. The
     * outer synchronized guards only the submission; the job takes the lock again when it runs.
     */
    public synchronized void uploadRecord(final int position) {
        Schedulers.from(executor).scheduleDirect(new Runnable() {

            @Override
            public void run() {
                // The lock is held while the row is inserted and the session is cleared, so no
                // start method can replace currentRecord in between.
                synchronized (StudyRecordManager.this) {
                final long elapsedTime = getElapsedTime();
                if (currentRecord != null && elapsedTime != 0) {
                    currentRecord.setPosition(position);
                    // End time is the server-based start plus the monotonic time elapsed, so
                    // device clock changes during the session do not affect it.
                    currentRecord.setEndTime(currentRecord.getStartTime() + elapsedTime);
                    // A clone is inserted so the stored row does not share state with any later
                    // change to currentRecord.
                    final StudyRecordUpload recordUpload = currentRecord.clone();

                    QuickStudyManager.getInstance().saveRecord(StudyRecordHelper.toDownloadRecord(recordUpload), true);
                    Observable.create(new ObservableOnSubscribe<Long>() {
                        @Override
                        public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                            // There are no schedulers on this chain, so the insert runs
                            // synchronously on the executor thread inside the lock.
                            emitter.onNext(getDao(StudyRecordUploadDao.class)
                                    .insertStudyRecordUpload(recordUpload));
                        }
                    }).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long l) {
                            // The session is ended only if the current record still has the saved
                            // copy's start time; this runs on both success and failure of the
                            // insert.
                            if (currentRecord != null && currentRecord.getStartTime() == recordUpload.getStartTime()) {
                                startTimeMillis = 0;
                                currentRecord = null;
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            if (currentRecord != null && currentRecord.getStartTime() == recordUpload.getStartTime()) {
                                startTimeMillis = 0;
                                currentRecord = null;
                            }
                        }
                    });
                }
                }
            }
        });
    }

    public void saveRecord() {
        createRecord(0);
    }

    /**
     * Saves the current session without ending it. Timing continues and currentRecord stays set,
     * so later saves extend the same session. Nothing is saved if no session is active or no time
     * has been measured.
     */
    public synchronized void createRecord(final int position) {
        long elapsedTime = getElapsedTime();
        if (currentRecord == null || elapsedTime == 0) {
            return;
        }

        currentRecord.setPosition(position);
        currentRecord.setEndTime(currentRecord.getStartTime() + elapsedTime);

        QuickStudyManager.getInstance().saveRecord(StudyRecordHelper.toDownloadRecord(currentRecord), true);
        final StudyRecordUpload record = currentRecord;
        // record keeps the identity of the live object for the id check below; recordUpload is the
        // snapshot that gets inserted.
        final StudyRecordUpload recordUpload = currentRecord.clone();
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Inserts a copy of currentRecord taken when the save was made.
                emitter.onNext(getDao(StudyRecordUploadDao.class)
                        .insertStudyRecordUpload(recordUpload));
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                synchronized (StudyRecordManager.this) {
                    // The returned row id is stored only if the same object is still current, so a
                    // session started meanwhile never receives another session's id. uploadIfDue
                    // depends on this id being non-zero.
                    if (currentRecord == record) {
                        record.setRecordId(aLong.intValue());
                    }
                }
            }
        }, new Consumer<Throwable>() {
            // Insert failures are ignored, and the record keeps its previous id.
            @Override
            public void accept(Throwable throwable) {}
        });
    }

    /**
     * Ends the active session and returns this page type's record map with the session already
     * included. With no active session it only loads the map.
     */
    public Observable<Map<String, List<BaseStudyRecord>>> getRecordMapAfterFlush(final int pageType) {
        final long elapsedTime = getElapsedTime();
        if (currentRecord == null || elapsedTime == 0) {
            return loadRecordMap(pageType);
        }

        // Position and end time are fixed when this method is called, not when the returned
        // Observable is subscribed.
        currentRecord.setPosition(0);
        currentRecord.setEndTime(currentRecord.getStartTime() + elapsedTime);

        return Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                // Unlike the other save paths, this inserts the live currentRecord rather than a
                // clone.
                emitter.onNext(getDao(StudyRecordUploadDao.class)
                        .insertStudyRecordUpload(currentRecord));
            }
        }).flatMap(new Function<Long, ObservableSource<Map<String, List<BaseStudyRecord>>>>() {
            @Override
            public ObservableSource<Map<String, List<BaseStudyRecord>>> apply(Long id) throws Exception {
                // The session is cleared only after the insert, and the map is loaded after that,
                // so the new row appears in it.
                currentRecord = null;
                startTimeMillis = 0;

                return loadRecordMap(pageType);
            }
        });
    }

    /**
     * Checks whether the current session has gone more than three minutes past its last saved end
     * time. If so and it has a stored row id, a fresh session copied from it is started.
     */
    public synchronized void uploadIfDue() {
        if (currentRecord != null) {
            long elapsedTime = getElapsedTime();
            long endTime = currentRecord.getStartTime() + elapsedTime;
            // more than three minutes past the last saved end time
            boolean isDue = (endTime - currentRecord.getEndTime()) > 3 * 60 * 1000L;
            if (isDue && currentRecord.getRecordId() != 0) {
                // Starting a copy resets the monotonic base and fetches a new server start time
                // for the new record.
                setCurrentRecord(new StudyRecordUpload(currentRecord));
            }
        }
    }

    /**
     * Runs the page-type upload with pageType 0.
     */
    public synchronized void uploadPendingCurrent() {
        uploadPending(0);
    }

    /**
     * Milliseconds since the session began on the monotonic clock, or 0 when no session is being
     * timed.
     */
    private long getElapsedTime() {
        return startTimeMillis == 0 ? 0 : SystemClock.elapsedRealtime() - startTimeMillis;
    }

    public void startRecordById(int contentId, int pageType) {
        startContentRecord(contentId + "", pageType);
    }

    /**
     * Replaces any current session; time measured for a previous one is not saved by these start
     * methods. The three start variants differ only in which identifying fields they set before
     * timing begins.
     */
    public synchronized void startContentRecord(String contentId, int pageType) {
        currentRecord = new StudyRecordUpload();
        currentRecord.setContentId(contentId);
        currentRecord.setContentType(pageType);
        recordStartTime();
    }

    public synchronized void startCourseRecord(String contentId, int pageType, String courseId) {
        currentRecord = new StudyRecordUpload();
        currentRecord.setContentId(contentId);
        currentRecord.setContentType(pageType);
        currentRecord.setCourseId(courseId);
        recordStartTime();
    }

    public synchronized void startSerialRecord(String contentId, String serialNum, int pageType) {
        currentRecord = new StudyRecordUpload();
        currentRecord.setContentId(contentId);
        currentRecord.setSerialNum(serialNum);
        currentRecord.setContentType(pageType);
        recordStartTime();
    }

    private void recordStartTime() {
        // The monotonic base is set at once. The server start time arrives later and is written to
        // the record that was current when timing started.
        startTimeMillis = SystemClock.elapsedRealtime();
        final StudyRecordUpload record = currentRecord;
        StudyRecordHelper.getServerTime()
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // A null or zero server time is replaced by the device clock.
                        if (aLong == null || aLong == 0) {
                            aLong = System.currentTimeMillis();
                        }
                        if (record != null) {
                            record.setStartTime(aLong);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // If server time lookup fails, the start time comes from ServerTime
                        // instead.
                        if (record != null) {
                            record.setStartTime(ServerTime.currentTime());
                        }
                    }
                });
    }

    /**
     * Clears only the record; startTimeMillis is left as is, and the null check in the save paths
     * keeps the old base from being used.
     */
    public synchronized void clearCurrent() {
        currentRecord = null;
    }
    
    /**
     * Adopts the given record as the current session and restarts timing, which overwrites its
     * start time once server time arrives.
     */
    public synchronized void setCurrentRecord(StudyRecordUpload currentRecord) {
        this.currentRecord = currentRecord;
        recordStartTime();
    }

    /**
     * Sets upload status to true with the current timestamp for the user's rows in the cached
     * school. Nothing happens without a cached course detail request or a logged-in user id.
     */
    public void syncLocalRecords() {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        int userId = UserManager.getInstance().getUserId();
        if (courseDetailRequest != null && userId != 0) {
            StudyRecordUploadDao studyRecordUploadDao = getDao(StudyRecordUploadDao.class);
            studyRecordUploadDao.updateUploadStatus(true, System.currentTimeMillis(), userId, courseDetailRequest.getSchoolId());
        }
    }

    /**
     * Sets upload status to the given value with the current timestamp for the user and the given
     * period id; nothing happens when the user id is 0.
     */
    public void syncRecordsForPeriod(int periodId, boolean status) {
        int userId = UserManager.getInstance().getUserId();
        if (userId != 0) {
            StudyRecordUploadDao studyRecordUploadDao = getDao(StudyRecordUploadDao.class);
            studyRecordUploadDao.updateUploadStatus(status, System.currentTimeMillis(), userId, periodId);
        }
    }

    /**
     * Uses the same user and course filters as getLocalRecords, applied to the downloaded-records
     * DAO.
     */
    public List<StudyRecordDownload> getDownloadedRecords(int pageType) {
        CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        StudyRecordDownloadDao studyRecordDownloadDao = getDao(StudyRecordDownloadDao.class);
        return studyRecordDownloadDao.loadStudyRecordDownloads(UserManager.getInstance().getUserId(),
                courseDetailRequest.getSchoolId(), courseDetailRequest.getClassId(),
                courseDetailRequest.getPeriodId(), courseDetailRequest.getCourseId(), pageType);
    }

    /**
     * Fetches and stores server records. The emitted list is ignored because storing happens
     * inside fetchDownloadedRecords.
     */
    public void downloadRecords() {
        fetchDownloadedRecords()
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<StudyRecordDownload>>() {
                    @Override
                    public void accept(List<StudyRecordDownload> studyRecordDownloads) {}
                }, Functions.ERROR_CONSUMER);
    }

    /**
     * Requests the cached course's records with no schedule or page type filter, stores the OK
     * results locally, and emits them.
     */
    private Observable<List<StudyRecordDownload>> fetchDownloadedRecords() {
        final CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        return requestRecords(courseDetailRequest.getSchoolId(), courseDetailRequest.getClassId(),
                courseDetailRequest.getCourseId(), courseDetailRequest.getPeriodId(), null, null)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(new Function<JsonResult<List<StudyRecordDownload>>,
                        ObservableSource<List<StudyRecordDownload>>>() {
                    @Override
                    public ObservableSource<List<StudyRecordDownload>> apply(
                            final JsonResult<List<StudyRecordDownload>> result) {
                        // Emits only when the result is OK, then completes. When the result is
                        // not OK, subscribers get only the completion.
                        return new Observable<List<StudyRecordDownload>>() {
                            @Override
                            protected void subscribeActual(
                                    Observer<? super List<StudyRecordDownload>> observer) {
                                // onSubscribe has to be called before any other signal under the
                                // Observer contract.
                                observer.onSubscribe(Disposables.empty());
                                if (result.isOk()) {
                                    List<StudyRecordDownload> records = result.getData();
                                    if (!ListUtil.isEmpty(records)) {
                                        for (StudyRecordDownload record : records) {
                                            // Each record is stamped with the current user and
                                            // cached period before storing, so the user and period
                                            // filters in getDownloadedRecords can match it.
                                            record.setUserId(UserManager.getInstance().getUserId());
                                            record.setPeriodId(courseDetailRequest.getPeriodId());
                                        }
                                        getDao(StudyRecordDownloadDao.class).insertStudyRecordDownloads(records);
                                    }
                                    observer.onNext(result.getData());
                                }
                                observer.onComplete();
                            }
                        };
                    }
                });
    }

    /**
     * Passes the arguments straight to the download endpoint; null values are passed through as
     * they are.
     */
    public Observable<JsonResult<List<StudyRecordDownload>>> requestRecords(Integer schoolId, Integer classId,
                                                                   String courseId, Integer periodId,
                                                                   String scheduleId, Integer pageType) {
        return ServiceFactory.getService(ApiService.class).downloadStudyRecord(schoolId, classId, courseId, periodId,
                scheduleId, pageType);
    }
}
