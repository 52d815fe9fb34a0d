/*
 * Holds one statistics record: an action code, school id, timestamp, name, type code and value,
 * with int constants for the action and statistics type codes. The getters unwrap the nullable
 * boxed fields through DomainUtil, and pass explicit second arguments for action, school, type and
 * value.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class StatisticsResponse {
    public static final int ACTION_EXERCISE = 1;
    public static final int ACTION_COURSE_WARE_STUDY = 2;

    public static final int STATISTICS_TYPE_QUIZ_RECORD = 1;
    public static final int STATISTICS_TYPE_COLLECTED_QUESTION = 2;
    public static final int STATISTICS_TYPE_WRONG_QUESTION = 3;

    private Integer action;
    private Integer schoolId;
    private Long statisticTime;
    private String statisticsName;
    private Integer statisticsType;
    private Integer statisticsValue;

    public int getAction() {
        return DomainUtil.getSafeInteger(action, ACTION_EXERCISE);
    }

    public int getSchoolId() {
        return DomainUtil.getSafeInteger(schoolId, 0);
    }

    public long getStatisticTime() {
        return DomainUtil.getSafeLong(statisticTime);
    }

    /**
     * Unlike the numeric getters, the name is returned as stored and may be null.
     */
    public String getStatisticsName() {
        return statisticsName;
    }

    /**
     * The second argument here is ACTION_EXERCISE rather than a STATISTICS_TYPE_ constant; both
     * equal 1, so the value passed matches STATISTICS_TYPE_QUIZ_RECORD.
     */
    public int getStatisticsType() {
        return DomainUtil.getSafeInteger(statisticsType, ACTION_EXERCISE);
    }

    public int getStatisticsValue() {
        return DomainUtil.getSafeInteger(statisticsValue, 0);
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void setSchoolId(Integer schoolId) {
        this.schoolId = schoolId;
    }

    public void setStatisticTime(Long statisticTime) {
        this.statisticTime = statisticTime;
    }

    public void setStatisticsName(String statisticsName) {
        this.statisticsName = statisticsName;
    }

    public void setStatisticsType(Integer statisticsType) {
        this.statisticsType = statisticsType;
    }

    public void setStatisticsValue(Integer statisticsValue) {
        this.statisticsValue = statisticsValue;
    }
}
