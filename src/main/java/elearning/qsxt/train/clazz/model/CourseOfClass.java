/*
 * Pairs a course with the class it belongs to and exposes both for display. It also derives two
 * values: the start time of the next schedule that has not begun, and a short status label
 * explaining why a class is unusable. Most getters delegate straight to the course or class, so
 * both must be set first. Only getNextCoursePlanDate checks for a missing course.
 */
package elearning.qsxt.train.clazz.model;

import elearning.qsxt.utils.util.ListUtil;

import java.util.List;

/**
 * 课程-班级 信息对象
 */
public class CourseOfClass {
	private Course mCourse;
	private Clazz mClass;
	/**
	 * Display flag only, not set from any class or course data; it stays false until
	 * setClassNameShow is called.
	 */
	private boolean isClassNameShow=false;
	
	public void setCourse(Course course) {
		mCourse = course;
	}
	
	public void setClass(Clazz clazz) {
		mClass = clazz;
	}
	
	public boolean isClassNameShow() {
		return isClassNameShow;
	}

	public void setClassNameShow(boolean isClassNameShow) {
		this.isClassNameShow = isClassNameShow;
	}

	public String getClassName() {
		return mClass.getClassName();
	}
	public String getClassId() {
		return mClass.getClassId();
	}
	
	public String getCourseId() {
		return mCourse.getCourseId();
	}
	
	public String getCourseName() {
		return mCourse.getCourseName();
	}
	
	public String getCourseCoverUrl() {
		return mCourse.getCoverUrl();
	}
	
	public boolean isCourseValidity() {
		return mClass.isValidPeriod();
	}
	
	public boolean hasPaid() {
		return mClass.hasPaid();
	}
	
	public long getEndTime(){
		return mClass.getEndTime();
	}
	
	public long getBeginTime(){
		return mClass.getBeginTime();
	}
	
	/**
	 * 获取课程下一个教学计划日期
	 * @return 下一个未开始的教学计划开始时间，没有则返回 -1
	 */
	public long getNextCoursePlanDate() {
		if (mCourse == null || ListUtil.isEmpty(mCourse.getTeachScheduleList())) {
			return -1;
		}
		
		List<TeachSchedule> teachSchduleList = mCourse.getTeachScheduleList();
		long currentTime = System.currentTimeMillis();
		// Returns the first schedule in list order whose start is after now, which is not
		// necessarily the earliest. With now at 1000 and starts of 500, 1500 and 1200, the result
		// is 1500.
		for (TeachSchedule teachSchedule : teachSchduleList) {
			if (currentTime < teachSchedule.getStartDate()) {
				return teachSchedule.getStartDate();
			}
		}
		
		return -1;
	}
	
	/**
	 * 获取不合法的课程类型字符串
	 * 例如：未付费...
	 */
	public String getIllegalTypeStr() {
		String illegalTypeStr = "";
		long currentTime = System.currentTimeMillis();
		// Outside the validity period, the label depends on the time: before the begin time it
		// reads not started, after the end time it reads ended, and otherwise closed. For example,
		// a begin of 2000, an end of 3000 and a now of 2500 gives closed. A valid but unpaid class
		// reads unpaid, and a valid, paid class still reads unavailable.
		if (!mClass.isValidPeriod()) {
			if (currentTime < mClass.getBeginTime()) {
				illegalTypeStr = "未开始";
			} else if (currentTime > mClass.getEndTime()) {
				illegalTypeStr = "已结束";
			} else {
				illegalTypeStr = "已关闭";
			}
		} else if (!mClass.hasPaid()){
			illegalTypeStr = "未付费";
		} else {
			illegalTypeStr = "不可用";
		}
		
		return illegalTypeStr;
	}
}
