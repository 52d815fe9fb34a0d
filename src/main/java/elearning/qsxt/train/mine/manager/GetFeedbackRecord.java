/*
 * Fetches one page of a user's feedback records by posting userId, pageIndex and pageSize as JSON
 * to the feedback list URL, then turns data.feedbackInfos into FeedbackRecord objects.
 * getResponseString supplies the raw text and parse converts it; each record takes its id,
 * content, reply text and creation time.
 */
package elearning.qsxt.train.mine.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.qsxt.train.common.parser.JsonArrayParser;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.mine.model.FeedbackRecord;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 反馈记录列表
 * </p>
 */
public class GetFeedbackRecord extends AbstractManager<List<FeedbackRecord>> {

    public GetFeedbackRecord(Context context) {
        super(context, TAG);
    }

    @Override
    protected String getResponseString(Bundle param) {
        List<BasicNameValuePair> valuePairs = new ArrayList<BasicNameValuePair>();
        // Each key is passed by name to addParam, which builds the request pairs from the bundle.
        addParam(param, valuePairs, "userId");
        addParam(param, valuePairs, "pageIndex");
        addParam(param, valuePairs, "pageSize");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.getFeedbacklListUrl(), new ReqParams(UFSParams.ParamType.JSON, valuePairs, null));
        // A response that is not OK defers to the base class instead of returning its body.
        return responseInfo.isResponseOK() ? responseInfo.responseString
                : super.getResponseString(param);
    }

    @Override
    protected List<FeedbackRecord> parse(String responseString) {
        // Null is returned for an empty response, malformed JSON, or a missing data or
        // feedbackInfos key, and also when any item lacks a required field, since that exception
        // escapes parseData.
        List<FeedbackRecord> records = null;
        if (!TextUtils.isEmpty(responseString)) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                JSONObject data = jsonObject.getJSONObject("data");
                records = parseData(data.getJSONArray("feedbackInfos"));
            } catch (JSONException e) {
                // abandon
            }
        }
        return records;
    }
    
    private List<FeedbackRecord> parseData(JSONArray data) throws JSONException {
        JsonArrayParser<FeedbackRecord> jsonParser = new JsonArrayParser<FeedbackRecord>() {
            @Override
            protected FeedbackRecord parseItem(JSONObject jsonObject) throws JSONException {
                FeedbackRecord feedback = new FeedbackRecord();
                feedback.setId(jsonObject.getString("id"));
                feedback.setContent(jsonObject.getString("content"));
                // getString turns a JSON null reply into the text "null", which is mapped back to
                // null so that records without a reply carry no reply text.
                feedback.setSolveContent(getStringbyJsonString(jsonObject.getString("feedbackReply")));
                // createTime is read as a long; a non-numeric value raises JSONException and voids
                // the whole list.
                feedback.setDate(jsonObject.getLong("createTime"));
                return feedback;
            }
        };
        return jsonParser.parse(data);
    }
    
    private String getStringbyJsonString(String val) {
        return "null".equals(val) ? null : val;
    }

    private static final String TAG = "GetFeedbackRecord";

}
