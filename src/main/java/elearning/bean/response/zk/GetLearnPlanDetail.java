/*
 * Holds a learn plan's header fields and its list of LearnPlanDetail entries, Serializable so the
 * whole tree can be passed along. Numeric fields are boxed and nullable, and getters return
 * primitives through DomainUtil. INVALID_PLAN_ID is the marker LearnPlanCourse.Knowledge passes
 * for its id and parentId.
 */
package elearning.bean.response.zk;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;
import java.util.List;

public class GetLearnPlanDetail implements Serializable
{
	/**
	 * Used as the second DomainUtil argument by LearnPlanCourse.Knowledge.getId and getParentId;
	 * getId in this class calls the one-argument form instead.
	 */
	public static final int INVALID_PLAN_ID = -1;

	private String coverImg;
	private String description;
	private Long endTime;
	private Integer id;
	/**
	 * Each element's isCurrentWeek compares its own start and end times with server time, so
	 * callers can pick the active entry from this list.
	 */
	private List<LearnPlanDetail> learnPlanDetail;
	private Integer level;
	private String name;
	private Integer sequence;
	private Long startTime;
	private Integer weekCount;

	public String getCoverImg()
	{
		return coverImg;
	}

	public String getDescription()
	{
		return description;
	}

	public long getEndTime()
	{
		return DomainUtil.getSafeLong(endTime);
	}

	public int getId()
	{
		return DomainUtil.getSafeInteger(id);
	}

	public List<LearnPlanDetail> getLearnPlanDetail()
	{
		return learnPlanDetail;
	}

	public int getLevel()
	{
		return DomainUtil.getSafeInteger(level);
	}

	public String getName()
	{
		return name;
	}

	public int getSequence()
	{
		return DomainUtil.getSafeInteger(sequence);
	}

	public long getStartTime()
	{
		return DomainUtil.getSafeLong(startTime);
	}

	public int getWeekCount()
	{
		return DomainUtil.getSafeInteger(weekCount);
	}

	public void setCoverImg(String coverImg)
	{
		this.coverImg = coverImg;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setEndTime(Long endTime)
	{
		this.endTime = endTime;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public void setLearnPlanDetail(List<LearnPlanDetail> learnPlanDetail)
	{
		this.learnPlanDetail = learnPlanDetail;
	}

	public void setLevel(Integer level)
	{
		this.level = level;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setSequence(Integer sequence)
	{
		this.sequence = sequence;
	}

	public void setStartTime(Long startTime)
	{
		this.startTime = startTime;
	}

	public void setWeekCount(Integer weekCount)
	{
		this.weekCount = weekCount;
	}

}
