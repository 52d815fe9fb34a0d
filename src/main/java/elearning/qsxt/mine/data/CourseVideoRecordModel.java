/*
 * Stores and reads per-user video records through a DownloadResourceDao obtained from the
 * inherited service locator. saveCourseVideo combines a CourseVideoResponse, the cached course
 * detail request and the current user id into a DownloadResource, then inserts it on an io
 * scheduler without waiting. uploadRecord removes a given record in the same asynchronous way.
 * loadVideoRecords returns a stream that does nothing until the caller subscribes. All of these
 * look up the user id through UserInfoManager.
 */
package elearning.qsxt.mine.data;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.instance.ServiceLocator;

import elearning.SchedulerHelper;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.mine.model.DownloadResource;
import elearning.qsxt.mine.model.UserInfoManager;
import elearning.qsxt.mine.repository.DownloadResourceDao;
import elearning.qsxt.utils.LocalCacheUtils;

import java.util.List;

public class CourseVideoRecordModel extends ServiceLocator {

    public void saveCourseVideo(CourseVideoResponse res) {
        final CourseVideoResponse response = res;
        // The emitter never emits or completes, so the insert is the only effect and the caller
        // gets no result or error signal.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) {
                // The cache is read when the subscription runs on the scheduler thread, not when
                // saveCourseVideo is called, so the cache state at that moment decides the class
                // and school fields.
                CourseDetailRequest request = LocalCacheUtils.getCourseDetailRequest();
                DownloadResource resource = new DownloadResource();
                resource.setName(response.getName());
                resource.setCreatedTime(System.currentTimeMillis());
                resource.setKnowledgeId(response.getKnowledgeId());
                resource.setContentId(response.getId().toString());
                resource.setContentType(response.getType());
                resource.setCoverImgUrl(response.getCoverImg());
                resource.setUrl(response.getUrl());
                // Ties the record to the signed-in user; loadVideoRecords filters on this same id.
                resource.setUserId(UserInfoManager.getInstance().getUserId());
                resource.setCourseName(request.getCourseId());
                resource.setLocalPath("");
                resource.setParentId(response.getParentId());
                resource.setClassId(request.getClassId());
                resource.setSchoolId(request.getSchoolId());
                resource.setSchoolName(request.getSchoolName());
                resource.setClassName(request.getClassName());
                DownloadResourceDao dao = (DownloadResourceDao) locate(DownloadResourceDao.class);
                dao.insert(resource);
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io())).subscribe();
    }

    public Observable<List<DownloadResource>> loadVideoRecords() {

        // The DAO is queried only on subscribe, once per subscriber. No scheduler is set here, so
        // the query runs on the subscribing thread unless the caller adds subscribeOn.
        return Observable.create(new ObservableOnSubscribe<List<DownloadResource>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadResource>> emitter) {
                DownloadResourceDao dao = (DownloadResourceDao) locate(DownloadResourceDao.class);
                // Emits one list and never calls onComplete, so operators that wait for completion
                // will not finish.
                emitter.onNext(dao.loadByUserId(UserInfoManager.getInstance().getUserId()));
            }
        });

    }

    public void uploadRecord(DownloadResource res) {
        final DownloadResource resource = res;
        // The consumer deletes the record from the DAO on the io scheduler, and this method
        // returns before the delete runs.
        Observable.just(resource).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(new Consumer<DownloadResource>() {
                    @Override
                    public void accept(DownloadResource resource) {
                        deleteRecord(resource);
                    }

                    private void deleteRecord(DownloadResource resource) {
                        DownloadResourceDao dao = (DownloadResourceDao) locate(DownloadResourceDao.class);
                        // The DAO delete takes an array, so the single record is wrapped in one.
                        dao.delete(new DownloadResource[]{resource});
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    // Errors are ignored.
                    private void handleError(Throwable t) {
                    }
                });
    }
}
