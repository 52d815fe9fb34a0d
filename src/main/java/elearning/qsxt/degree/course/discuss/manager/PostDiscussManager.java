/*
 * Turns a bundle into the JSON body for publishing a discussion. It first copies the scalar fields
 * into name-value pairs and converts them with getJsonObj, then adds the image paths from
 * "imgPaths" as a JSON array under the same key.
 */
package elearning.qsxt.degree.course.discuss.manager;

import android.content.Context;
import android.os.Bundle;

import elearning.common.utils.util.ListUtil;
import elearning.qsxt.train.course.qanda.manager.PostTopicManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学历版 讨论 列表 发表
 */
public class PostDiscussManager extends PostTopicManager {
    public PostDiscussManager(Context context) {
        super(context);
    }

    @Override
    protected JSONObject getJsonObjectFromBundle(Bundle bundle) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        addParam(bundle, list, "schoolId");
        addParam(bundle, list, "userId");
        addParam(bundle, list, "courseId");
        addParam(bundle, list, "teachplanCourseId");
        addParam(bundle, list, "title");
        addParam(bundle, list, "content");
        // The six scalar fields become the base object; imgPaths is added to it below.
        JSONObject jsonObject = getJsonObj(list);
        ArrayList<String> picsPathStringList = bundle.getStringArrayList("imgPaths");
        JSONArray jsonArray = new JSONArray();
        // When ListUtil.isEmpty reports no paths, the array stays empty, so imgPaths is still
        // sent, as [].
        if (!ListUtil.isEmpty(picsPathStringList)) {
            for (String imgPath : picsPathStringList) {
                jsonArray.put(imgPath);
            }
        }
        try {
            jsonObject.put("imgPaths", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
