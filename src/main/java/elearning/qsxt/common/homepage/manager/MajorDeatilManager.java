/*
 * Loads the details of one major at a school, including its fee list. getResponseString uses the
 * majorSchoolTag flag to pick the key under which the major id is sent, then adds the school id
 * and posts. parse reads the "data" object into a single MajorModel.Major, with one Fee for each
 * item in "feeList". Any parse failure yields null for the whole major.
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
 * 获取专业详情Manager
 * 
 */
public class MajorDeatilManager extends AbstractManager<MajorModel.Major>
{

    public MajorDeatilManager(Context context)
    {
        // Unlike the location and search managers, no tag is passed to the superclass.
        super(context);
    }

    @Override
    protected String getResponseString(Bundle params)
    {
        ResponseInfo info = null;
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();

        // 是否为同一专业不同学校
        boolean majorSchoolTag = params.getBoolean("majorSchoolTag");
        // Bundle.getBoolean returns false when the key is absent, so without the flag the id goes
        // out under majorId through addParam.
        if (majorSchoolTag)
        {
            // When the flag is set, the value stored under majorId is sent under the key
            // globalMajorId. The Bundle key stays majorId in both branches.
            pairs.add(new BasicNameValuePair("globalMajorId", params.getString("majorId")));
        }
        else
        {
            addParam(params, pairs, "majorId");
        }

        addParam(params, pairs, "schoolId");
        info = CSInteraction.getInstance().post(UrlHelper.getMajorDetailUrl(), new ReqParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected MajorModel.Major parse(String response)
    {
        // Major is an inner class, so a throwaway MajorModel is created as its enclosing instance.
        MajorModel.Major major = new MajorModel().new Major();
        try
        {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.getJSONObject("data");

            major.setId(ParserJSONUtil.getString("id", data));
            major.setCanOnlineApply(ParserJSONUtil.getBoolean("canOnlineApply", data));
            major.setLogoUrl(ParserJSONUtil.getString("logoUrl", data)); // 专业详情有后台返回的logoUrl
            major.setDescription(ParserJSONUtil.getString("description", data));
            major.setName(ParserJSONUtil.getString("majorName", data));

            // getJSONArray throws when feeList is missing, which makes the whole result null
            // rather than a major with no fees.
            JSONArray baomingJson = data.getJSONArray("feeList");
            ArrayList<MajorModel.Major.Fee> fees = new ArrayList<MajorModel.Major.Fee>();
            for (int i = 0; i < baomingJson.length(); i++)
            {
                JSONObject priceJson = baomingJson.getJSONObject(i);
                // Fee is an inner class of Major, so each fee is bound to this major.
                MajorModel.Major.Fee fee = major.new Fee();

                // Both the qingshu price and the plain price are read as ints.
                fee.setQingshuPrice(ParserJSONUtil.getInt("qingshuPrice", priceJson)); 
                fee.setPrice(ParserJSONUtil.getInt("price", priceJson)); 
                fees.add(fee);
            }
            major.setFeeList(fees);
        }
        catch (Exception e)
        {
            major = null;
        }
        return major;
    }
}
