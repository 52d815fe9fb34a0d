/*
 * Records course-video watches as rows in the download-resource table and reads them back for the
 * current user. recordCourseVideo combines the video with the locally cached course detail request
 * and the current user id into a DownloadInfo, then inserts it on the io scheduler.
 * getWatchRecords returns a cold Observable that queries the same table with the current user id.
 * uploadWatchRecord inserts an already built record in the background.
 */
package elearning.qsxt.mine.download;

import com.obrario.libbase.bll.BaseService;

import elearning.SchedulerHelper;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.mine.download2.DownloadInfo;
import elearning.qsxt.mine.dao.DownloadResourceDao;
import elearning.qsxt.utils.LocalCacheUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 课程视频观看记录管理类
 */

public class CourseVideoHistoryManager extends BaseService {

    /**
     * 记录课程视频观看记录
     *
     * @param cv 视频model
     */
    public void recordCourseVideo(final CourseVideoResponse cv) {
        // The insert runs only once subscribe() is called at the end, on the io scheduler, and
        // subscribe() is given no error consumer, so an exception thrown here is passed to
        // RxJava's global error handler.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> e) throws Exception {
                // Course, class and school values come from this cached request rather than from
                // cv, so the record describes whichever course request was last cached.
                CourseDetailRequest courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.setFileName(cv.getName());
                downloadInfo.setTimestamp(System.currentTimeMillis());
                // Values are stored by position, and readers must use the same mapping: knowledge
                // id goes in total, video type in status, user id in state, course id in
                // description, parent id in grade, class id in courseId, school id in index,
                // school name in subtitle and class name in remark.
                downloadInfo.setTotal(cv.getKnowledgeId());
                // Concatenating with an empty string turns the id into the key, e.g. id 42 gives
                // key "42".
                downloadInfo.setKey(cv.getId() + "");
                downloadInfo.setStatus(cv.getType());
                downloadInfo.setCoverUrl(cv.getCoverImg());
                downloadInfo.setUrl(cv.getUrl());
                downloadInfo.setState(UserManager.getInstance().getUserId());
                downloadInfo.setDescription(courseDetailRequest.getCourseId());
                downloadInfo.setPlayUrl("");
                downloadInfo.setGrade(Integer.valueOf(cv.getParentId()));
                downloadInfo.setCourseId(courseDetailRequest.getClassId());
                downloadInfo.setIndex(courseDetailRequest.getSchoolId());
                downloadInfo.setSubtitle(courseDetailRequest.getSchoolName());
                downloadInfo.setRemark(courseDetailRequest.getClassName());
                getDao(DownloadResourceDao.class).insert(downloadInfo);
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe();
    }

    /**
     * 获取当前用户的课程视频观看记录
     *
     * @return 经过RxJava处理的Stream实例
     */
    public Observable<List<DownloadInfo>> getWatchRecords() {
        // Nothing runs until subscription, and no scheduler is set, so the DAO query runs on the
        // subscriber's thread unless the caller adds subscribeOn; it emits one list and never
        // completes.
        return Observable.create(new ObservableOnSubscribe<List<DownloadInfo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadInfo>> e) throws Exception {
                e.onNext(getDao(DownloadResourceDao.class).getDownloads(UserManager.getInstance().getUserId()));
            }
        });
    }

    /**
     * 将课程视频观看记录写入数据库
     *
     * @param downloadInfo 观看记录
     */
    public void uploadWatchRecord(final DownloadInfo downloadInfo) {
        // The given record is inserted on the io scheduler, and the empty error consumer drops any
        // failure, so the caller is never told whether the insert succeeded.
        Observable.just(downloadInfo)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .subscribe(new Consumer<DownloadInfo>() {
                    @Override
                    public void accept(DownloadInfo downloadInfo) throws Exception {
                        getDao(DownloadResourceDao.class).insertAll(downloadInfo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //do nothing
                    }
                });
    }

}
