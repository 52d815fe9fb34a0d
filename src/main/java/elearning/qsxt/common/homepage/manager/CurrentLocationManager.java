/*
 * Resolves the server-side id of the current city. getResponseString remembers the city name from
 * the Bundle and posts the Baidu city id together with the current user's id. parse takes the
 * string under "data" as the id and pairs it with the remembered name. Because the name lives in a
 * field, parse must run after getResponseString on the same instance, and each later request
 * overwrites it.
 */
package elearning.qsxt.common.homepage.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.qsxt.common.App;
import elearning.qsxt.common.homepage.mode.CityModel;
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
import org.json.JSONObject;

/**
 * 获取当前地区Manager
 */
public class CurrentLocationManager extends AbstractManager<CityModel>
{

    /**
     * 当前城市名
     */
    private String cityName;
    
    public CurrentLocationManager(Context context)
    {
        super(context, CurrentLocationManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle params)
    {
        ResponseInfo info = null;
        // The name is kept in the field only so parse can fill it in, since the server reply does
        // not supply it.
        cityName = params.getString("cityName");
        
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        pairs.add(new BasicNameValuePair("baiduCityId", params.getString("baiduCityId")));
        // clientType is always sent as the fixed value "12".
        pairs.add(new BasicNameValuePair("clientType", "12"));
        // The id is read from App.getUser(), so a user must be set before this request runs.
        pairs.add(new BasicNameValuePair("userId", App.getUser().getId()));
        
        info = CSInteraction.getInstance().post(UrlHelper.getCurrentLocationUrl(), new ReqParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected CityModel parse(String response)
    {
        CityModel city = new CityModel();
        try
        {
            JSONObject json = new JSONObject(response);
            city.setId(ParserJSONUtil.getString("data", json));
            city.setName(cityName);
        }
        catch (Exception e)
        {
            // A body that is not valid JSON gives null rather than a model without an id.
            city = null;
        }
        return city;
    }
}
