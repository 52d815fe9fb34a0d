/*
 * Callback fired when a lesson's live-status check is tapped, receiving the lesson view and its
 * live data.
 */
package elearning.qsxt.course.train.listener;

import elearning.bean.response.CourseLiveResponse;
import elearning.qsxt.course.train.view.LessonVideoView;

/**
 * 查看直播状态
 */

public interface CheckLiveStatusListener {
    void onCkeckLiveStatusClick(LessonVideoView view, CourseLiveResponse liveResponse);
}
