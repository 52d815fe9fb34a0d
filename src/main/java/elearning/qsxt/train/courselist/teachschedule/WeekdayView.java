/*
 * Builds one day's block of the teaching schedule. A header inflated from courselist_weekday shows
 * the formatted date and weekday, and one LessonView per lesson goes into the header's inner
 * container. Each lesson takes the day's default-open flag before its view is made. Views are kept
 * by lesson id, so refresh can redraw them in place from new data whose lessons carry the same
 * ids. For the last day, the header's time line is hidden.
 */
package elearning.qsxt.train.courselist.teachschedule;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.courselist.teachschedule.model.CourseListItem;
import elearning.qsxt.train.courselist.teachschedule.model.Lesson;
import elearning.qsxt.train.courselist.teachschedule.view.LessonView;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.utils.util.ListUtil;

import java.util.HashMap;
import java.util.List;

public class WeekdayView extends LinearLayout {
	private Activity mContext;
	private LinearLayout mCourselistContainer;
	private TextView mTimeLineView;
	private HashMap<String, LessonView> lessonViewMap = new HashMap<String, LessonView>();

	public WeekdayView(Activity context, CourseListItem weekday) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);
		mContext = context;
		initView(weekday);
	}

	private void initView(CourseListItem weekday) {
		// A null day or a day with no lessons leaves this view empty and never sets
		// mCourselistContainer or the map, so refresh is only meaningful for days that had
		// lessons.
		if (weekday == null || ListUtil.isEmpty(weekday.getLessonList())) {
			return;
		}
		// The header must be added first, because it sets mCourselistContainer, which
		// addLessonView fills.
		this.addWeekdayView(weekday);

		List<Lesson> list = weekday.getLessonList();
		for (Lesson lesson : list) {
			lesson.setDefOpen(weekday.isDefOpen());
			this.addLessonView(lesson);
		}
	}

	private void addLessonView(Lesson lesson) {
		LessonView lessonView = new LessonView(mContext, lesson);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		this.mCourselistContainer.addView(lessonView, params);
		// If two lessons share an id, the later view replaces the earlier one in the map, so
		// refresh reaches only the last one.
		lessonViewMap.put(lesson.getId(), lessonView);
	}

	protected void addWeekdayView(CourseListItem weekday) {
		View dateView = LayoutInflater.from(getContext()).inflate(
				R.layout.courselist_weekday, null);
		TextView weekdayInfo = (TextView) dateView
				.findViewById(R.id.weekday_info);
		long date = weekday.getDate();
		String infoString = DateUtil.getDate(date, "yyyy年MM月dd日")
				+ "    " + DateUtil.getWeekOfDate(date);
		weekdayInfo.setText(infoString);

		if (weekday.isLast()) {
			mTimeLineView = (TextView) dateView.findViewById(R.id.time_line);
			mTimeLineView.setVisibility(View.GONE);
		}
		mCourselistContainer = (LinearLayout) dateView
				.findViewById(R.id.courselist_content);
		this.addView(dateView);
	}

	public void refresh(CourseListItem mWeekday) {
		List<Lesson> list = mWeekday.getLessonList();
		for (Lesson lesson : list) {
			// Each lesson in the new data needs an id already in the map; an unknown id makes get
			// return null.
			this.lessonViewMap.get(lesson.getId()).refreshView(lesson);
		}
	}
}
