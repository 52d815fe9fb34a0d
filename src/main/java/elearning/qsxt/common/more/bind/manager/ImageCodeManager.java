/*
 * Fetches an image check code for a phone number: getResponseString posts the bundle's "phone"
 * entry as JSON to the image check code URL, and parse turns the reply's "data" field into an
 * ImageCode through Gson.
 */
package elearning.qsxt.common.more.bind.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.more.bind.model.ImageCode;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ImageCodeManager extends AbstractManager<ImageCode> {

    public ImageCodeManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> params = new ArrayList();

        addParam(bundle, params, "phone");

        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getImageCheckCodeUrl(),
                new ReqParams(ReqParams.ParamType.JSON, params));

        // Only an OK response's body is returned here; otherwise the result comes from the base
        // class's getResponseString.
        if (info.isResponseOK()) {
            return info.responseString;
        }

        return super.getResponseString(bundle);
    }

    @Override
    protected ImageCode parse(String resp) {
        ImageCode imageCode = null;

        // A null or malformed response, or one without a "data" key, throws inside this block and
        // is caught, leaving imageCode null, so callers get null in those cases.
        try {
            JSONObject json = new JSONObject(resp);
            String data = json.getString("data");
            imageCode = new Gson().fromJson(data, ImageCode.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageCode;
    }
}
