/*
 * Wraps the upcoming-session list of the find schedule. Each TrailerSvcData gives a schedule
 * entry, course, cover, student count and focus code. Fields are read-only after Gson parsing, and
 * a missing list reads as null.
 */
package elearning.qsxt.degree.find.live.model;

import java.util.List;

/**
 * 发现课表中的预告列表（由 Gson 解析）
 */
public class TrailerModel {
    private List<TrailerSvcData> trailerSvcDatas;

    public List<TrailerSvcData> getTrailerSvcDatas() {
        return trailerSvcDatas;
    }

    /**
     * 一场预告；focus 为 1 表示已关注
     */
    public static class TrailerSvcData {
        private String scheduleId;
        private String scheduleName;
        private String scheduleCoverImageUrl;
        private String courseId;
        private int studentCount;
        /**
         * An int rather than a boolean, so callers compare it with 1. A missing value reads as 0.
         */
        private int focus;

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

        public int getStudentCount() {
            return studentCount;
        }

        public int getFocus() {
            return focus;
        }
    }
}
