/*
 * Loads the teaching data for one class course. It posts userId, schoolId, studentId, classId,
 * courseId and needFormattingLive from the bundle as JSON to the study-data URL. The reply's
 * "data" object becomes a CourseTeach, which then has initTeachScheduleVideoTime applied. Unlike
 * most of the other managers here, the key handed to the base class is supplied by the caller.
 */
package elearning.qsxt.train.study.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.model.CourseTeach;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CourseTeachManager extends AbstractManager<CourseTeach> {

    /**
     * The key is forwarded unchanged to AbstractManager.
     */
    public CourseTeachManager(Context context, String key) {
        super(context, key);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "classId");
        addParam(bundle, params, "courseId");
        addParam(bundle, params, "needFormattingLive");

        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getStudyData(),
                new ReqParams(ReqParams.ParamType.JSON, params));
        // Null when the response is not OK.
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected CourseTeach parse(String content) {
        CourseTeach data;
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject dataJson = jsonObj.getJSONObject("data");
            data = new Gson().fromJson(dataJson.toString(), CourseTeach.class);
            // Runs on the freshly parsed object. An exception from it, a missing "data" key or bad
            // JSON all end in a null result.
            data.initTeachScheduleVideoTime();
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }

}
