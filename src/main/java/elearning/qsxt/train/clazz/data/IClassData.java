/*
 * Read access to the cached class data: observer registration, the raw class list, lookups by
 * class, course and schedule id, and timetable lists grouped by day for upcoming, finished and all
 * lessons.
 */
package elearning.qsxt.train.clazz.data;

import elearning.qsxt.train.clazz.data.observer.IObserver;
import elearning.qsxt.train.clazz.model.Clazz;
import elearning.qsxt.train.course.materail.model.Material;
import elearning.qsxt.train.clazz.model.TeachSchedule;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.courselist.teachschedule.model.CourseListItem;

import java.util.List;

public interface IClassData {
    public void registerObserver(IObserver observer);

    public void unregisterObserver(IObserver observer);

    public List<Clazz> getClassList();

    public List<Video> getVideoList(String classId, String courseId);

    public List<Material> getMaterialList(String classId, String courseId);

    public List<TeachSchedule> getTeachScheduleList(String classId, String courseId);

    /**
     * 获取当前及以后尚未结束的课程，按日期分组
     */
    public List<CourseListItem> getCourseList();

    /**
     * 获取已结束的课程，按日期分组，日期靠后的在前
     */
    List<CourseListItem> getHistoryCourseList();

    /**
     * All lessons, past and future, grouped by day.
     */
    List<CourseListItem> getAllCourseList();

    /**
     * Looks up one schedule by class, course and schedule id and returns its videos.
     */
    List<Video> getVideoListInSchedule(String classId, String courseId,
                                       String teachScheduleId);

    List<Material> getMaterialListInSchedule(String classId, String courseId,
                                             String teachScheduleId);
}
