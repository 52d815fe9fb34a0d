/*
 * Fetches the signed-in student's selected courses from the server and turns them into a Resource
 * tree: an "ELearning" root whose children are "Semester" resources holding Course objects.
 * getResponseString posts the school and student ids. parse builds one Course per JSON entry and
 * files it under its term in map, and also in curCourseList when it is flagged current.
 * getSemesters then turns those two collections into the ordered semester list. Files downloaded
 * for course ids repeated in the response are deleted during parsing, and the static setCourse
 * later swaps an updated Course into the tree held by App.
 */
package elearning.qsxt.degree.course.MyCourse.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.obrario.libcommon.utils.FileUtil;
import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.RequestUrl;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * map and curCourseList are instance fields that parse fills and getSemesters reads, so parse must
 * run before the semester list reflects a response.
 */
public class ELearningManager extends AbstractManager<Resource>
{
  /**
   * 学期数据，key 为学期序号
   */
  private Map<Integer, List<Course>> map = new HashMap<Integer, List<Course>>();
  /**
   * 解析生成的当前学期课程集合
   */
  private List<Course> curCourseList = new ArrayList<Course>();

  /**
   * 构造方法
   * 
   * @param context
   */
  public ELearningManager(Context context)
  {
    super(context, ELearningManager.class.getSimpleName());
  }

  /**
   * 载入msf内资源
   * 
   * @param referencePath
   * @return
   */
  public static Resource loadResource(String referencePath)
  {
    return ResourceFactory.loadResource(referencePath);
  }

  @Override
  protected String getResponseString(Bundle extra)
  {
    // The user from App supplies both request ids, so a signed-in user must exist before this
    // runs.
    final User user = App.getUser();
    ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    params.add(new BasicNameValuePair(TeachPlanConstant.SCHOOL_ID, user.getSchoolId()));
    params.add(new BasicNameValuePair(TeachPlanConstant.STUDENT_ID, user.getStudentId()));
    // Posts the two ids as JSON to the selected-courses endpoint and gets a ResponseInfo back;
    // only an OK body is returned, and any other outcome defers to the superclass.
    ResponseInfo responseInfo = CSInteraction.getInstance().post(RequestUrl.getSelectedCoursesUrl(),
      new ReqParams(ReqParams.ParamType.JSON, params));
    if (responseInfo.isResponseOK()) {
      return responseInfo.responseString;
    }
    else {
      return super.getResponseString(extra);
    }
  }

  @Override
  protected Resource parse(String responseString)
  {
    // Any exception inside the try block, such as a missing data array, skips to the final return,
    // so the caller gets null rather than a partial tree.
    Resource eLearning = new Resource();
    long startTime = 0;
    long endTime = 0;
    eLearning.resourceType = "ELearning";
    try {
      JSONArray data = new JSONObject(responseString).getJSONArray(TeachPlanConstant.DATA);
      // courseIdSet records ids seen so far in this response; repeatCourseList collects each later
      // entry whose id was already seen.
      Set<String> courseIdSet = new HashSet<String>();
      List<Course> repeatCourseList = new ArrayList<Course>();
      for (int j = 0; j < data.length(); j++) {
        JSONObject courseJsonObject = data.getJSONObject(j);
        Course course = new Course();
        course.coverUrl = ParserJSONUtil.getString(TeachPlanConstant.COURSE_COVER_IMG_URL, courseJsonObject);
        course.id = ParserJSONUtil.getString(TeachPlanConstant.COURSE_ID, courseJsonObject);
        course.resourceId = ParserJSONUtil.getString(TeachPlanConstant.RESOURCE_ID, courseJsonObject);
        course.title = ParserJSONUtil.getString(TeachPlanConstant.COURSE_NAME, courseJsonObject);
        course.courseType = ParserJSONUtil.getString(TeachPlanConstant.COURSE_TYPE, courseJsonObject);
        course.configUrl = ParserJSONUtil.getString(TeachPlanConstant.COURSEWARE_URL, courseJsonObject);
        course.downloadable = ParserJSONUtil.getBoolean(TeachPlanConstant.IS_COURSEWARE_USABLE, courseJsonObject);
        course.hasPaid = ParserJSONUtil.getBoolean(TeachPlanConstant.HAS_PAID, courseJsonObject);
        course.studyStatus = ParserJSONUtil.getInt(TeachPlanConstant.STUDY_STATUS, courseJsonObject);
        course.studyStatusName = ParserJSONUtil.getString(TeachPlanConstant.STUDY_STATUS_NAME, courseJsonObject);
        course.term = ParserJSONUtil.getInt(TeachPlanConstant.TERM, courseJsonObject);
        course.setCurrent(ParserJSONUtil.getBoolean(TeachPlanConstant.CURRENT, courseJsonObject));
        course.teachplanCourseId = ParserJSONUtil.getString(TeachPlanConstant.TEACHING_PLAN_COURSE_ID, courseJsonObject);
        // 处理重复课程的方法
        addRepeatCourse(courseIdSet, repeatCourseList, course);
        // 设置baseUrl
        String configUrl = course.configUrl;
        if (!TextUtils.isEmpty(configUrl)) {
          course.baseUrl = configUrl.substring(0, configUrl.lastIndexOf("/"));
        }
        // 当前学期判断
        if (course.isCurrent() == true) {
          // Times are read from current courses until one gives a non-zero start or end time, and
          // are kept from then on.
          if (startTime == 0 && endTime == 0) {
            startTime = ParserJSONUtil.getLong(TeachPlanConstant.START_TIME, courseJsonObject);
            endTime = ParserJSONUtil.getLong(TeachPlanConstant.END_TIME, courseJsonObject);
          }
          // A current course is also added to its term list below, so it appears in two semesters.
          curCourseList.add(course);
        }
        // 处理课程和学期对应关系
        List<Course> courses = map.get(course.term);
        // The list for a term is created the first time that term is seen, so map holds one list
        // per distinct term; repeated ids are still added here.
        if (courses == null) {
          courses = new ArrayList<Course>();
          map.put(course.term, courses);
        }
        courses.add(course);
      }
      // 处理重复课程
      deleteRepeatSource(repeatCourseList);
      // An empty semester list means no course was parsed, so null is returned just as for a
      // failure.
      if (getSemesters(startTime, endTime).size() != 0) {
        eLearning.resources = getSemesters(startTime, endTime).toArray(new Resource[] {});
        return eLearning;
      }
    }
    catch (Exception e) {
    }
    return null;
  }

