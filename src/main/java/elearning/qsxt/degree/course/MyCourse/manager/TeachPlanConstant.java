/*
 * Holds the JSON keys used by the course-list request, its parsing and the login upload, so
 * changing a value changes both what is sent and what the parser looks for.
 */
package elearning.qsxt.degree.course.MyCourse.manager;

/**
 * 教学计划相关字段
 */

public interface TeachPlanConstant
{
  String SCHOOL_ID = "schoolId";
  String STUDENT_ID = "studentId";
  String COURSE_NAME = "courseName";
  String COURSE_TYPE = "courseType";
  String INTERAL_COURSE_ID = "interalCourseId";
  String COURSE_ID = "courseId";
  String COURSE_COVER_IMG_URL = "courseCoverImageUrl";
  String RESOURCE_ID = "resourceId";
  String COURSEWARE_URL = "coursewareUrl";
  String IS_COURSEWARE_USABLE = "coursewareUsable";
  String HAS_PAID = "hasPaid";
  String STUDY_STATUS = "studyStatus";
  String STUDY_STATUS_NAME = "studyStatusName";
  String TERM = "term";
  String CURRENT = "current";
  String START_TIME = "startTime";
  String END_TIME = "endTime";
  /**
   * Interface fields are implicitly public, static and final, so these modifiers mean nothing more
   * than the bare lines around them.
   */
  public static final String DATA = "data";
  public static final String HR = "hr";
  public static final String MESSAGE = "message";
  String TEACHING_PLAN_COURSE_ID = "teachplanCourseId";
}
