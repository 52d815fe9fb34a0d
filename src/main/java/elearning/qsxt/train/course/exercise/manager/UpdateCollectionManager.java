/*
 * Sends a collection update for one question, with handleType and collectType passed through from
 * the bundle, and reports whether the server accepted it. getResponseString posts the ids, and
 * parse turns the reply into a Boolean that can be true, false or null.
 */
package elearning.qsxt.train.course.exercise.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpdateCollectionManager extends AbstractManager<Boolean> {

    public UpdateCollectionManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle params) {
        List<BasicNameValuePair> reqParams = new ArrayList<BasicNameValuePair>();
        addParam(params, reqParams, "courseId");
        addParam(params, reqParams, "studentId");
        addParam(params, reqParams, "schoolId");
        addParam(params, reqParams, "questionId");
        addParam(params, reqParams, "handleType");
        addParam(params, reqParams, "collectType");

        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getUpdateCollectionUrl(),
            new ReqParams(UFSParams.ParamType.JSON, reqParams));

        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected Boolean parse(String responseString) {
        Boolean result = null;
        try {
            // A null response from a failed or non-OK request gives false. A reply whose "hr" is 0
            // gives true, and any other hr gives false. Unreadable JSON or a missing hr leaves the
            // result null.
            result = null == responseString ? false
                : 0 == new JSONObject(responseString).getInt("hr");
        } catch (Exception e) {
        }

        return result;
    }
}
