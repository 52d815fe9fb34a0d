/*
 * Uploads one image as a Base64 string and reads back the server's id and URL for it.
 * getResponseString builds a JSON body from the bundle's "imgBase64" entry via
 * getJsonObjectFromBundle and posts it to the upload URL. parse turns a response text into an
 * UploadImgResult.
 */
package elearning.qsxt.train.course.qanda.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.course.qanda.model.UploadImgResult;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UploadImageManager extends AbstractManager<UploadImgResult> {

    public UploadImageManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        JSONObject obj = getJsonObjectFromBundle(bundle);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getUploadImageUrl(),
                new ReqParams(ReqParams.ParamType.JSON, obj.toString()));
        // A non-OK response is not returned; the base class's getResponseString supplies the
        // result instead.
        return responseInfo.isResponseOK() ? responseInfo.responseString : super.getResponseString(bundle);
    }

    /**
     * Only the "imgBase64" key is copied from the bundle; a subclass can override this to send
     * more fields.
     */
    protected JSONObject getJsonObjectFromBundle(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        addParam(bundle, params, "imgBase64");
        return getJsonObj(params);

    }

    @Override
    protected UploadImgResult parse(String responseString) {
        UploadImgResult result = null;

        if (responseString != null) {
            try {
                JSONObject obj = new JSONObject(responseString);
                // An "hr" of 0 marks success, and any other value leaves result null. A missing
                // "hr", "data", "id" or "url" throws, and the method returns null.
                if (obj.getInt("hr") == 0) {
                    result = new UploadImgResult();
                    result.setId(obj.getJSONObject("data").getInt("id"));
                    result.setUrl(obj.getJSONObject("data").getString("url"));

                }

            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }
}
