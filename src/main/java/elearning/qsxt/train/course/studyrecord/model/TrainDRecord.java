package elearning.qsxt.train.course.studyrecord.model;

/**
 * One row per video per schedule entry. Course and class fields repeat across the rows of one
 * download. The download parser never sets studentId.
 */
public class TrainDRecord {

    public String courseId; //课程ID
    public String courseName; //课程名称
    public String trainingClassId; //班级ID
    public String trainingClassName; //班级名称
    public String studentId; //学生ID
    public int teachScheduleId; // 教案ID
    public int totalDuration; // 课程内所有视频累计时长，单位为秒
    public int totalStudyTimes; // 课程内的所有视频的总点击次数
    public int videoId; //视频ID
    public int videoType; //视频类型
    public int duration; // 当前视频时长，单位为秒
    public int studyTimes; // 当前视频点击次数
    public long lastStudyTime; // 当前视频最后一次点击的毫秒数，时间戳格式
}
