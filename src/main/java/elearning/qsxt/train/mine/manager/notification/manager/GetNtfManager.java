/*
 * Fetches one page of notifications for the logged-in user by posting the user id, page index and
 * page size as JSON to the notification URL. The reply goes through the shared parse, which also
 * advances the stored newest push time.
 */
package elearning.qsxt.train.mine.manager.notification.manager;

import static elearning.qsxt.train.mine.manager.notification.constant.NtfConstant.PAGE_INDEX;
import static elearning.qsxt.train.mine.manager.notification.constant.NtfConstant.PAGE_SIZE;
import static elearning.qsxt.train.mine.manager.notification.constant.NtfConstant.USER_ID;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.mine.manager.notification.model.NotificationResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class GetNtfManager extends BaseNtfManager {

    /**
     * Uses the two-argument base constructor, so lastDate starts at DEFAULT_LAST_DATE rather than
     * the cached value until getNewLastDate or a parse changes it.
     */
    public GetNtfManager(Context context, String tag) {
        super(context, tag);
    }

    @Override
    protected String getResponseString(Bundle data) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair(USER_ID, App.getUser().getId()));
        addParam(data, list, PAGE_INDEX);
        addParam(data, list, PAGE_SIZE);
        ResponseInfo resInfo = CSInteraction.getInstance().post(UrlHelper.getNotificationUrl(),
                new ReqParams(ReqParams.ParamType.JSON, list));
        // A response that is not OK gives null in place of its body.
        return resInfo.isResponseOK() ? resInfo.responseString : null;
    }

    @Override
    protected NotificationResult parse(String responseString) {
        // Adds no behavior; the shared parse is used unchanged.
        return super.parse(responseString);
    }


}
