/*
 * Wraps the replay list of the find schedule. Each VideoSvcData carries a schedule entry, course,
 * cover, a playback address in url and a browse count. As with the live and trailer lists, fields
 * are read-only once Gson fills them. A missing list reads as null, so callers must check before
 * iterating.
 */
package elearning.qsxt.degree.find.live.model;

import java.util.List;

/**
 * 发现课表中的回放列表（由 Gson 解析）
 */
public class VideoModel {
    private List<VideoSvcData> videoSvcDatas;

    public List<VideoSvcData> getVideoSvcDatas() {
        return videoSvcDatas;
    }

    /**
     * 一段回放视频
     */
    public static class VideoSvcData {
        private String scheduleId;
        private String scheduleName;
        private String scheduleCoverImageUrl;
        private String courseId;
        private String url;
        private int browseCount;

        public String getScheduleId() {
            return scheduleId;
        }

        public String getScheduleName() {
            return scheduleName;
        }

        public String getScheduleCoverImageUrl() {
            return scheduleCoverImageUrl;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getUrl() {
            return url;
        }

        public int getBrowseCount() {
            return browseCount;
        }
    }
}
