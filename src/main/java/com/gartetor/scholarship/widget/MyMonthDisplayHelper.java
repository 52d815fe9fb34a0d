/*
 * Month navigation on top of android.util.MonthDisplayHelper that checks an attached CalendarData
 * first. Before the base helper steps to an adjacent month, it may move a CalendarData navigator,
 * and it refuses the step when no navigator exists. setCalendarData must be called before any
 * method that reads calendarData, or those calls throw NullPointerException.
 */
package com.gartetor.scholarship.widget;

import android.util.MonthDisplayHelper;

public class MyMonthDisplayHelper extends MonthDisplayHelper {

	protected CalendarData calendarData;
	
	public MyMonthDisplayHelper(int year, int monthOfYear) {
		super(year, monthOfYear);
	}

	public MyMonthDisplayHelper(int year, int monthOfYear, int weekStartDay) {
		super(year, monthOfYear, weekStartDay);
	}

	/**
	 * The previous navigator is needed only when getFirstOffset() is negative. If that navigator
	 * is null, the method returns false without calling previousMonth(), so the displayed month
	 * does not change.
	 */
	public boolean previousMonthL() {
		if (calendarData.getCurrentMonth().getFirstOffset() < 0) {
			CalendarData.MonthNavigator previousMonthNavigator = calendarData.getPreviousMonthNavigator();
			if (previousMonthNavigator == null) {
				return false;
			}
			previousMonthNavigator.moveToPrevious();
		}
		previousMonth();
		return true;
	}

	public int queryPreviousYearL() {
		return calendarData.getPreviousYear();
	}
	
	public int queryNextYearL() {
		return calendarData.getNextYear();
	}
	
	public int queryPreviousMonthL() {
		return calendarData.getCurrentMonth().getPreviousMonth();
	}
	
	public int queryNextMonthL() {
		return calendarData.getCurrentMonth().getNextMonth();
	}

	/**
	 * Mirror of previousMonthL, using getLastOffset() and the next navigator before calling
	 * nextMonth().
	 */
	public boolean nextMonthL() {
		if (calendarData.getCurrentMonth().getLastOffset() < 0) {
			CalendarData.MonthNavigator nextMonthNavigator = calendarData.getNextMonthNavigator();
			if (nextMonthNavigator == null) {
				return false;
			}
			nextMonthNavigator.moveToNext();
		}
		nextMonth();
		return true;
	}

	public CalendarData getCalendarData() {
		return calendarData;
	}

	public void setCalendarData(CalendarData calendarData) {
		this.calendarData = calendarData;
	}

	public boolean hasData(int day) {
		return calendarData.hasData(day);
	}
	
}
