/*
 * Holds the user, school, class and course ids set by bindCourse and uses them as the key for
 * AnswerRecord rows read and written through AnswerRecordDao. It also keeps one open record, which
 * startRecord creates when an audio item begins and finishRecord saves asynchronously with the
 * played time. The media binder and a page tag are stored here for other callers to share.
 */
package elearning.qsxt.course.boutique.teachercert.bll;

import elearning.SchedulerHelper;
import elearning.bean.request.CourseDetailRequest;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.learning.model.AnswerRecord;
import elearning.qsxt.course.learning.repository.AnswerRecordDao;

import com.obrario.libbase.bll.BaseService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class StudyRecordManager extends BaseService {
    /**
     * These stay 0 or null until bindCourse, and every query uses them.
     */
    private int userId,schoolId,classId;
    private String courseId;
    private AnswerRecord currentRecord;
    private MediaService.AudioBinder audioBinder;
    private String tag = "";

    public AnswerRecord queryStudyRecord() {
        return getDao(AnswerRecordDao.class).findOne(userId,schoolId,classId, courseId);
    }

    public AnswerRecord createRecord() {
        AnswerRecord record = new AnswerRecord();
        // The context ids go into the fields named correctCount, blankCount, totalScore and
        // answerText, the same way startRecord does it.
        record.setCorrectCount(userId);
        record.setBlankCount(schoolId);
        record.setTotalScore(classId);
        record.setAnswerText(courseId);
        return record;
    }

    public Observable<AnswerRecord[]> observeRecords() {
        // Runs the query on each subscription and emits one array without completing.
        return Observable.create(new ObservableOnSubscribe<AnswerRecord[]>() {
            @Override
            public void subscribe(ObservableEmitter<AnswerRecord[]> e) {
                e.onNext(getDao(AnswerRecordDao.class)
                        .queryArray(userId, schoolId, classId, courseId));
            }
        });
    }

    /**
     * 设置需要查询的内容
     *
     * @param request 查询内容
     */
    public void bindCourse(CourseDetailRequest request) {
        schoolId = request.getSchoolId();
        classId = request.getClassId();
        courseId = request.getCourseId();
        userId = UserManager.getInstance().getUserId();
    }

    public void finishRecord(int timestamp) {
        if (currentRecord != null) {
            // A zero or negative time drops the record unsaved. MediaService passes the player
            // position in milliseconds.
            if (timestamp > 0) {
                currentRecord.setSpentSeconds(timestamp);
                saveRecordAsync(currentRecord);
            }
            currentRecord = null;
        }
    }

    public MediaService.AudioBinder getMediaService() {
        return audioBinder;
    }

    public AnswerRecord getCachedRecord() {
        return currentRecord;
    }

    public void startRecord(String remark, int knowledgeId, int cardType) {
        // Replaces any open record without saving it. The status field holds the knowledge id and
        // limitSeconds holds the card type.
        currentRecord = new AnswerRecord();
        currentRecord.setCorrectCount(userId);
        currentRecord.setBlankCount(schoolId);
        currentRecord.setTotalScore(classId);
        currentRecord.setAnswerText(courseId);
        currentRecord.setRemark(remark);
        currentRecord.setStatus(knowledgeId);
        currentRecord.setLimitSeconds(cardType);
        currentRecord.setSubmitTime(System.currentTimeMillis());
        currentRecord.setRank(1);
    }

    public String getTag() {
        return tag;
    }

    public void saveRecords(AnswerRecord[] records) {
        // Calls deleteAll on the given records.
        getDao(AnswerRecordDao.class).deleteAll(records);
    }

    public void saveRecordList(List<AnswerRecord> list) {
        getDao(AnswerRecordDao.class).insertAll(list);
    }

    // inserts the record, or updates time and duration of an already stored one
    private void saveRecordAsync(final AnswerRecord record) {
        Observable.create(new ObservableOnSubscribe<AnswerRecord>() {
            @Override
            public void subscribe(ObservableEmitter<AnswerRecord> e) {
                // Matches on the context plus knowledge id and remark. The fields are read when
                // the job runs on the io scheduler, not when it is queued. An existing row keeps
                // its other fields.
                AnswerRecord old = getDao(AnswerRecordDao.class)
                        .findByKeys(userId, schoolId, classId, courseId, record.getStatus(), record.getRemark());
                if (old == null) {
                    getDao(AnswerRecordDao.class).insert(record);
                } else {
                    old.setSubmitTime(record.getSubmitTime());
                    old.setSpentSeconds(record.getSpentSeconds());
                    getDao(AnswerRecordDao.class).update(old);
                }
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe();
    }

    public List<AnswerRecord> queryRecords(int status) {
        return getDao(AnswerRecordDao.class).queryPage(userId,schoolId,classId,courseId,status);
    }

    public List<AnswerRecord> queryAllRecords() {
        // Like queryRecords but through queryList, with status fixed at 1.
        return getDao(AnswerRecordDao.class).queryList(userId,schoolId,classId,courseId,1);
    }

    public void setMediaService(MediaService.AudioBinder audioBinder) {
        this.audioBinder = audioBinder;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
