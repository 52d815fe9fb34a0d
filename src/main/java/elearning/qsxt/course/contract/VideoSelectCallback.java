/*
 * Callback told when a video is chosen or when the choice is reset.
 */
package elearning.qsxt.course.contract;

import elearning.bean.response.CourseVideoResponse;

public interface VideoSelectCallback {
    void onVideoSelected(CourseVideoResponse item);
    void onVideoReset();
}
