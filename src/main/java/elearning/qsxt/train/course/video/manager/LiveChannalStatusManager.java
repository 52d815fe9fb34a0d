/*
 * Asks the server for the status of one live class and its streaming channel. getResponseString
 * posts the bundle's "schoolId" and "liveClassId" as JSON. parse maps the "data" object of a
 * response onto LiveChannalStatus.
 */
package elearning.qsxt.train.course.video.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.video.model.LiveChannalStatus;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LiveChannalStatusManager extends AbstractManager<LiveChannalStatus> {

    public LiveChannalStatusManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "schoolId");
        addParam(bundle, params, "liveClassId");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getLiveChannalStatusUrl(),
                new ReqParams(ReqParams.ParamType.JSON, params));
        // Any non-OK response becomes null, which parse turns into a null status.
        return responseInfo.isResponseOK() ? responseInfo.responseString : null;
    }

    @Override
    protected LiveChannalStatus parse(String responseString) {
        LiveChannalStatus channalStatus = null;
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject json = new JSONObject(responseString);
                // Gson fills fields by name, so keys named liveClassStatus and channalStatus set
                // the matching fields, and an absent key leaves 0. Any parse error is printed and
                // null is returned.
                String channalStatusStr = json.getJSONObject("data").toString();
                channalStatus = new Gson().fromJson(channalStatusStr, LiveChannalStatus.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channalStatus;
    }

}
