/*
 * Declares the storage calls for course word items: per-user clear and lookup, filtered and by-id
 * queries, a row count, and a batch insert that returns one id per item.
 */
package elearning.qsxt.course.newword.dao;

import elearning.qsxt.course.newword.model.WordItem;

import java.util.List;

public interface CourseWordDao {
    //清空数据库新词单词本列表
    int deleteCoursesByUser(int userId);

    //查询新词单词本列表
    List<WordItem> queryCoursesByUser(int userId);

    //查询新词单词本
    List<WordItem> queryCourses(int removeFisNotPlan, int wordBookId);

    //查询满足条件的条数
    int countCourses(int fid);

    //查询具体单词
    List<WordItem> queryCoursesByIds(int courseId, int[] wordIds);

    //插入单词到数据库
    Long[] insertCourses(List<WordItem> wordItems);


}
