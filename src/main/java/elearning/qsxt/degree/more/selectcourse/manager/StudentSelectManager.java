/*
 * Sends one course selection request for the logged-in student and reports whether the server
 * accepted it. getResponseString posts the student and school ids together with the
 * teachplanCourseId and type ints taken from the Bundle. parse keeps the server's message and
 * treats an "hr" of 0 as success. It returns null when the response is not OK or cannot be parsed.
 */
package elearning.qsxt.degree.more.selectcourse.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.degree.more.selectcourse.entity.SelectResult;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/** 选课Manager */
public class StudentSelectManager extends AbstractManager<SelectResult> {

    public StudentSelectManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle params) {
        User user = App.getUser();

        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("studentId", user.getStudentId()));
        list.add(new BasicNameValuePair("schoolId", user.getSchoolId()));
        // Bundle.getInt returns 0 for a missing key, so an absent teachplanCourseId is sent as
        // "0"; the empty string prefix turns the int into text.
        list.add(new BasicNameValuePair("teachplanCourseId", ""
                + params.getInt("teachplanCourseId")));// 教学计划课程Id
        // Also sent as "0" when the caller puts no type in the Bundle.
        list.add(new BasicNameValuePair("type", ""
                + params.getInt("type")));
        ResponseInfo info = CSInteraction.getInstance().post(
                UrlHelper.GetStudentSelectCourseUrl(), new ReqParams(
                        UFSParams.ParamType.JSON, list));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected SelectResult parse(String responseString) {
        SelectResult selectResult = new SelectResult();
        try {
            JSONObject jsonObject = new JSONObject(responseString);
            selectResult.setMessage(ParserJSONUtil.getString("message", jsonObject));
            int hr = ParserJSONUtil.getInt("hr", jsonObject);
            // Only an hr of 0 counts as success; any other code, such as 1, gives false, while the
            // message still holds the server's text.
            selectResult.setSuccess(hr == 0);
        } catch (Exception e) {
            e.printStackTrace();
            // A body that is not valid JSON makes the whole result null, not a failed
            // SelectResult.
            selectResult = null;
        }
        return selectResult;
    }
}
