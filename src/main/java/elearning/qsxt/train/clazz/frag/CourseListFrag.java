/*
 * Shows every course day as one row, taken from the local all-course list. On load it opens the
 * row for today or the next lesson day and scrolls to it. Row views are cached in viewMap by date
 * and lesson count and reused across redraws; the cache is emptied before each server refresh.
 */
package elearning.qsxt.train.clazz.frag;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.courselist.BasicPageListFrag;
import elearning.qsxt.train.courselist.teachschedule.WeekdayView;
import elearning.qsxt.train.courselist.teachschedule.model.CourseListItem;
import elearning.qsxt.utils.util.ListUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CourseListFrag extends BasicClassFrag<CourseListItem> {

    /**
     * Keys look like date_count, for example "1700000000000_3", so a day whose lesson count
     * changes gets a new view.
     */
    private HashMap<String, WeekdayView> viewMap = new HashMap<String, WeekdayView>();

    @Override
    protected void initData(List<CourseListItem> list) {
        if (ListUtil.isEmpty(list)) {
            getResourseList();
        } else {
            refreshListView(list);
        }
    }

    @Override
    protected void detailData() {

        if (!ListUtil.isEmpty(mResourseList)) {

            // A negative index means no day matched, so the first row is selected but not opened
            // (defOpen false).
            int curIndex = getCurIndex();
            boolean isFutureLessonOpen = true;
            if (curIndex < 0) {
                curIndex = 0;
                isFutureLessonOpen = false;
            }
            mResourseList.get(curIndex).setDefOpen(isFutureLessonOpen);
            mListView.setAdapter(mAdapter);
            // The adapter is set again after defOpen changes, and the list then scrolls to one
            // past the chosen index.
            mListView.setSelection(curIndex + 1);
        }
    }

    protected int getCurIndex() {
        int size = mResourseList.size();
        int curIndex = -1;

        // The loop relies on items ordered newest date first. It stops at today's row, or at the
        // first past day, where it returns the row before it. For dates D+2, D+1, D-1 and today D,
        // it stops at i = 2 and returns 1. It returns -1 when the first row is already past, or
        // when no row is past or today.
        long curTime = getDateByTime(System.currentTimeMillis());
        for (int i = 0; i < size; i++) {
            CourseListItem item = mResourseList.get(i);
            if (curTime == item.getDate()) {
                curIndex = i;
                break;
            } else if (curTime > item.getDate()) {
                curIndex = i - 1;
                break;
            }
        }

        return curIndex;
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    protected boolean isSame(CourseListItem o1, CourseListItem o2) {
        return o1.getDate() == o2.getDate();
    }

    @Override
    protected BasicPageListFrag<CourseListItem>.PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                CourseListItem item = mResourseList.get(position);
                WeekdayView view = viewMap.get(item.getDate() + "_" + item.getLessonList().size());
                if (view == null) {
                    view = new WeekdayView(getActivity(), item);
                    viewMap.put(item.getDate() + "_" + item.getLessonList().size(), view);
                } else {
                    view.refresh(item);
                }
                return view;
            }
        };
    }

    @Override
    protected List<CourseListItem> getLocalData() {
        return mClassLogic.getLocalAllCourseList();
    }

    @Override
    protected void getResourseList() {
        // Cached views are dropped so that rows are rebuilt from the refreshed data.
        viewMap.clear();
        mClassLogic.refreshClassList();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.course_list_frag;
    }

    private long getDateByTime(long time) {
        // Truncates a time to midnight in the default time zone by formatting it as MM/dd/yyyy and
        // parsing it back, so 15:30 on a day becomes 00:00 that day; -1 is returned if either step
        // fails. Item dates must equal such midnights for getCurIndex to match today.
        long dayStart = -1;
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
        String sDateTime = null;
        try {
            sDateTime = dateFormat.format(time);
        } catch (IllegalArgumentException e) {
            return dayStart;
        }
        try {
            Date dt2 = dateFormat.parse(sDateTime);
            long dateTime2 = dt2.getTime();
            dayStart = dateTime2;
        } catch (ParseException e) {

        }
        return dayStart;
    }

}
