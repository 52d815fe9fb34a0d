package elearning.qsxt.course.storage;

import elearning.qsxt.course.coursecommon.model.CourseItemInfo;

import g.b.u;

public interface CourseDetailDao {

    void saveCourseDetail(CourseItemInfo courseItemInfo);

    /**
     * Parameter order is userId, schoolId, periodId, classId, courseId; the study record DAOs take
     * classId before periodId.
     */
    u<CourseItemInfo> loadCourseDetail(int userId, int schoolId,int periodId,int classId,String courseId);
}
