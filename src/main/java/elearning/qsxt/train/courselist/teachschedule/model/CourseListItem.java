/*
 * Holds one schedule day: its date value, its lessons, whether it is the last day shown, and a
 * default-open flag that WeekdayView copies onto each lesson.
 */
package elearning.qsxt.train.courselist.teachschedule.model;

import java.util.ArrayList;
import java.util.List;

public class CourseListItem {
	/**
	 * Starts as an empty list, so callers get an empty list rather than null until setLessonList
	 * replaces it.
	 */
	private List<Lesson> mLessonList = new ArrayList<Lesson>();
	private long date;
	private boolean isLast = false;
	private boolean isDefOpen = false;

	public List<Lesson> getLessonList() {
		return mLessonList;
	}

	public void setLessonList(List<Lesson> list) {
		this.mLessonList = list;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public boolean isLast() {
		return isLast;
	}

	public void setIsLast(boolean isLast) {
		this.isLast = isLast;
	}

	public boolean isDefOpen() {
		return isDefOpen;
	}

	public void setDefOpen(boolean isDefOpen) {
		this.isDefOpen = isDefOpen;
	}
}
