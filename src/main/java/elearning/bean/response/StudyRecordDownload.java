/*
 * Holds a study record that Gson reads from and writes to JSON, extending BaseStudyRecord with
 * class id, position, counts and a total duration. Two getters scale the stored duration by 1000
 * on the way out, while the setter and the plain getter work in the unscaled unit.
 */
package elearning.bean.response;

import com.google.gson.Gson;

import elearning.bean.request.BaseStudyRecord;

public class StudyRecordDownload extends BaseStudyRecord {

    private String serialNum;
    private int userClassId;
    /**
     * Kept in the unit the setter receives; only the two scaled getters multiply it, and a value
     * above Long.MAX_VALUE / 1000 would overflow there.
     */
    private long totalstudyDuration;
    private int lastStudyPosition;
    private int studyTimes;
    private int pageType;
    private long lastStudyTime;

    /**
     * Any parse failure, such as malformed JSON, is swallowed and returned as null, so callers
     * must null-check the result.
     */
    public static StudyRecordDownload fromJson(String json) {
        try {
            return new Gson().fromJson(json, StudyRecordDownload.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overrides the base duration with the total scaled by 1000, e.g. a stored 90 gives 90000, the
     * same value getStudyDurationInMS returns.
     */
    @Override
    public long getDuration() {
        return totalstudyDuration * 1000;
    }

    public int getLastStudyPosition() {
        return lastStudyPosition;
    }

    public long getLastStudyTime() {
        return lastStudyTime;
    }

    public int getPageType() {
        return pageType;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public long getStudyDurationInMS() {
        return totalstudyDuration * 1000;
    }

    public int getStudyTimes() {
        return studyTimes;
    }

    public long getTotalstudyDuration() {
        return totalstudyDuration;
    }

    public int getUserClassId() {
        return userClassId;
    }

    public void setLastStudyPosition(int lastStudyPosition) {
        this.lastStudyPosition = lastStudyPosition;
    }

    public void setLastStudyTime(long lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setStudyTimes(int studyTimes) {
        this.studyTimes = studyTimes;
    }

    public void setTotalstudyDuration(long totalstudyDuration) {
        this.totalstudyDuration = totalstudyDuration;
    }

    public void setUserClassId(int userClassId) {
        this.userClassId = userClassId;
    }

    /**
     * Gson serializes fields by reflection, including those inherited from BaseStudyRecord, so the
     * output carries the unscaled totalstudyDuration.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
