package elearning.qsxt.train.course.studyrecord.model;

public class TrainURecord {

    public String courseId; //课程ID
    public String trainingClassId; //班级ID
    public String teachScheduleId; //教案ID
    public String studentId; //学生ID
    public String schoolId; //学校ID
    public int videoId; //视频ID
    public int videoType; //视频类型
    public int playerProgress; // 视频播放结束的进度，单位为秒
    public long startTime; // 视频开始播放的时间, 毫秒的时间戳
    public long endTime; // 视频结束点击的时间，毫秒的时间戳

    /**
     * Zero in both times means not started or not ended. Saving requires a non-zero startTime
     * earlier than endTime.
     */
    public TrainURecord() {
        startTime = 0;
        endTime = 0;
    }
}
