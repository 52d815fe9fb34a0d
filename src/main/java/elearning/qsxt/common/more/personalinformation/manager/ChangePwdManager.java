/*
 * Sends a password change to the server: generalUploadJsonString builds a JSON body from the
 * current user's login id and the bundle's old and new passwords, getResponseString posts it to
 * the reset-password URL, and parse treats an "hr" code of 0 as success.
 */
package elearning.qsxt.common.more.personalinformation.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import org.json.JSONObject;

public class ChangePwdManager extends AbstractManager<Boolean> {

    public ChangePwdManager(Context context) {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle bundle) {
        String data = generalUploadJsonString(bundle);
        ReqParams params = new ReqParams(ReqParams.ParamType.JSON, data);
        ResponseInfo info = CSInteraction.getInstance().post(UrlHelper.getResetPasswordUrl(), params);
        // A non-OK response yields null here rather than any base class result.
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected Boolean parse(String resp) {
        boolean isSuccess = false;
        try {
            JSONObject obj = new JSONObject(resp);
            int code = obj.getInt("hr");
            // Only "hr" equal to 0 counts: {"hr":0} gives true, {"hr":1} gives false, and a
            // missing key or a null or non-JSON response is caught and gives false.
            if (code == 0) {
                isSuccess = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    public String generalUploadJsonString(Bundle bundle){
        String data = null;
        // If App.getUser() or any put throws, the exception is caught and the method returns null.
        try {
            JSONObject json = new JSONObject();
            json.put("name", App.getUser().getLoginId());
            json.put("oldPassword",bundle.getString("oldPassword"));
            json.put("newPassword",bundle.getString("newPassword"));
            json.put("checkOldPassword",true);
            data = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;

    }

}
