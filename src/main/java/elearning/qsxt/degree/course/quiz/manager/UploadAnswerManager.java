/*
 * Submits quiz answers and reads back the server's status. The caller supplies the complete
 * request body as a ready-made JSON string under "json", and getResponseString posts it unchanged.
 * parse then extracts the integer "hr" and the "message" into an UploadAnswerResult.
 */
package elearning.qsxt.degree.course.quiz.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.degree.course.quiz.model.UploadAnswerResult;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import org.json.JSONObject;

public class UploadAnswerManager extends AbstractManager<UploadAnswerResult> {

    /**
     * Unlike the two quiz fetchers, this manager passes no tag to the base class.
     */
    public UploadAnswerManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        // The body is not built or checked here; whatever string the Bundle holds is sent.
        String json = bundle.getString("json");
        ResponseInfo responseInfo = CSInteraction.getInstance().post(
                UrlHelper.getQuizUploadAnswerUrl(),new ReqParams(ReqParams.ParamType.JSON,json));

        return responseInfo.isResponseOK() ? responseInfo.responseString :
                super.getResponseString(bundle);
    }

    @Override
    protected UploadAnswerResult parse(String responseString) {
        UploadAnswerResult uploadAnswerResult = null;

        if (TextUtils.isEmpty(responseString)) {
            return uploadAnswerResult;
        }

        try {
            // The result is created before parsing, but any failure, including text that is not
            // JSON, resets it to null. Callers therefore get either a filled result or null.
            uploadAnswerResult = new UploadAnswerResult();
            JSONObject rootObject = new JSONObject(responseString);
            uploadAnswerResult.setHr(getInt("hr",rootObject));
            uploadAnswerResult.setMessage(getString("message",rootObject));
        }catch (Exception ex) {
            ex.printStackTrace();
            uploadAnswerResult = null;
        }

        return uploadAnswerResult;
    }

}
