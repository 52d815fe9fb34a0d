/*
 * Stores, lists and removes the current user's downloaded course media records through a
 * DownloadResourceDao taken from the base service. insertDownLoadResource copies fields from a
 * media response and from the locally cached course detail request into a new record and writes it
 * on an IO thread. deleteFromDb removes a record on an IO thread, and neither method reports
 * results or errors. getResourcesFromDb instead returns an Observable that queries only when
 * subscribed, on the subscriber's thread, and emits the list once without calling onComplete.
 */
package elearning.qsxt.mine.bll;

import com.obrario.libbase.bll.BaseService;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.mine.dao.DownloadResourceDao;
import elearning.qsxt.mine.model.DownloadResource;
import elearning.qsxt.mine.model.UserInfoRepository;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DownloadResourceService extends BaseService {

    /**
     * Returns at once, and the record is built and written later on an IO thread. Any exception
     * while building or writing, such as from a null cached request or a null media id, reaches
     * the empty error handler and nothing is written.
     */
    public void insertDownLoadResource(final CourseVideoResponse audioVideo) {
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
                DownloadResource downloadResource = new DownloadResource();
                downloadResource.setName(audioVideo.getName());
                downloadResource.setCreatedTime(System.currentTimeMillis());
                downloadResource.setKnowledgeId(audioVideo.getKnowledgeId());
                downloadResource.setContentId(audioVideo.getId().toString());
                downloadResource.setContentType(audioVideo.getType());
                downloadResource.setCoverImgUrl(audioVideo.getCoverImg());
                downloadResource.setUrl(audioVideo.getUrl());
                downloadResource.setUserId(UserInfoRepository.getInstance().getUserId());
                downloadResource.setCourseId(courseDetailRequest.getCourseId());
                downloadResource.setLocalPath(audioVideo.getVideoLocalPath());

                downloadResource.setParentId(audioVideo.getParentId());
                downloadResource.setClassId(courseDetailRequest.getClassId());
                downloadResource.setSchoolId(courseDetailRequest.getSchoolId());
                downloadResource.setSchoolName(courseDetailRequest.getSchoolName());
                downloadResource.setClassName(courseDetailRequest.getClassName());
                // The DAO inserts with INSERT OR REPLACE, so a record that collides with an
                // existing row on its key replaces that row, including its createdTime.
                getDao(DownloadResourceDao.class).insert(downloadResource);
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }

    public Observable<List<DownloadResource>> getResourcesFromDb() {
        return Observable.create(new ObservableOnSubscribe<List<DownloadResource>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadResource>> e) throws Exception {
                // No scheduler is applied here, so the query runs on whichever thread subscribes,
                // and callers choose it.
                e.onNext(getDao(DownloadResourceDao.class).getDownloadResource(UserInfoRepository.getInstance().getUserId()));
            }
        });
    }

    public void deleteFromDb(final DownloadResource downloadResource) {
        // The DAO deletes by matching eight stored key columns, so pass a record as read back from
        // getResourcesFromDb rather than one rebuilt with only some fields.
        Observable.just(downloadResource).subscribeOn(Schedulers.io()).subscribe(new Consumer<DownloadResource>() {
            @Override
            public void accept(DownloadResource downloadResource) throws Exception {
                getDao(DownloadResourceDao.class).delete(downloadResource);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
    }
}
