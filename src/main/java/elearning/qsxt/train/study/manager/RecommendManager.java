/*
 * Fetches a Recommend record. It posts userId, schoolId, studentId, classId and courseId from the
 * bundle as JSON to the recommend URL. The reply's "data" object is mapped by Gson onto Recommend,
 * with no extra processing. Any exception while reading the reply yields null instead.
 */
package elearning.qsxt.train.study.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.model.Recommend;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RecommendManager extends AbstractManager<Recommend> {

    public RecommendManager(Context context) {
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

        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getRecommendUrl(),
                new ReqParams(ReqParams.ParamType.JSON, params));
        // Null when the response is not OK.
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected Recommend parse(String content) {
        Recommend data;
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject dataJson = jsonObj.getJSONObject("data");
            // Only the nested "data" object is mapped; the outer wrapper fields are ignored.
            data = new Gson().fromJson(dataJson.toString(), Recommend.class);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        return data;
    }
}
