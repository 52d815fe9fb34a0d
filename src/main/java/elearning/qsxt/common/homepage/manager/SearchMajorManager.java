/*
 * Searches majors by keyword and attribute and returns them grouped by attribute. The request
 * carries keyword and attributeId from the Bundle. parse walks the "data" array and turns each
 * group into a MajorModel with its attribute name and numeric id. It then fills that model's major
 * list from the nested "majors" array. The result is two levels deep: one MajorModel per attribute
 * group, each holding its own list of MajorModel.Major.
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
 * 获取搜索专业Manager
 */
public class SearchMajorManager extends AbstractManager<List<MajorModel>>
{

    public SearchMajorManager(Context context, String saveTag)
    {
        super(context, SearchMajorManager.class.getSimpleName() + "_" + saveTag);
    }

    @Override
    protected String getResponseString(Bundle params)
    {
        ResponseInfo info = null;
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

        // Both values pass through addParam, so how a missing key is handled is decided there.
        addParam(params, pairs, "keyword");
        addParam(params, pairs, "attributeId");
        info = CSInteraction.getInstance().post(UrlHelper.getSearchMajorUrl(), new ReqParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<MajorModel> parse(String response)
    {
        List<MajorModel> result = new ArrayList<MajorModel>();
        try
        {
            JSONObject json = new JSONObject(response);
            JSONArray attributesList = json.getJSONArray("data");

            for (int i = 0; i < attributesList.length(); i++)
            {
                JSONObject attributObject = attributesList.getJSONObject(i);
                MajorModel major = new MajorModel();
                major.setAttributeName(ParserJSONUtil.getString("attributeName", attributObject));
                // The group's id is read as an int, unlike the string ids of the majors inside it.
                major.setAttributeId(ParserJSONUtil.getInt("id", attributObject));

                // getJSONArray throws if a group lacks "majors", which makes the whole search
                // result null.
                JSONArray majorsArray = attributObject.getJSONArray("majors");
                ArrayList<MajorModel.Major> majors = new ArrayList<MajorModel.Major>();
                for (int j = 0; j < majorsArray.length(); j++)
                {
                    JSONObject majorObject = majorsArray.getJSONObject(j);
                    // Each Major is created on its own group, so it is bound to the MajorModel it
                    // is listed under.
                    MajorModel.Major majorInfo = major.new Major();

                    majorInfo.setId(ParserJSONUtil.getString("id", majorObject));
                    majorInfo.setLogoUrl(ParserJSONUtil.getString("logoUrl", majorObject));
                    majorInfo.setDescription(ParserJSONUtil.getString("majorDescription", majorObject));
                    majorInfo.setName(ParserJSONUtil.getString("majorName", majorObject));
                    majors.add(majorInfo);
                }

                // The list is attached only after all of this group's majors parse; an empty
                // "majors" array leaves the group with an empty list.
                major.setMajorList(majors);
                result.add(major);
            }
        }
        catch (Exception e)
        {
            // One bad group or major discards every group already parsed. An empty "data" array
            // returns an empty list.
            result = null;
        }
        return result;
    }
}
