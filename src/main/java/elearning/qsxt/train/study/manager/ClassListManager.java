/*
 * Fetches the classes of one student by posting userId, schoolId and studentId from the bundle as
 * JSON to the class-course list URL, then turns the reply's "data" array into ClassCourse objects.
 * getResponseString returns the raw reply body, or null when the response is not OK, and parse
 * converts a body into the list. Each class has validity pushed down to its courses during
 * parsing, and the list is then reordered so valid classes come first.
 */
package elearning.qsxt.train.study.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.model.ClassCourse;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ClassListManager extends AbstractManager<List<ClassCourse>>{
    public ClassListManager(Context context) {
        super(context, ClassListManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getClassCourseList(),
                new ReqParams(ReqParams.ParamType.JSON, params));
        // A reply that is not OK gives null, not an empty string.
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<ClassCourse> parse(String content) {
        // Stays null if reading the reply throws, so a failure returns null while an empty "data"
        // array returns an empty list.
        List<ClassCourse> classList = null;
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONArray jsonArr = jsonObj.getJSONArray("data");
            classList = new ArrayList<ClassCourse>();
            if (jsonArr.length() != 0) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    String jsonStr = jsonArr.getJSONObject(i).toString();
                    ClassCourse data = new Gson().fromJson(jsonStr, ClassCourse.class);
                    // Must run before the class is used, because it copies the class id and the
                    // isValid() result into every nested Course.
                    data.initCourse();
                    classList.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Sorting happens only on the success path; the catch block has already returned null.
        sort(classList);
        return classList;
    }
    
    /**
     * 排序班级，有效的排在前面
     */
    private void sort(List<ClassCourse> courseList) {
        Collections.sort(courseList, new Comparator<ClassCourse>() {
            @Override
            public int compare(ClassCourse lhs, ClassCourse rhs) {
                // Comparing rhs to lhs reverses Boolean order (false before true), so valid
                // classes go first. Collections.sort is stable, so [invalid A, valid B, invalid C]
                // becomes [B, A, C] and keeps server order within each group.
                return Boolean.valueOf(rhs.isValid()).compareTo(Boolean.valueOf(lhs.isValid()));
            }
        });
    }
}