  /**
   * 根据已有的map构造Semester集合
   * 
   * @return
   */
  private List<Resource> getSemesters(long startTime, long endTime)
  {
    // Current courses come first as a semester with id "0", then one semester per term in
    // ascending order because the TreeSet sorts the keys; e.g. terms 3 and 1 give 当前课程, 第1学期,
    // 第3学期. Only the current semester carries startTime and endTime.
    List<Resource> semesters = new ArrayList<Resource>();
    if (map == null || map.isEmpty()) {
      return semesters;
    }
    Set<Integer> keySet = map.keySet();
    TreeSet<Integer> treeSet = new TreeSet<Integer>();
    for (Integer i : keySet) {
      treeSet.add(i);
    }
    // 将当前课程加入集合
    if (!ListUtil.isEmpty(curCourseList)) {
      // Sorts curCourseList in place by studyStatus, which orders the courses in the first
      // semester.
      sort(curCourseList);
      Resource semester = new Resource();
      semester.satrtTime = startTime;
      semester.endTime = endTime;
      semester.resourceType = "Semester";
      semester.title = "当前课程";
      semester.id = "0";
      semester.resources = curCourseList.toArray(new Course[0]);
      semesters.add(semester);
    }
    for (Integer i : treeSet) {
      Resource semester = new Resource();
      semester.resourceType = "Semester";
      semester.title = "第" + i + "学期";
      semester.id = "" + i;
      List<Course> courseList = map.get(i);
      // A term with an empty list is left out, so semester ids need not be consecutive.
      if (!ListUtil.isEmpty(courseList)) {
        semester.resources = courseList.toArray(new Course[0]);
        semesters.add(semester);
      }
    }
    return semesters;
  }

  /**
   * 删除重复课程已下载的资源
   * 
   * @param repeatCourseList
   */
  private void deleteRepeatSource(List<Course> repeatCourseList)
  {
    // For each repeated course, deletes the package named <title>_<id>.msf under the degree base
    // path if it exists, then the course's cache directory.
    if (!repeatCourseList.isEmpty()) {
      for (Course cor : repeatCourseList) {
        String filePath = ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE + "/" + cor.title + "_" + cor.id + ".msf";
        File file = new File(filePath);
        if (file.exists()) {
          file.delete();
        }
        String cachePath = cor.getCachePath();
        FileUtil.deleteDir(new File(cachePath));
      }
    }
  }

  /**
   * Null or empty ids are never counted as repeats; Set.add returns false for an id already
   * present, so ids A, B, A put only the second A in repeatCourseList.
   */
  private void addRepeatCourse(Set<String> courseIdSet, List<Course> repeatCourseList, Course course)
  {
    String courseId = course.id;
    if (!TextUtils.isEmpty(courseId)) {
      boolean isSuccess = courseIdSet.add(course.id);
      if (!isSuccess) {
        repeatCourseList.add(course);
      }
    }
  }

  /**
   * Ascending by studyStatus, e.g. 2, 0, 1 becomes 0, 1, 2; Collections.sort is stable, so equal
   * statuses keep their response order.
   */
  private void sort(List<Course> courseList)
  {
    Collections.sort(courseList, new Comparator<Course>() {

      @Override
      public int compare(Course arg0, Course arg1)
      {
        Integer firstVal = arg0.studyStatus;
        Integer secondVal = arg1.studyStatus;
        return firstVal.compareTo(secondVal);
      }

    });
  }

  /**
   * 用更新后的课程替换课程目录中对应的课程
   * 
   * @param course
   */
  public static void setCourse(Course course)
  {
    // Walks every semester of App's tree and replaces each Course whose teachplanCourseId matches,
    // so a course held in both the current semester and its term is replaced in both; a null tree
    // does nothing.
    if (App.getELearning() != null) {
      try {
        for (Resource semester : App.getELearning().resources) {
          for (int i = 0; i < semester.resources.length; i++) {
            Resource res = semester.resources[i];
            if ((res instanceof Course) && res.teachplanCourseId.equals(course.teachplanCourseId)) {
              semester.resources[i] = course;
            }
          }
        }
      }
      catch (Exception e) {
        // An exception during the walk, e.g. a semester with null resources or a Course with a
        // null teachplanCourseId, is printed and ends the walk; replacements already made stay in
        // place.
        e.printStackTrace();
      }
    }
  }

}
