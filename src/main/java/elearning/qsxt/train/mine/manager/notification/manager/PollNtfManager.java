/*
 * Polls for notifications newer than the last known push time, and skips the request entirely when
 * pushes are turned off for the current user.
 */
package elearning.qsxt.train.mine.manager.notification.manager;

import static elearning.qsxt.train.mine.manager.notification.constant.NtfConstant.LASTPOLLING_TIMES_PAN;
import static elearning.qsxt.train.mine.manager.notification.constant.NtfConstant.USER_ID;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.train.mine.manager.notification.model.NotificationResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class PollNtfManager extends BaseNtfManager {


    /**
     * Uses the one-argument base constructor, which loads lastDate from the cache.
     */
    public PollNtfManager(Context context) {
        super(context);
    }

    @Override
    public Result<NotificationResult> getDataFromServer(Bundle data) {
        Result<NotificationResult> result;
        if (!canPushMsg()) {
            Log.i("LineMessageManager", "Cannot push message.");
            result = null;
        } else {
            result = super.getDataFromServer(data);
        }
        return result;
    }

    protected boolean canPushMsg() {
        // Reads the per-user flag stored under "line_push_" plus the user id; if it was never set,
        // the default is true and polling is on.
        return UserCache.getBoolean("line_push_" + getTag(), true);
    }

    @Override
    protected String getResponseString(Bundle data) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair(USER_ID, App.getUser().getId()));
        long date = getNewLastDate();
        // Sends the newest known push time plus 1000, or just 1000 when none is known; e.g. a
        // stored 5000 sends "6000", and a stored 0 sends "1000".
        list.add(new BasicNameValuePair(LASTPOLLING_TIMES_PAN, ((date != DEFAULT_LAST_DATE ? (date + 1000L) : 1000L) + "")));
        ResponseInfo resInfo = CSInteraction.getInstance().post(UrlHelper.getNotificationPollingUrl(),
                new ReqParams(ReqParams.ParamType.JSON, list));
        return resInfo.isResponseOK() ? resInfo.responseString : null;
    }

    @Override
    protected NotificationResult parse(String responseString) {
        return super.parse(responseString);
    }
}
