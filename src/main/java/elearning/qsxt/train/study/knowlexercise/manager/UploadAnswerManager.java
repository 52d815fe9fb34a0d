/*
 * Sends a student's answers and reads back the resulting score and progress figures. The caller
 * puts an already built JSON string in the bundle under "content". getResponseString posts it
 * unchanged and returns the body only on a successful response, and parse maps the "data" object
 * to an UploadResult.
 */
package elearning.qsxt.train.study.knowlexercise.manager;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.study.knowlexercise.model.UploadResult;
import elearning.qsxt.utils.connection.AbstractManager;

import org.json.JSONObject;

public class UploadAnswerManager extends AbstractManager<UploadResult> {

    public UploadAnswerManager(Context ctx) {
        super(ctx);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        this.bundle = bundle;
        String uploadString = bundle.getString("content");
        ResponseInfo resp = CSInteraction.getInstance().post(UrlHelper.getKnowlUploadAnswerUrl(),
                new ReqParams(ReqParams.ParamType.JSON, uploadString));
        return resp.isResponseOK() ? resp.responseString : null;
    }

    @Override
    protected UploadResult parse(String s) {
        // Stays null when parsing fails, so callers get null rather than a partly filled result.
        UploadResult uploadResult = null;
        try {
            JSONObject jsonObject = new JSONObject(s);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            uploadResult = new Gson().fromJson(dataObject.toString(), UploadResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uploadResult;
    }
}
