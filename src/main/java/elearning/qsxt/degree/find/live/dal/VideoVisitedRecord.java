/*
 * Maps one viewing session of a live broadcast or replay to video_visited_record through ORMLite.
 * It records who watched (user and school), which course and video, the session type, an upload
 * flag, and start and end spans. Each field is a plain column set through its setter.
 */
package elearning.qsxt.degree.find.live.dal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 直播、回放的观看记录（表 video_visited_record）；is_upload 为 "1" 表示待上传
 */
@DatabaseTable(tableName = "video_visited_record")
public class VideoVisitedRecord {
    /**
     * Generated on insert, so each saved session becomes its own row even when all other columns
     * repeat.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "user_id")
    private String userId;
    @DatabaseField(columnName = "school_id")
    private String schoolId;
    @DatabaseField(columnName = "course_id")
    private String courseId;
    @DatabaseField(columnName = "video_id")
    private String videoId;
    /**
     * A free string column; its values are not checked here.
     */
    @DatabaseField(columnName = "type")
    private String type;
    /**
     * Kept as a String column rather than a boolean, so any text can be stored. isUpload has a
     * setter and no getter.
     */
    @DatabaseField(columnName = "is_upload")
    private String isUpload;
    /**
     * The start and end are separate longs with no unit fixed here. Nothing checks that the end is
     * not earlier than the start.
     */
    @DatabaseField(columnName = "start_time_span")
    private long startTimeSpan;
    @DatabaseField(columnName = "end_time_span")
    private long endTimeSpan;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsUpload(String isUpload) {
        this.isUpload = isUpload;
    }

    public long getStartTimeSpan() {
        return startTimeSpan;
    }

    public void setStartTimeSpan(long startTimeSpan) {
        this.startTimeSpan = startTimeSpan;
    }

    public long getEndTimeSpan() {
        return endTimeSpan;
    }

    public void setEndTimeSpan(long endTimeSpan) {
        this.endTimeSpan = endTimeSpan;
    }
}
