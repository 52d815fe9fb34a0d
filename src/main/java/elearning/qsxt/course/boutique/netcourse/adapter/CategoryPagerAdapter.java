/*
 * Supplies the category pager with one NetCourseCategoryFragment page per category node. Each page
 * receives the course id, course name, its position, both category labels, a study record type and
 * a page type. The short constructor delegates to the long one with empty labels and page type 2,
 * then sets the study record type. The long constructor leaves the study record type at 0.
 */
package elearning.qsxt.course.boutique.netcourse.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import elearning.bean.response.NetworkCourseResTree;
import elearning.qsxt.course.boutique.netcourse.fragment.NetCourseCategoryFragment;
import elearning.qsxt.utils.view.tree.base.node.TreeNode2;

import java.util.List;

/**
 * @des : PagerAdapter For Course Video Category
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {
  /**
   * Each node becomes one page, and its index is the page position.
   */
  private List<TreeNode2<NetworkCourseResTree>> categories;
  private String courseId;
  private String primaryCategory;
  private String secondCategory;
  private int pageType;

  //课程对象名称
  private String courseName;
  //记录类型
  private int studyRecordContentType;

  /**
   * For callers that have a study record type but no category labels.
   */
  public CategoryPagerAdapter(
      FragmentManager fm,
      String courseId,
      String courseName,
      List<TreeNode2<NetworkCourseResTree>> categories,
      int studyRecordContentType) {
    this(fm, courseId, courseName, categories, "", "", 2);
    // Set after delegation because the other constructor leaves it at 0, which makes getItem pass
    // no study record type.
    this.studyRecordContentType = studyRecordContentType;
  }

  /**
   * Callers that use this constructor directly always get study record type 0.
   */
  public CategoryPagerAdapter(
      FragmentManager fm,
      String courseId,
      String courseName,
      List<TreeNode2<NetworkCourseResTree>> categories,
      String primaryCategory,
      String secondCategory,
      int pageType) {
    super(fm);
    this.courseId = courseId;
    this.courseName = courseName;
    this.categories = categories;
    this.primaryCategory = primaryCategory;
    this.secondCategory = secondCategory;
    this.pageType = pageType;
  }

  @Override
  public int getCount() {
    // A null list gives an empty pager here instead of throwing.
    return categories == null ? 0 : categories.size();
  }

  @Override
  public Fragment getItem(int position) {
    // The position comes from the pager, which getCount bounds to the list size.
    TreeNode2<NetworkCourseResTree> category = categories.get(position);
    // When studyRecordContentType is 0 or less, the fragment gets no study record type (0); both
    // branches pass pageType on.
    return studyRecordContentType > 0
        ? NetCourseCategoryFragment.newInstance(
            category,
            courseId,
            courseName,
            position,
            primaryCategory,
            secondCategory,
            studyRecordContentType,
            pageType)
        : NetCourseCategoryFragment.newInstance(
            category, courseId, courseName, position, primaryCategory, secondCategory, 0, pageType);
  }
}
