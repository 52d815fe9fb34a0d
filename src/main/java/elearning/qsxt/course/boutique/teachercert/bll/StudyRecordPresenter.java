/*
 * Keeps one user's course context and uses it to build, save and look up ExerciseDataHolder study
 * records through RecordDao. setCourseDetail must run first, because every record built here and
 * every DAO lookup is scoped by the user, school, class and course ids it stores. A session runs
 * from startRecord to finishRecord, which keeps the single current record and saves it only if a
 * positive count was reached. saveRecord writes on a background scheduler, while the query methods
 * run on the caller's thread.
 */
package elearning.qsxt.course.boutique.teachercert.bll;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.instance.ServiceLocator;

import elearning.SchedulerHelper;
import elearning.bean.request.CourseDetailRequest;
import elearning.qsxt.course.boutique.teachercert.dao.RecordDao;
import elearning.qsxt.course.boutique.teachercert.model.ExerciseDataHolder;
import elearning.qsxt.mine.model.UserInfoManager;

import java.util.List;

public class StudyRecordPresenter extends ServiceLocator {

    private String tag = "";
    private int userId;
    private String courseId;
    private int classId;
    private int schoolId;
    private ExerciseDataHolder currentRecord;
    public MediaService.MediaBinder binder;


    /**
     * The user id is read from UserInfoManager at this call, so a later change of user is not seen
     * until this runs again.
     */
    public void setCourseDetail(CourseDetailRequest detailRequest) {
        schoolId = detailRequest.getSchoolId();
        classId = detailRequest.getClassId();
        courseId = detailRequest.getCourseId();
        userId = UserInfoManager.getInstance().getUserId();
    }

    /**
     * Overwrites any unfinished current record without saving it. The context ids, the content,
     * knowledgeId (via setStatus), the index and the start time are stored, and STATE_READY is
     * stored via setCurrentPage.
     */
    public void startRecord(String content, int knowledgeId, int index) {
        currentRecord = new ExerciseDataHolder();
        currentRecord.setTotalPages(userId);
        currentRecord.setQuestionType(schoolId);
        currentRecord.setScore(classId);
        currentRecord.setTitle(courseId);
        currentRecord.setContent(content);
        currentRecord.setStatus(knowledgeId);
        currentRecord.setIndex(index);
        currentRecord.setTimestamp(System.currentTimeMillis());
        currentRecord.setCurrentPage(ExerciseDataHolder.STATE_READY);
    }

    /**
     * Only the four context ids are set; content, timestamp and count stay unset for the caller to
     * fill.
     */
    public ExerciseDataHolder createRecord(){
        ExerciseDataHolder record = new ExerciseDataHolder();
        record.setTotalPages(userId);
        record.setQuestionType(schoolId);
        record.setScore(classId);
        record.setTitle(courseId);
        return record;
    }

    /**
     * A count of zero or less discards the session, while finishRecord(3) saves it with count 3.
     * The record is cleared in both cases, so a second call does nothing.
     */
    public void finishRecord(int count) {
        if (currentRecord != null) {
            if (count > 0) {
                currentRecord.setCount(count);
                saveRecord(currentRecord);
            }
            currentRecord = null;
        }
    }

    public ExerciseDataHolder getCurrentRecord() {
        return currentRecord;
    }

    /**
     * The query runs on whichever thread subscribes, once per subscription, and emits a single
     * array.
     */
    public Observable<ExerciseDataHolder[]> fetchRecords() {
        return Observable.create(new ObservableOnSubscribe<ExerciseDataHolder[]>() {
            @Override
            public void subscribe(ObservableEmitter<ExerciseDataHolder[]> emitter) {
                emitter.onNext(locate(RecordDao.class).findDrafts(userId, schoolId, classId, courseId));
            }
        });
    }

    public ExerciseDataHolder queryRecord() {
        return locate(RecordDao.class).findLatest(userId, schoolId, classId, courseId);
    }

    public void saveRecords(ExerciseDataHolder[] records) {
        locate(RecordDao.class).delete(records);
    }

    public void saveRecordList(final List<ExerciseDataHolder> historyRecords) {
        locate(RecordDao.class).insertAll(historyRecords);
    }

    /**
     * Returns before the write is done. An existing row is matched by the context ids plus the
     * record's status and content. On a match only the timestamp and count are copied onto it;
     * otherwise the whole record is inserted.
     */
    public void saveRecord(final ExerciseDataHolder record) {
        Observable.create(new ObservableOnSubscribe<ExerciseDataHolder>() {
            @Override
            public void subscribe(ObservableEmitter<ExerciseDataHolder> emitter) {
                ExerciseDataHolder holder = locate(RecordDao.class).findAttributionRecord(userId, schoolId, classId, courseId, record.getStatus(), record.getContent());
                if (holder == null) {
                    locate(RecordDao.class).insert(record);
                } else {
                    holder.setTimestamp(record.getTimestamp());
                    holder.setCount(record.getCount());
                    locate(RecordDao.class).update(holder);
                }
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io())).subscribe();
    }

    public List<ExerciseDataHolder> queryRecordList(int resType) {
        return locate(RecordDao.class).findListByAttribution(userId, schoolId, classId, courseId, resType);
    }

    public List<ExerciseDataHolder> fetchAllRecords() {
        // STATE_RUNNING is passed as the type filter, so only records stored with that value are
        // returned.
        return locate(RecordDao.class).findByResType(userId, schoolId, classId, courseId, ExerciseDataHolder.STATE_RUNNING);
    }

    public void setBinder(MediaService.MediaBinder binder) {
        this.binder = binder;
    }

    public MediaService.MediaBinder getBinder() {
        return binder;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
