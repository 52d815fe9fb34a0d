package elearning.qsxt.course.train.model;

import elearning.bean.response.CourseLiveResponse;

import java.util.List;

/**
 * The lesson videos of one day: the day (date, in milliseconds) and its videos.
 */
public class LessonDateVideo {

    private long date;
    private List<CourseLiveResponse> videoList;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public List<CourseLiveResponse> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<CourseLiveResponse> videoList) {
        this.videoList = videoList;
    }
}
