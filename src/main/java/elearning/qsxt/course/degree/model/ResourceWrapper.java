/*
 * A mutable holder that pairs a course video with its download state and progress, both stored as
 * plain ints set by callers. No value checks or range limits are applied to either.
 */
package elearning.qsxt.course.degree.model;

import elearning.bean.response.CourseVideoResponse;

public class ResourceWrapper {

    private CourseVideoResponse video;

    /**
     * 下载状态
     */
    private int downloadState;

    /**
     * 进度
     */
    private int progress;


    /**
     * Only the video and state are set here; progress stays at 0 until setProgress is called.
     */
    public ResourceWrapper(CourseVideoResponse video, int downloadState) {
        this.video = video;
        this.downloadState = downloadState;
    }

    public CourseVideoResponse getVideo() {
        return video;
    }

    public void setVideo(CourseVideoResponse video) {
        this.video = video;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

}
