/*
 * Declares what the class screens may ask of their logic: one class-list refresh, read-only
 * lookups of cached lists by class, course and teach-schedule ids, and three requests for share
 * content and live state that return nothing directly.
 */
package elearning.qsxt.train.clazz.logic;

import android.os.Bundle;

import elearning.qsxt.common.framwork.logic.ILogic;
import elearning.qsxt.train.clazz.model.CourseOfClass;
import elearning.qsxt.train.clazz.model.LiveClass;
import elearning.qsxt.train.course.materail.model.Material;
import elearning.qsxt.train.clazz.model.TeachSchedule;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.courselist.teachschedule.model.CourseListItem;

import java.util.List;

public interface IClassLogic extends ILogic {

    /**
     * In ClassLogic this returns at once; the list lands in ClassData later, on a worker.
     */
    public void refreshClassList();

    public List<Video> getLocalVideoList(String classId, String courseId);

    public List<Material> getLocalMaterialList(String classId, String courseId);

    public LiveClass getLocalLiveClassInSchedule(String classId, String courseId, String teachScheduleId);

    public List<Video> getLocalVideoListInSchedule(String classId, String courseId, String teachScheduleId);

    public List<Material> getLocalMaterialListInSchedule(String classId, String courseId, String teachScheduleId);

    public List<TeachSchedule> getLocalTeachScheduleList(String classId, String courseId);

    public List<CourseListItem> getLocalCourseList();

    public List<CourseListItem> getLocalHistoryCourseList();

    public List<CourseListItem> getLocalAllCourseList();

    public List<CourseOfClass> getLocalClassCourseList();

    /**
     * In ClassLogic these three deliver their results through sendMessage rather than as a return
     * value.
     */
    public void getShareContent(Bundle bundle);

    public void getVideoShareContent(Bundle bundle);

    public void getLiveState(Bundle bundle);

}
