/*
 * Searches schools by keyword, location and global major id and returns them as SchoolModel
 * objects. getResponseString adds fixed paging values before the search filters and posts the
 * request. parse maps each object in the "data" array to a school with id, name, category, policy,
 * logo, phone, address, description and symbol. The superclass tag is the class name plus "_" plus
 * saveTag.
 */
package elearning.qsxt.common.homepage.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.homepage.mode.SchoolModel;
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
 * 发送搜索讯息Manager
 */
public class SearchSchoolManager extends AbstractManager<List<SchoolModel>>
{

    public SearchSchoolManager(Context context, String saveTag)
    {
        super(context, SearchSchoolManager.class.getSimpleName() + "_" + saveTag);
    }

    @Override
    protected String getResponseString(Bundle params)
    {
        ResponseInfo info = null;
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

        // Paging is fixed to a single request for page index 0 with a page size of 1000. This
        // manager never asks for a further page.
        pairs.add(new BasicNameValuePair("pageSize", "1000"));
        pairs.add(new BasicNameValuePair("pageIndex", "0"));
        addParam(params, pairs, "keyword");
        addParam(params, pairs, "locationId");
        // globalMajorId is the same key MajorDeatilManager sends when majorSchoolTag is set.
        addParam(params, pairs, "globalMajorId");
        info = CSInteraction.getInstance().post(UrlHelper.getSearchSchoolUrl(), new ReqParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<SchoolModel> parse(String response)
    {
        List<SchoolModel> result = new ArrayList<SchoolModel>();
        try
        {
            JSONObject json = new JSONObject(response);
            JSONArray schoolArray = json.getJSONArray("data");
    
            for (int i = 0; i < schoolArray.length(); i++)
            {
                JSONObject schoolObject = schoolArray.getJSONObject(i);
                SchoolModel school = new SchoolModel();
    
                school.setId(ParserJSONUtil.getString("id", schoolObject));
                school.setName(ParserJSONUtil.getString("schoolName", schoolObject));
                // categoryType is read as an int and stored as the school's category id.
                school.setCategoryId(ParserJSONUtil.getInt("categoryType", schoolObject));
                school.setPolicy(ParserJSONUtil.getString("policy", schoolObject)); 
                school.setLogoUrl(ParserJSONUtil.getString("logoUrl", schoolObject));
                school.setPhone(ParserJSONUtil.getString("phone", schoolObject)); 
                school.setAddress(ParserJSONUtil.getString("address", schoolObject));
                school.setDescription(ParserJSONUtil.getString("description", schoolObject));
                school.setSymbol(ParserJSONUtil.getString("symbol", schoolObject));
                // Every entry is added unfiltered, keeping the server's order.
                result.add(school);
            }
        }
        catch (Exception e)
        {
            // Any failure returns null in place of the schools parsed so far. An empty array gives
            // an empty list.
            result = null;
        }
        return result;
    }
}
