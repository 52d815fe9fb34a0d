/*
 * Carries the identifiers of a live-start notification as nullable fields and is Serializable so
 * it can be passed whole. Every getter returns the stored object except getSchoolId, which
 * converts to a primitive.
 */
package elearning.bean.response.notification;

import com.obrario.libcommon.utils.DomainUtil;

import java.io.Serializable;

public class LiveStartNotification implements Serializable
{
	private String catalogId;
	private Integer classId;
	private String courseId;
	private String lessonId;
	private Integer periodId;
	private String scheduleId;
	private Integer schoolId;
	private String serialNum;

	public String getCatalogId()
	{
		return catalogId;
	}

	public Integer getClassId()
	{
		return classId;
	}

	public String getCourseId()
	{
		return courseId;
	}

	public String getLessonId()
	{
		return lessonId;
	}

	public Integer getPeriodId()
	{
		return periodId;
	}

	public String getScheduleId()
	{
		return scheduleId;
	}

	/**
	 * Unboxes through DomainUtil.getSafeInteger with 0 as the second argument, so callers get an
	 * int rather than the boxed field.
	 */
	public int getSchoolId()
	{
		return DomainUtil.getSafeInteger(schoolId, 0);
	}

	public String getSerialNum()
	{
		return serialNum;
	}

	public void setCatalogId(String catalogId)
	{
		this.catalogId = catalogId;
	}

	public void setClassId(Integer classId)
	{
		this.classId = classId;
	}

	public void setCourseId(String courseId)
	{
		this.courseId = courseId;
	}

	public void setLessonId(String lessonId)
	{
		this.lessonId = lessonId;
	}

	public void setPeriodId(Integer periodId)
	{
		this.periodId = periodId;
	}

	public void setScheduleId(String scheduleId)
	{
		this.scheduleId = scheduleId;
	}

	/**
	 * Takes a primitive that is autoboxed, so this setter can never put null back into the field.
	 */
	public void setSchoolId(int schoolId)
	{
		this.schoolId = schoolId;
	}

	public void setSerialNum(String serialNum)
	{
		this.serialNum = serialNum;
	}
}
