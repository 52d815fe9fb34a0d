/*
 * Callbacks that hand a loaded video list to the view or report a load error message.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CourseVideoResponse;

import java.util.List;

public interface VideoListView extends BaseView<VideoListPresenter> {
    void showVideoList(List<CourseVideoResponse> list);
    void showVideoListError(String message);
}
