/*
 * Fetches one CXKey string from the server: getResponseString posts the app's package name as
 * BundleId to the CXKey URL, and parse reads the CXKey field from the response's Data object.
 */
package elearning.qsxt.degree.course.ebook.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.common.url.HttpUrl;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CXKeyManager extends AbstractManager<String>{
    public CXKeyManager(Context context) {
        // The class's simple name is the name passed to the base manager.
        super(context, CXKeyManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        BasicNameValuePair nvp = new BasicNameValuePair("BundleId",
                context.getPackageName());
        nvps.add(nvp);

        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                HttpUrl.getCXKey(), new ReqParams(
                        ReqParams.ParamType.JSON, nvps,false));

        if (responseInfo.isResponseOK()) {
            return responseInfo.responseString;
        } else {
            // Non-OK responses fall back to the base class's getResponseString with the same
            // bundle.
            return super.getResponseString(bundle);
        }

    }

    @Override
    protected String parse(String str) {
        try {

            JSONObject jsonObject = new JSONObject(str);
            JSONObject data = jsonObject.getJSONObject("Data");
            return ParserJSONUtil.getString("CXKey",data);

        } catch (Exception e) {
            e.printStackTrace();
            // Any JSON error, such as a missing Data object, falls back to the base parse.
            return super.parse(str);
        }
    }
}
