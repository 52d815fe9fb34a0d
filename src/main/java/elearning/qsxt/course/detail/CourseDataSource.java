/*
 * Loads and saves course detail records through CourseDetailDao, keyed by the signed-in user's id
 * and the school, class, period and course ids from the cached course detail request. Both methods
 * read the user from UserManager and the request from LocalCacheUtils, so both must already be set
 * before either method is called.
 */
package elearning.qsxt.course.detail;

import elearning.bean.request.CourseDetailRequest;
import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.coursecommon.model.CourseItemInfo;
import elearning.qsxt.course.storage.CourseDetailDao;
import elearning.qsxt.utils.LocalCacheUtils;

import com.obrario.libbase.bll.BaseService;

import io.reactivex.Single;

public class CourseDataSource extends BaseService {

    public Single<CourseItemInfo> loadCourseDetail() {
        GetUserInfoResponse getUserInfo = UserManager.getInstance().getUserInfoDetail();
        CourseDetailRequest detailRequest = LocalCacheUtils.getCourseDetailRequest();
        return getDao(CourseDetailDao.class).loadCourseDetail(getUserInfo.getId(), detailRequest.getSchoolId()
                , detailRequest.getClassId(), detailRequest.getPeriodId(), detailRequest.getCourseId());
    }

    public void uploadRecord(String url) {
        CourseItemInfo courseItemInfo = new CourseItemInfo();
        GetUserInfoResponse getUserInfo = UserManager.getInstance().getUserInfoDetail();
        CourseDetailRequest detailRequest = LocalCacheUtils.getCourseDetailRequest();
        // The ids are stored in fields whose names do not describe them: user id goes in count,
        // class id in status, course id in title, period id in position, and school id in total.
        // Any reader of the saved record has to use this same mapping.
        courseItemInfo.setCount(getUserInfo.getId());
        courseItemInfo.setStatus(detailRequest.getClassId());
        courseItemInfo.setTitle(detailRequest.getCourseId());
        courseItemInfo.setPosition(detailRequest.getPeriodId());
        courseItemInfo.setTotal(detailRequest.getSchoolId());
        courseItemInfo.setUrl(url);
        getDao(CourseDetailDao.class).saveCourseDetail(courseItemInfo);
    }
}
