/*
 * Saves one CourseItemInfo and reads one back as a Single keyed by user, school, period, class and
 * course.
 */
package elearning.qsxt.course.storage;

import elearning.qsxt.course.coursecommon.model.CourseItemInfo;

import io.reactivex.Single;

public interface CourseDetailDao {

    void saveCourseDetail(CourseItemInfo courseItemInfo);

    Single<CourseItemInfo> loadCourseDetail(int userId, int schoolId,int periodId,int classId,String courseId);
}
