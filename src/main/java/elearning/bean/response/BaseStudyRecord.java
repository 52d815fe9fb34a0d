/*
 * Serializable holder for a study record's id, duration and last-record flag; id and duration
 * getters pass stored values through DomainUtil helpers, while setters store values unchanged.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;

public class BaseStudyRecord implements Serializable {
    /**
     * Public fields: reading them directly skips the DomainUtil conversion the getters apply.
     */
    public Integer id;
    public Long studyDuration;
    //是否是上次学习记录
    public boolean isLastStudyRecord;

    public Integer getId() {
        return DomainUtil.getSafeInteger(id);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Long getStudyDuration() {
        return DomainUtil.getSafeLong(studyDuration);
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
