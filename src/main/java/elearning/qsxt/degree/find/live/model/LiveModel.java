/*
 * Wraps the list of live sessions in the find schedule. Each LiveSvcData names its schedule entry
 * and course, and carries a cover, an RTMP play address, a status, a room id and an online count.
 * All fields are read-only once Gson fills them, and the list is null when the JSON has no
 * liveSvcDatas key.
 */
package elearning.qsxt.degree.find.live.model;

import java.util.List;

/**
 * 发现课表中的直播列表（由 Gson 解析）
 */
public class LiveModel {
    private List<LiveSvcData> liveSvcDatas;

    public List<LiveSvcData> getLiveSvcDatas() {
        return liveSvcDatas;
    }

    /**
     * 一场直播；status 见 FindParams.LIVE_STATUS
     */
    public static class LiveSvcData {
        /**
         * The schedule id identifies the entry and courseId links it to a course. Both are strings
         * that stay null if absent.
         */
        private String scheduleId;
        private String scheduleName;
        private String scheduleCoverImageUrl;
        private String courseId;
        private String rtmpPlayUrl;
        private int status;
        private String roomId;
        /**
         * Absent counts read as 0, so 0 does not distinguish an empty room from a missing field.
         */
        private int onlineCount;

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

        public String getRtmpPlayUrl() {
            return rtmpPlayUrl;
        }

        public int getStatus() {
            return status;
        }

        public String getRoomId() {
            return roomId;
        }

        public int getOnlineCount() {
            return onlineCount;
        }
    }
}
