/*
 * Holds one week of a learn plan: its courses, finished and total counts, and a time window, with
 * isCurrentWeek checking that window against server time.
 */
package elearning.bean.response.zk;

import com.obrario.libcommon.utils.DomainUtil;

import elearning.bean.response.GetClassDetailResponse;
import elearning.qsxt.utils.cache.ServerTime;

import java.io.Serializable;
import java.util.List;

public class LearnPlanDetail implements Serializable
{
	private List<GetClassDetailResponse.Periods.Courses> courses;
	private Long endTime;
	private Integer finishedCount;
	private Long startTime;
	private Integer totalCount;
	private Integer week;

	public List<GetClassDetailResponse.Periods.Courses> getCourses()
	{
		return courses;
	}

	public long getEndTime()
	{
		return DomainUtil.getSafeLong(endTime);
	}

	/**
	 * finishedCount and totalCount come back as independent ints; nothing here keeps finished at
	 * or below total.
	 */
	public int getFinishedCount()
	{
		return DomainUtil.getSafeInteger(finishedCount);
	}

	public long getStartTime()
	{
		return DomainUtil.getSafeLong(startTime);
	}

	public int getTotalCount()
	{
		return DomainUtil.getSafeInteger(totalCount);
	}

	public int getWeek()
	{
		return DomainUtil.getSafeInteger(week);
	}

	/**
	 * Both bounds are exclusive, and server time is read once for each comparison. Example: start
	 * 1000, end 2000; a current time of 1500 gives true, while exactly 1000 or 2000 gives false.
	 */
	public boolean isCurrentWeek()
	{
		return this.getStartTime() < ServerTime.currentTime()
			&& this.getEndTime() > ServerTime.currentTime();
	}

	public void setCourses(List<GetClassDetailResponse.Periods.Courses> courses)
	{
		this.courses = courses;
	}

	public void setEndTime(Long endTime)
	{
		this.endTime = endTime;
	}

	public void setFinishedCount(Integer finishedCount)
	{
		this.finishedCount = finishedCount;
	}

	public void setStartTime(Long startTime)
	{
		this.startTime = startTime;
	}

	public void setTotalCount(Integer totalCount)
	{
		this.totalCount = totalCount;
	}

	public void setWeek(Integer week)
	{
		this.week = week;
	}
}
