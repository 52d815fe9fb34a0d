/*
 * Groups the lesson videos that fall on one day under that day's date.
 */
package elearning.qsxt.train.study.model;

import java.util.List;

/**
 * 某一天（date，当天零点的毫秒数）的课堂视频
 */
public class LessonDateVideo {
    /**
     * A boxed Long, so it can be null when unset; unboxing a null value throws.
     */
    private Long date;
    private List<LessonVideo> videoList;

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public List<LessonVideo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<LessonVideo> videoList) {
        this.videoList = videoList;
    }
}
