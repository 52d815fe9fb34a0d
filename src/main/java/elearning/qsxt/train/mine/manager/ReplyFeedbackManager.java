/*
 * Posts a reply to an existing feedback entry and reports success as a Boolean. getResponseString
 * builds the JSON body from the Bundle's userId, feedId and content plus an imageIds array, then
 * posts it to the reply-feedback URL. When the response is not OK, it falls back to the inherited
 * getResponseString. parse yields true only when the reply's hr field is 0.
 */
package elearning.qsxt.train.mine.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复意见反馈Manager
 */
public class ReplyFeedbackManager extends AbstractManager<Boolean> {
    public ReplyFeedbackManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle extras) {
        JSONObject obj = getJsonObjectFromBundle(extras);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.replyFeedbackUrl(),
                new ReqParams(ReqParams.ParamType.JSON, obj.toString()));
        // On a failed response, the inherited getResponseString result is what parse receives, not
        // null.
        return responseInfo.isResponseOK() ? responseInfo.responseString
                : super.getResponseString(extras);
    }


    /**
     * Copies only userId, feedId and content through addParam and getJsonObj, then attaches
     * imageIds as a JSON array of strings.
     */
    private JSONObject getJsonObjectFromBundle(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "userId");
        addParam(bundle, params, "feedId");
        addParam(bundle, params, "content");
        JSONObject obj = getJsonObj(params);

        ArrayList<String> list = bundle.getStringArrayList("imageIds");

        JSONArray array = new JSONArray();
        // When ListUtil.isEmpty reports the list empty, no ids are added, but the empty array is
        // still put under imageIds.
        if (!ListUtil.isEmpty(list)) {
            for (String img : list) {
                array.put(img);
            }
        }
        // A JSONException is only printed, and the body then goes out without imageIds.
        try {
            obj.put("imageIds", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    @Override
    protected Boolean parse(String responseString) {
        Boolean b;
        try {
            // A null response, malformed JSON, or a missing or non-integer hr all give false. Only
            // hr equal to 0 gives true; for example, {"hr":0} is true and {"hr":1} is false.
            if (responseString == null) {
                b = Boolean.valueOf(false);
            } else {
                JSONObject jsonObject = new
                        JSONObject(responseString);
                int hr = jsonObject.getInt("hr");
                if (hr == 0) {
                    b = Boolean.valueOf(true);
                } else {
                    b = Boolean.valueOf(false);
                }
            }
        } catch (Exception e) {
            b = Boolean.valueOf(false);
        }
        return b;
    }

}
