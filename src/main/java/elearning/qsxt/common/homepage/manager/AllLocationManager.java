/*
 * Fetches the list of locations from the server and turns the JSON reply into CityModel objects.
 * getResponseString posts a single fixed flag and returns the raw body only when the response is
 * OK, otherwise null. parse then reads the "data" array, copies id, name, short name and city flag
 * into each model, and drops entries whose name is empty.
 */
package elearning.qsxt.common.homepage.manager;

import android.content.Context;
import android.os.Bundle;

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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取所有地区Manager
 * 
 */
public class AllLocationManager extends AbstractManager<List<CityModel>>
{
    public AllLocationManager(Context context)
    {
        super(context, AllLocationManager.class.getSimpleName());
    }

    @Override
    protected String getResponseString(Bundle params)
    {
        ResponseInfo info = null;
        List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
        // The request carries only the onlyGetCitys flag set to "true". No values are read from
        // the Bundle, so whatever params holds does not change the request.
        pairs.add(new BasicNameValuePair("onlyGetCitys", "true"));
        info = CSInteraction.getInstance().post(UrlHelper.getAllLocationUrl(), new ReqParams(UFSParams.ParamType.JSON, pairs));
        return info.isResponseOK() ? info.responseString : null;
    }

    @Override
    protected List<CityModel> parse(String response)
    {
        List<CityModel> result = new ArrayList<CityModel>();
        try
        {
            JSONObject json = new JSONObject(response);
            JSONArray cityArray = json.getJSONArray("data");

            for (int i = 0; i < cityArray.length(); i++)
            {
                JSONObject cityObject = cityArray.getJSONObject(i);
                CityModel city = new CityModel();

                city.setId(ParserJSONUtil.getString("id", cityObject));
                city.setName(ParserJSONUtil.getString("name", cityObject));
                // The server's shortName field is kept as the model's sort letters.
                city.setSortLetters(ParserJSONUtil.getString("shortName", cityObject));
                city.setCity(ParserJSONUtil.getBoolean("isCity", cityObject));

                // Entries with an empty name are skipped, so the list can be shorter than the
                // "data" array; for example, three items with one empty name yield two cities.
                if (!city.getName().equals(""))
                {
                    result.add(city);
                }
            }
        }
        catch (Exception e)
        {
            // Any parse failure, including a missing "data" key or a bad item midway, discards the
            // cities already collected and returns null instead of a partial list.
            result = null;
        }
        return result;
    }
}
