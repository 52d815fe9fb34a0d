/*
 * Holds one student's courses in two lists, which StudentCourseListManager fills and sorts.
 */
package elearning.qsxt.degree.more.selectcourse.entity;

import java.util.ArrayList;
import java.util.List;

public class StudentCourse {
    /** 允许选课的课程列表 */
    public List<SelectCourse> planCourseList = new ArrayList<>();
    /** 不允许选课的课程列表 */
    public List<SelectCourse> notPassCourseList = new ArrayList<>();

}
