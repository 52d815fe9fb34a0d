/*
 * Callbacks that a ClassDetailPresenter uses to render the course detail screen. They cover
 * loading and refresh indicators, an advertisement, error and empty states, and one Courses entry
 * shown as available, unavailable, downloading or completed. Every course callback receives the
 * same GetClassDetailResponse.Periods.Courses type, so the view decides per state how that entry
 * is drawn.
 */
package elearning.qsxt.course.classdetail;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.AdvertisementResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;

/**
 * 课程详情
 */

public interface ClassDetailView extends BaseView<ClassDetailPresenter> {

    void showLoading();

    void hideLoading();

    void showAdvertisement(AdvertisementResponse response);

    //展示课程信息
    void showCourseInfo(GetClassDetailResponse.Periods.Courses courses);

    /**
     * 课程不可见
     */
    void showCourseUnavailable(GetClassDetailResponse.Periods.Courses courses);

    /**
     * 显示加载失败
     */
    void showError(ErrorResponse errorResponse);

    /**
     * 课程下载中
     */
    void showCourseDownloading(GetClassDetailResponse.Periods.Courses courses);

    /**
     * 显示数据为空刷新
     */
    void showEmptyView();

    void showCourseCompleted(GetClassDetailResponse.Periods.Courses courses);

    void setRefreshing(boolean refresh);
}
