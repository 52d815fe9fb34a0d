/*
 * Shows the user's courses grouped by class, read from the local class cache through IClassLogic.
 * An empty cache triggers a server refresh instead of showing an empty list. A tap opens
 * CourseMenuActivity only for a course that is both paid and valid; any other tap shows a toast
 * with the course's reason. Each row shows a class header when requested, the reason text, a cover
 * image and two time lines chosen by the course's state.
 */
package elearning.qsxt.train.clazz.frag;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.clazz.model.CourseOfClass;
import elearning.qsxt.train.course.activity.CourseMenuActivity;
import elearning.qsxt.train.courselist.BasicPageListFrag;
import elearning.qsxt.utils.image.ImageGetter;
import elearning.qsxt.utils.image.ImageGetterEntity;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.utils.util.ListUtil;
import elearning.qsxt.utils.util.ToastUtil;
import com.obrario.libcommon.utils.ViewHolder;

import java.util.List;

public class ClassFrag extends BasicClassFrag<CourseOfClass> {

    @Override
    protected void initData(List<CourseOfClass> list) {
        // Non-empty local data is drawn at once; an empty list calls getResourseList instead.
        if (ListUtil.isEmpty(list)) {
            getResourseList();
        } else {
            refreshListView(list);
        }
    }

    @Override
    protected List<CourseOfClass> getLocalData() {
        return mClassLogic.getLocalClassCourseList();
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        CourseOfClass course = mResourseList.get(position);
        // This is the same test as getIllegalType below, negated: a course must be paid and valid
        // to open, and the toast puts the word for course in front of the reason.
        if(course.hasPaid() && course.isCourseValidity()){
            Intent intent = new Intent(getActivity(), CourseMenuActivity.class);
            intent.putExtra("classId", course.getClassId());
            intent.putExtra("courseId", course.getCourseId());
            // The title joins the course and class names with a hyphen, so "Math" and "Class 2"
            // give "Math-Class 2".
            intent.putExtra("Title", course.getCourseName() + "-" + course.getClassName());
            startActivity(intent);
        } else {
            ToastUtil.toast(getActivity(), "课程" + course.getIllegalTypeStr());
        }
    }

    @Override
    protected boolean isSame(CourseOfClass o1, CourseOfClass o2) {
        // Two rows match only when both the class id and the course id match; TextUtils.equals
        // counts two nulls as equal.
        return TextUtils.equals(o1.getClassId(), o2.getClassId()) && TextUtils.equals(o1.getCourseId(), o2.getCourseId());
    }

    @Override
    protected BasicPageListFrag<CourseOfClass>.PageListAdapter initAdapter() {
        return new PageListAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // New rows are inflated here; recycled rows reuse convertView and are rebound
                // below.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.train_course_of_class, null);
                }
                LinearLayout classContainer = ViewHolder.get(convertView, R.id.title_container);
                TextView className = ViewHolder.get(convertView, R.id.class_name);
                TextView illegalType = ViewHolder.get(convertView, R.id.illegal_type);
                ImageView cover = ViewHolder.get(convertView, R.id.cover);
                TextView title = ViewHolder.get(convertView, R.id.title);
                TextView nextLessonTime = ViewHolder.get(convertView, R.id.next_lesson_time);
                TextView endTime = ViewHolder.get(convertView, R.id.end_time);

                CourseOfClass course = mResourseList.get(position);
                classContainer.setVisibility(course.isClassNameShow() ? View.VISIBLE : View.GONE);
                illegalType.setText(getIllegalType(course));
                className.setText(course.getClassName());
                // The cover load is queued with ImageGetter, with the vertical default cover as
                // its default drawable.
                ImageGetter.getInstance().addTask(new ImageGetterEntity(course.getCourseCoverUrl(), cover, R.drawable.default_course_cover_vertical));
                title.setText(course.getCourseName());
                setTimes(nextLessonTime, endTime, course);

                return convertView;
            }

            private String getIllegalType(CourseOfClass course) {
                // Empty for a paid, valid course, so the reason text disappears; otherwise the
                // course's own reason string is shown.
                return (course.isCourseValidity() && course.hasPaid()) ? "" : course.getIllegalTypeStr();
            }

            private void setTimes(TextView nextLessonTime, TextView endTime, CourseOfClass course){
                if(course.isCourseValidity()){
                    // For a valid course, a next-plan date of zero or less prints the
                    // to-be-decided text and any later date is formatted; the second line always
                    // shows the end date as the deadline.
                    if(course.getNextCoursePlanDate() <= 0){
                        nextLessonTime.setText("下次授课：时间待定");
                    } else {
                        nextLessonTime.setText("下次授课：" + DateUtil.getDateFromMillis(course.getNextCoursePlanDate()));
                    }

                    endTime.setText("截止日期：" + DateUtil.getDateFromMillis(course.getEndTime()));
                } else {
                    // For an invalid course, the next-lesson line is cleared and the second line
                    // depends on the current time. Before the start it shows the start date; after
                    // the end it says the course has ended; between them, both ends included, it
                    // says the course is closed. For start 1000, end 2000 and now 1500, the closed
                    // text is shown.
                    long curTime = System.currentTimeMillis();
                    long start = course.getBeginTime();
                    long end = course.getEndTime();

                    nextLessonTime.setText("");

                    if(curTime < start){
                        endTime.setText("开课日期：" + DateUtil.getDateFromMillis(start));
                    } else if(curTime > end){
                        endTime.setText("课程已结束");
                    } else {
                        endTime.setText("课程已关闭");
                    }
                }
            }

        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_class;
    }

}
