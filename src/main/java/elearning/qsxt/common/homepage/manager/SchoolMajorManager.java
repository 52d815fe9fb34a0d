/*
 * Lists the majors a school offers. It posts the schoolId and, for an OK response, maps each
 * object in the "data" array to a MajorModel.Major with id, logo url, description and name. As in
 * the other list managers, the superclass tag is the class name joined to saveTag by an
 * underscore, for example "SchoolMajorManager_home" for the saveTag "home".
 */
package elearning.qsxt.common.homepage.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.homepage.mode.MajorModel;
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
 * 获取学校所含专业Manager
 */
public class SchoolMajorManager extends AbstractManager<List<MajorModel.Major>>
{

    public SchoolMajorManager(Context context, String saveTag)
    {
        super(context, SchoolMajorManager.class.getSimpleName() + "_" + saveTag);
    }

    @Override
    protected String getResponseString(Bundle params)
    {
        ResponseInfo info = null;
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

        // schoolId is the only request parameter.
        addParam(params, pairs, "schoolId");        
        info = CSInteraction.getInstance().post(UrlHelper.getSchoolMajorUrl(), new ReqParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<MajorModel.Major> parse(String response)
    {
        List<MajorModel.Major> result = new ArrayList<MajorModel.Major>();
        try
        {
            JSONObject json = new JSONObject(response);
            JSONArray majorArray = json.getJSONArray("data");

            for (int i = 0; i < majorArray.length(); i++)
            {
                JSONObject majorObject = majorArray.getJSONObject(i);
                // Each major gets its own new MajorModel as enclosing instance, because Major is
                // an inner class.
                MajorModel.Major major = new MajorModel().new Major();

                major.setId(ParserJSONUtil.getString("id", majorObject));
                major.setLogoUrl(ParserJSONUtil.getString("logoUrl", majorObject));
                // The description comes from majorDescription here, whereas the detail request
                // reads description. Fees and the online-apply flag are not filled in by this
                // request.
                major.setDescription(ParserJSONUtil.getString("majorDescription", majorObject));
                major.setName(ParserJSONUtil.getString("majorName", majorObject));
                result.add(major);
            }
        }
        catch (Exception e)
        {
            // Any exception yields null instead of the majors parsed so far. An empty array yields
            // an empty list.
            result = null;
        }
        return result;
    }
}
