/*
 * Fetches a list of Influence items. It posts userId, schoolId, studentId, classId and courseId
 * from the bundle as JSON to the influence-list URL. Each element of the reply's "data" array
 * becomes an Influence via Gson. The items are returned in server order, with no sorting or
 * post-processing.
 */
package elearning.qsxt.train.study.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.model.Influence;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class InfluenceListManager extends AbstractManager<List<Influence>> {

    public InfluenceListManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "studentId");
        addParam(bundle, params, "classId");
        addParam(bundle, params, "courseId");

        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getInfluenceListUrl(),
                new ReqParams(ReqParams.ParamType.JSON, params));
        // Null when the response is not OK.
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<Influence> parse(String content) {
        // Stays null if reading the reply throws, so failure gives null while an empty "data"
        // array gives an empty list.
        List<Influence> classList = null;
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONArray jsonArr = jsonObj.getJSONArray("data");
            classList = new ArrayList<Influence>();
            if (0 != jsonArr.length()) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    // Each element is turned back into a string so that Gson can map it onto
                    // Influence on its own.
                    String jsonStr = jsonArr.getJSONObject(i).toString();
                    Influence data = new Gson().fromJson(jsonStr, Influence.class);
                    classList.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return classList;
    }

}
