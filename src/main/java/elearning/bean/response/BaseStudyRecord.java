package elearning.bean.response;

import elearning.qsxt.utils.util.ObjectUtil;

import java.io.Serializable;

/**
 * Shared base for study records. Its fields are public, so subclasses such as CourseLiveResponse
 * can read id directly and bypass getId.
 */
public class BaseStudyRecord implements Serializable {
    public Integer id;
    public Long studyDuration;
    //是否是上次学习记录
    public boolean isLastStudyRecord;

    public Integer getId() {
        return ObjectUtil.orZeroInt(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getStudyDuration() {
        return ObjectUtil.orZeroLong(studyDuration);
    }

    public void setStudyDuration(Long studyDuration) {
        this.studyDuration = studyDuration;
    }

    public boolean isLastStudyRecord() {
        return isLastStudyRecord;
    }

    public void setLastStudyRecord(boolean lastStudyRecord) {
        isLastStudyRecord = lastStudyRecord;
    }
}
