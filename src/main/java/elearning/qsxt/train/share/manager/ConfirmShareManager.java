/*
 * Asks the server to confirm a share: getResponseString posts the shareId from the request bundle
 * as JSON to the confirm-share URL, and parse turns the reply into a ConfirmResult holding only
 * its hr code and message.
 */
package elearning.qsxt.train.share.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.share.model.ConfirmResult;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import static elearning.qsxt.train.share.constant.ShareConstant.HR;
import static elearning.qsxt.train.share.constant.ShareConstant.MESSAGE;
import static elearning.qsxt.train.share.constant.ShareConstant.SHARE_ID;

/**
 * 用户二次确认是否分享
 */
public class ConfirmShareManager extends AbstractManager<ConfirmResult> {

    public ConfirmShareManager(Context context) {
        super(context);
    }

    @Override
    protected ConfirmResult parse(String responseString) {
        ConfirmResult result;
        if (responseString == null) {
            result = null;
        } else {
            result = new ConfirmResult();
            try {
                JSONObject json = new JSONObject(responseString);

                result.setHr(json.getInt(HR));
                result.setMessage(json.getString(MESSAGE));

            } catch (Exception e) {
                result = null;
            }
        }
        return result;
    }

    @Override
    protected String getResponseString(Bundle reqData) {
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        addParam(reqData, pairs, SHARE_ID);

        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.Share.getConfirmShareUrl(),
                new ReqParams(ReqParams.ParamType.JSON, pairs));

        // A failed post defers to the base class's getResponseString instead of returning the
        // body.
        if (info.isResponseOK()) {
            return info.responseString;
        } else {
            return super.getResponseString(reqData);
        }
    }
}
