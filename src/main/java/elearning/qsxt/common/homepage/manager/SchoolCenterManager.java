/*
 * Fetches the registration centers of one school. getResponseString posts the schoolId from the
 * Bundle and returns the body only for an OK response. parse turns each entry of the "data" array
 * into a SchoolCenter holding its id and center name. The superclass tag combines the class name
 * with saveTag, so managers created with different saveTag values get distinct tags.
 */
package elearning.qsxt.common.homepage.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.homepage.mode.SchoolCenter;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;
import elearning.qsxt.utils.connection.http.CSInteraction;
import elearning.qsxt.utils.connection.http.ReqParams;
import elearning.qsxt.utils.connection.http.ResponseInfo;
import elearning.qsxt.utils.connection.http.UFSParams;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取学校报名中心Manager
 * 
 */
public class SchoolCenterManager extends AbstractManager<List<SchoolCenter>>
{
    public SchoolCenterManager(Context context, String saveTag)
    {
        super(context, SchoolCenterManager.class.getSimpleName() + "_" + saveTag);
    }

    @Override
    protected String getResponseString(Bundle params)
    {
        ResponseInfo info = null;
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

        // schoolId is the only request parameter.
        addParam(params, pairs, "schoolId");
        info = CSInteraction.getInstance().post(UrlHelper.getSchoolCenterUrl(), new ReqParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<SchoolCenter> parse(String response)
    {
        List<SchoolCenter> result = new ArrayList<SchoolCenter>();
        try
        {
            JSONObject json = new JSONObject(response);
            JSONArray centersArray = json.getJSONArray("data");

            for (int i = 0; i < centersArray.length(); i++)
            {
                JSONObject centerObject = centersArray.getJSONObject(i);
                SchoolCenter center = new SchoolCenter();

                center.setId(ParserJSONUtil.getString("id", centerObject));
                center.setCenterName(ParserJSONUtil.getString("centerName", centerObject));
                // There is no filtering here: every array entry becomes a center, in the order the
                // server sent them.
                result.add(center);
            }
        }
        catch (Exception e)
        {
            // A malformed body or bad entry drops all centers read so far and returns null. An
            // empty "data" array gives an empty list, not null.
            result = null;
        }
        return result;
    }
}
