/*
 * Holds a study plan read from a response, keeping numeric fields boxed and turning them into
 * primitives through DomainUtil in each getter.
 */
package elearning.bean.response;

import com.obrario.libcommon.utils.DomainUtil;

public class StudyPlan {
    /**
     * Marker annotation with no members or retention settings; it only documents that a value is
     * one of the LEVEL constants.
     */
    public @interface StudyPlanLevel {
    }

    /**
     * Level codes run from 0 to 3; past LEVEL_NONE, a larger code means a lower level.
     */
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_HIGH = 1;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_LOW = 3;

    private Integer id;

    private String coverImg;

    private String description;

    private Long endTime;

    @StudyPlanLevel
    private Integer level;

    private String name;

    private Long startTime;

    private Integer weekCount;

    private String sequence;

    public String getCoverImg() {
        return coverImg;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return DomainUtil.getSafeLong(endTime);
    }

    public int getId() {
        return DomainUtil.getSafeInteger(id);
    }

    @StudyPlanLevel
    public int getLevel() {
        // Passes LEVEL_HIGH as the second argument, while the id, week-count and time getters use
        // the one-argument form.
        return DomainUtil.getSafeInteger(level, LEVEL_HIGH);
    }

    public String getName() {
        return name;
    }

    public String getSequence() {
        return sequence;
    }

    public long getStartTime() {
        return DomainUtil.getSafeLong(startTime);
    }

    public int getWeekCount() {
        return DomainUtil.getSafeInteger(weekCount);
    }
}
