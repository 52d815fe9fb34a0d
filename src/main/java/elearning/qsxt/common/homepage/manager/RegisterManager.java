/*
 * Submits a registration for a school and reads back the server's status code and message.
 * getResponseString always sends the school id, email, phone and user id. It then uses categoryId
 * to choose between sending a training-class id and sending a major id plus a center id. parse
 * copies "hr" and "message" into a RegisterResult.
 */
package elearning.qsxt.common.homepage.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.homepage.mode.RegisterResult;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 报名Manager
 * 
 */
public class RegisterManager extends AbstractManager<RegisterResult>
{
    public RegisterManager(Context context)
    {
        super(context);
    }

    @Override
    protected String getResponseString(Bundle params)
    {
        ResponseInfo info = null;
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

        addParam(params, pairs, "schoolId");
        addParam(params, pairs, "email");
        addParam(params, pairs, "phone");
        addParam(params, pairs, "userId");

        // 培训为0
        if (0 == params.getInt("categoryId"))
        {
            // trainingClass为针对培训机构的参数
            pairs.add(new BasicNameValuePair("trainingClassId", params.getString("majorId")));
        }
        else
        {
            // major为针对直招和普通专业的参数
            pairs.add(new BasicNameValuePair("majorId", params.getString("majorId")));
            // Only the non-training branch sends a center id. Bundle.getInt returns 0 for a
            // missing key, so a Bundle without categoryId takes the training branch and sends
            // majorId under trainingClassId.
            addParam(params, pairs, "centerId");
        }
        // Nothing in the Bundle is checked here; required values are only passed along.
        info = CSInteraction.getInstance().post(UrlHelper.getRegisterUrl(), new ReqParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected RegisterResult parse(String response)
    {
        RegisterResult result = new RegisterResult();
        try
        {
            JSONObject json = new JSONObject(response);
            // org.json's getInt and getString throw when hr or message is absent or hr is not
            // numeric, so any such reply becomes null rather than a half-filled result.
            result.setResultId(json.getInt("hr"));
            result.setResult(json.getString("message"));
        }
        catch (Exception e)
        {
            result = null;
        }
        return result;
    }
}
