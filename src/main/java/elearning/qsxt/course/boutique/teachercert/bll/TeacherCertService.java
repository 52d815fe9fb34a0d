/*
 * Builds and stores study records within one user, school, class and course scope. initParameter
 * captures that scope and createRecord starts a pending record. saveRecord stamps the pending
 * record with a time point and writes it on the io scheduler, either inserting it or updating the
 * matching stored record. The other methods read, insert or delete records through RecordDao in
 * the same scope, and the service also holds a MediaService binder for callers.
 */
package elearning.qsxt.course.boutique.teachercert.bll;

import com.obrario.libbase.bll.BaseService;

import elearning.bean.request.CourseDetailRequest;
import elearning.qsxt.course.boutique.teachercert.bean.RecordDb;
import elearning.qsxt.course.boutique.teachercert.dal.RecordDao;
import elearning.qsxt.mine.model.UserInfoRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class TeacherCertService extends BaseService {

    public MediaService.MyBinder mMyBinder;

    /**
     * Scope values filled by initParameter; until it is called they are 0, and every record built
     * and query run here uses them.
     */
    private int schoolId;
    private int classId;
    private int courseId;
    private int userId;

    /**
     * The record started by createRecord and awaiting saveRecord; null when none is pending.
     */
    private RecordDb curRecordDb;

    public void initParameter(CourseDetailRequest courseDetailRequest) {
        schoolId = courseDetailRequest.getSchoolId();
        classId = courseDetailRequest.getClassId();
        courseId = courseDetailRequest.getCourseId();
        userId = UserInfoRepository.getInstance().getUserId();
    }

    /**
     * Replaces any pending record without saving it; the creation time is taken now, not when the
     * record is saved.
     */
    public void createRecord(String id, int attributionResId, int resType) {
        curRecordDb = new RecordDb();
        curRecordDb.setUserId(userId);
        curRecordDb.setSchoolId(schoolId);
        curRecordDb.setClassId(classId);
        curRecordDb.setCourseId(courseId);
        curRecordDb.setResId(id);
        curRecordDb.setAttributionResId(attributionResId);
        curRecordDb.setResType(resType);
        curRecordDb.setCreateTime(System.currentTimeMillis());
        curRecordDb.setSaveType(RecordDb.RECORD);
    }

    /**
     * Only the scope fields are set; the resource and time fields keep the values RecordDb starts
     * with.
     */
    public RecordDb getNewRecord() {
        RecordDb recommend = new RecordDb();
        recommend.setUserId(userId);
        recommend.setSchoolId(schoolId);
        recommend.setClassId(classId);
        recommend.setCourseId(courseId);
        return recommend;
    }

    /**
     * A timePoint of 0 or less discards the pending record without writing it. Either way the slot
     * is cleared, so createRecord followed by saveRecord(0) writes nothing.
     */
    public void saveRecord(int timePoint) {
        if (curRecordDb != null) {
            if (timePoint > 0) {
                curRecordDb.setTimePoint(timePoint);
                updateKnowlRecordDb(curRecordDb);
            }

            curRecordDb = null;
        }
    }

    public RecordDb getCurRecord() {
        return curRecordDb;
    }

    /**
     * The DAO query runs at subscription time, on the subscriber's thread unless a scheduler is
     * applied, and emits one array.
     */
    public Observable<RecordDb[]> getRecommentIds() {
        return Observable.create(new ObservableOnSubscribe<RecordDb[]>() {
            @Override
            public void subscribe(ObservableEmitter<RecordDb[]> emitter) throws Exception {
                emitter.onNext(getDao(RecordDao.class).getRecomments(userId, schoolId, classId, courseId));
            }
        });
    }

    /**
     * Runs synchronously on the calling thread, unlike updateKnowlRecordDb.
     */
    public RecordDb getLastRecord() {
        return getDao(RecordDao.class).getLastRecord(userId, schoolId, classId, courseId);
    }

    public void deleteRecommend(RecordDb[] recordDbs) {
        getDao(RecordDao.class).deleteRecord(recordDbs);
    }

    public void insertRecommend(List<RecordDb> recordDbs) {
        getDao(RecordDao.class).insert(recordDbs);
    }

    /**
     * Looks up a stored record with the same scope, attribution id and resource id. If none is
     * found, the given record is inserted. Otherwise only its creation time and time point are
     * copied onto the stored record, so a repeat save for a resource updates it instead of adding
     * another.
     */
    public void updateKnowlRecordDb(final RecordDb recordDb) {
        Observable.create(new ObservableOnSubscribe<RecordDb>() {
            @Override
            public void subscribe(ObservableEmitter<RecordDb> e) throws Exception {
                RecordDb oldRecord = getDao(RecordDao.class).getKnowlRecord(userId, schoolId, classId, courseId,
                        recordDb.getAttributionResId(), recordDb.getResId());
                if (oldRecord == null) {
                    getDao(RecordDao.class).insert(recordDb);
                } else {
                    oldRecord.setCreateTime(recordDb.getCreateTime());
                    oldRecord.setTimePoint(recordDb.getTimePoint());
                    getDao(RecordDao.class).update(oldRecord);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe();
    }

    public List<RecordDb> getKnowlRecords(int attributionResId) {
        return getDao(RecordDao.class).getKnowlRecordList(userId, schoolId, classId, courseId, attributionResId);
    }

    public void deleteKnowlRcords(List<RecordDb> recordDbs) {
        getDao(RecordDao.class).deleteKnowlRcords(recordDbs);
    }

    public List<RecordDb> getAudioRecord() {
        return getDao(RecordDao.class).getAudioRecord(userId, schoolId, classId, courseId, RecordDb.AUDIO);
    }

    public void setBinder(MediaService.MyBinder binder) {
        mMyBinder = binder;
    }

    public MediaService.MyBinder getBinder() {
        return mMyBinder;
    }
}
