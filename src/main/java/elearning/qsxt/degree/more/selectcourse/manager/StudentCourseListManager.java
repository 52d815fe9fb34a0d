/*
 * Fetches the logged-in student's course list from the server and turns it into a StudentCourse.
 * getResponseString posts the student and school ids as JSON parameters and hands back the body
 * only for an OK response. parse reads three arrays under "data". Entries from planCourseList go
 * into the selectable list, and entries from both notPassCourseList and noCourseForRestudys go
 * into the non-selectable list, each mapped through getSelectCourse. Both lists are then sorted by
 * course id, and any parse error yields null rather than a partly filled result.
 */
package elearning.qsxt.degree.more.selectcourse.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.more.selectcourse.entity.SelectCourse;
import elearning.qsxt.degree.more.selectcourse.entity.StudentCourse;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学生选课课程列表Manager
 */
public class StudentCourseListManager extends AbstractManager<StudentCourse> {
    public StudentCourseListManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle params) {
        // A logged-in user is required here, since its ids are read without a check.
        User user = App.getUser();

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("studentId", user.getStudentId()));
        list.add(new BasicNameValuePair("schoolId", user.getSchoolId()));
        ResponseInfo info = CSInteraction.getInstance().post(
                UrlHelper.GetStudentCourseListUrl(), new ReqParams(
                        UFSParams.ParamType.JSON, list));
        // A failed request gives null instead of the error body.
        return info.isResponseOK() ? info.responseString : null;

    }

    @Override
    protected StudentCourse parse(String responseString) {

        // Created before the try so that the catch below can replace it with null.
        StudentCourse result = new StudentCourse();
        try {
            JSONObject json = new JSONObject(responseString);
            // getJSONObject and getJSONArray throw when a key is missing or has the wrong type, so
            // "data" and all three arrays must be present or parse returns null.
            JSONObject data = json.getJSONObject("data");
            // 学生可选课程列表
            JSONArray planObjs = data.getJSONArray("planCourseList");
            // 学生不可选课程列表
            JSONArray notPassObjs = data.getJSONArray("notPassCourseList");
            // 重修报名课程列表
            JSONArray nCourseObjs = data.getJSONArray("noCourseForRestudys");

            // 解析允许选课的课程列表
            if (planObjs != null && planObjs.length() != 0) {
                for (int i = 0; i < planObjs.length(); i++) {
                    JSONObject planObj = planObjs.getJSONObject(i);
                    result.planCourseList.add(getSelectCourse(planObj));
                }

            }

            // 解析不允许选课的课程列表
            if (notPassObjs != null && notPassObjs.length() != 0) {
                for (int i = 0; i < notPassObjs.length(); i++) {
                    JSONObject nPassObj = notPassObjs.getJSONObject(i);
                    result.notPassCourseList.add(getSelectCourse(nPassObj));
                }
            }
            // 把 重修报名课程列表 添加到不允许选课列表中
            if (nCourseObjs != null && nCourseObjs.length() != 0) {
                for (int i = 0; i < nCourseObjs.length(); i++) {
                    JSONObject nPassObj = nCourseObjs.getJSONObject(i);
                    // Restudy enrollment courses are appended after the not-passed ones in the
                    // same list.
                    result.notPassCourseList.add(getSelectCourse(nPassObj));
                }
            }
            // 排序
            sort(result.planCourseList);
            // Sorting happens only after all three arrays are added, so restudy and not-passed
            // courses end up interleaved by course id.
            sort(result.notPassCourseList);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the lists built so far.
            result = null;
        }

        return result;
    }

    /**
     * Copies one course object field by field, returning null if reading any field throws. The
     * JSON key "teachplanCourseId" feeds the teaching plan course id, and "canUnSelected" feeds
     * canWithdraw.
     */
    private SelectCourse getSelectCourse(JSONObject jsonObject) {
        SelectCourse selectCourse = new SelectCourse();
        try {
            selectCourse.setCourseId(ParserJSONUtil.getInt("courseId", jsonObject)); // 课程Id
            selectCourse.setCourseName(ParserJSONUtil.getString("courseName", jsonObject)); // 课程名称
            selectCourse.setCourseCoverImgUrl(ParserJSONUtil.getString("courseCoverImgUrl", jsonObject)); // 课程封面URL
            selectCourse.setCoursewareUrl(ParserJSONUtil.getString("coursewareUrl", jsonObject)); // 课件列表链接
            selectCourse.setStartTime(ParserJSONUtil.getLong("startTime", jsonObject));
            selectCourse.setEndTime(ParserJSONUtil.getLong("endTime", jsonObject));
            selectCourse.setHasSelected(ParserJSONUtil.getBoolean("hasSelected", jsonObject)); // 是否已选课程
            selectCourse.setOptional(ParserJSONUtil.getBoolean("optional", jsonObject)); // 是否选修课程
            selectCourse.setTeachingPlanCourseId(ParserJSONUtil.getInt("teachplanCourseId", jsonObject)); // 教学计划课程Id
            selectCourse.setTerm(ParserJSONUtil.getInt("term", jsonObject)); // 学期
            selectCourse.setTerm(ParserJSONUtil.getInt("term", jsonObject));
            selectCourse.setCanSelected(ParserJSONUtil.getBoolean("canSelected", jsonObject)); // 是否允许选课
            selectCourse.setCanWithdraw(ParserJSONUtil.getBoolean("canUnSelected", jsonObject)); // 是否允许退课
        } catch (Exception e) {
            e.printStackTrace();
            selectCourse = null;
        }
        return selectCourse;
    }

    // 排序
    private void sort(List<SelectCourse> courseList) {
        // 按课程Id升序排序
        Collections.sort(courseList, new Comparator<SelectCourse>() {

            @Override
            public int compare(SelectCourse arg0, SelectCourse arg1) {
                // Ids are boxed so that compareTo can be used; for ids 5 and 3 it returns a
                // positive value, so course 3 sorts first.
                Integer arg0Value = arg0.getCourseId();
                Integer arg1Value = arg1.getCourseId();
                return arg0Value.compareTo(arg1Value);
            }
        });
    }
}
