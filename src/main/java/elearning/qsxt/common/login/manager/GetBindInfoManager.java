/*
 * Fetches the phone and email bound to an account name and writes them into the current App user
 * and UserCache. Both public methods post the name. When a non-empty reply arrives, parseJson
 * stores phone and email in fields and copies them out through setUserBindInfo. The fields keep
 * the values from the last successful parse on this instance.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;
import android.text.TextUtils;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBindInfoManager {

    private String mPhone;
    private String mEmail;

    /**
     * The context is not kept.
     */
    public GetBindInfoManager(Context context) {
    }

    public void setBindInfo(String userName) {
        String response = getResponseString(userName);
        if (!TextUtils.isEmpty(response)) {
            parseJson(response);
        }
    }

    // Without a response the phone is treated as bound
    public boolean isBindPhone(String userName) {
        // A reply that parses but has an empty phone returns false. If the reply fails to parse,
        // mPhone keeps its value from any earlier call, so on a fresh instance it stays null and
        // false is returned.
        String response = getResponseString(userName);
        if (!TextUtils.isEmpty(response)) {
            parseJson(response);
            if (TextUtils.isEmpty(mPhone)) {
                return false;
            }
        }
        return true;
    }

    private String getResponseString(String userName) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", userName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseInfo rInfo = CSInteraction.getInstance().post(UrlHelper.getBindInfoUrl(), new ReqParams(ReqParams.ParamType.JSON, json.toString()));
        return rInfo.isResponseOK() ? rInfo.responseString : null;
    }

    /**
     * An exception before setUserBindInfo skips the copy into App and UserCache. The error is only
     * printed.
     */
    private void parseJson(String response) {
        try {
            JSONObject jObject = new JSONObject(response);
            JSONObject data = jObject.getJSONObject("data");
            mPhone = ParserJSONUtil.getString("phone", data);
            mEmail = ParserJSONUtil.getString("email", data);
            setUserBindInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same keys, "Email" and "phone", that LoginInfoManager.parseJson writes. The cached
     * phone is what parseJson falls back to when a login reply has none. App.getUser() must return
     * a user.
     */
    private void setUserBindInfo() {
        User user = App.getUser();
        user.setInfo("Email", mEmail);
        user.setInfo("phone", mPhone);
        UserCache.cacheString("Email", mEmail);
        UserCache.cacheString("phone", mPhone);
        App.setUser(user);
    }
}
