/*
 * Sends one session's stored page records to the server. getJsonObjectFromBundle reads the session
 * id from the "sessionId" string in the extras and loads that session's rows. It builds
 * {"behaviorItems": [...]} with thirteen fields per row; the session id itself is not among them.
 * getDataFromServer posts this as JSON to the user-behavior URL and sets the result's data to
 * whether the response state was OK.
 */
package elearning.qsxt.common.userbehavior.manage;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.common.userbehavior.db.Pageinfo;
import elearning.qsxt.common.userbehavior.db.PageinfoDbHelper;
import elearning.qsxt.train.common.url.UrlHelper;
import elearning.qsxt.utils.connection.AbstractManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageinfoManage extends AbstractManager<Boolean> {

    private static final String TAG = "SendPageinfo";

    public PageinfoManage(Context context) {
        super(context, TAG);
    }

    @Override
    public Result<Boolean> getDataFromServer(Bundle extras) {
        // If building fails, nothing is posted and the data is false.
        JSONObject obj = new JSONObject();
        try {
            obj = getJsonObjectFromBundle(extras);
        } catch (Exception e) {
            e.printStackTrace();
            Result<Boolean> failed = new Result<>(0);
            failed.setData(false);
            return failed;
        }
        // Both paths build the Result with 0, so success shows only in the Boolean data.
        Result<Boolean> result = new Result<>(0);
        ResponseInfo responseInfo = CSInteraction.getInstance().post(UrlHelper.getUserBehaviorUrl(),
                new ReqParams(ReqParams.ParamType.JSON, obj.toString()));

        // Any response state other than OK, including network failure, yields false.
        result.setData(responseInfo.responseState == ResponseInfo.State.OK);
        return result;
    }

    /**
     * A session with no rows still produces an object with an empty behaviorItems array, which is
     * then posted.
     */
    protected JSONObject getJsonObjectFromBundle(Bundle extras) throws Exception {
        JSONObject obj = new JSONObject();

        List<Pageinfo> list = PageinfoDbHelper.getInstance(App.getApplicationContext()).getPageinfoDb()
                .queryBuilder().where().eq("sessionId", extras.getString("sessionId")).query();
        JSONArray mJsonArray = new JSONArray();
        if (!ListUtil.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                JSONObject object = new JSONObject();
                Pageinfo pageinfo = list.get(i);
                // Null rows are skipped, so the array can be shorter than the query result.
                if (pageinfo != null) {
                    object.put("userId", pageinfo.getUserId());
                    object.put("schoolId", pageinfo.getSchoolId());
                    object.put("userType", pageinfo.getUserType());
                    object.put("clientType", pageinfo.getClientType());
                    object.put("classId", pageinfo.getClassId());
                    object.put("courseId", pageinfo.getCourseId());
                    object.put("pageName", pageinfo.getPageName());
                    object.put("startTime", pageinfo.getStartTime());
                    object.put("endTime", pageinfo.getEndTime());
                    object.put("netType", pageinfo.getNetType());
                    object.put("appType", pageinfo.getAppType());
                    object.put("appVersion", pageinfo.getAppVersion());
                    object.put("osVersion", pageinfo.getOsVersion());
                    mJsonArray.put(object);
                }
            }
        }

        // If this put fails, the object is returned without behaviorItems.
        try {
            obj.put("behaviorItems", mJsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
