package elearning.qsxt.utils.config.features.model;

/**
 * 学习状态：已学习的时长（分钟）
 */
public class StudyState {

    protected int studyTime;

    public int getStudyTime() {
        return studyTime;
    }
}
