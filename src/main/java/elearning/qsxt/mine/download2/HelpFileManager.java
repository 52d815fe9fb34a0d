/*
 * Caches the help sections handed to setSections in a lazily created singleton and answers queries
 * over them. It also builds a JSON array of account and device facts. Each fact is a name/value
 * object; buildInfo picks readable labels for display, or fixed field ids otherwise, over the same
 * values.
 */
package elearning.qsxt.mine.download2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.GetHelpFilesResponse;
import elearning.qsxt.common.account.LoginAccountHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpFileManager {

    private static HelpFileManager instance;
    private List<GetHelpFilesResponse> sections;

    public static HelpFileManager getInstance() {

        if (instance == null) {
            instance = new HelpFileManager();
        }
        return instance;
    }

    public void setSections(List<GetHelpFilesResponse> sections) {
        this.sections = sections;
    }

    /**
     * Flattens every section's posts in order and keeps those marked top. It never returns null,
     * only an empty list when nothing is cached.
     */
    public List<GetHelpFilesResponse.Post> getTopPosts() {
        List<GetHelpFilesResponse.Post> posts = new ArrayList<>();

        if (!ListUtil.isEmpty(sections)) {
            for (GetHelpFilesResponse response : sections) {
                if (!ListUtil.isEmpty(response.getPosts())) {
                    for (GetHelpFilesResponse.Post post : response.getPosts()) {
                        if (post.isTop()) {
                            posts.add(post);
                        }
                    }
                }
            }
        }
        return posts;
    }

    public List<GetHelpFilesResponse> getSections() {
        return sections;
    }

    /**
     * Returns the posts of the first section with that id, or null when nothing is cached or no id
     * matches.
     */
    public List<GetHelpFilesResponse.Post> getPostsBySectionId(int sectionId) {
        if (ListUtil.isEmpty(sections)) {
            return null;
        }
        for (GetHelpFilesResponse response : sections) {
            if (response.getSectionId() == sectionId) {
                return response.getPosts();
            }
        }
        return null;
    }

    public JSONArray getDisplayInfo(Activity activity) {

        return buildInfo(activity, true);
    }

    private JSONArray buildInfo(Activity activity, boolean hasDetail) {
        JSONArray infoArray = new JSONArray();

        String name = LoginAccountHelper.getAccountName();
        // Role is one of two fixed labels, chosen only by whether the account name is empty.
        String role = TextUtils.isEmpty(name) ? "游客" : "示例用户";
        String key_name = hasDetail ? "用户账号" : "field_1003860";
        String key_role = hasDetail ? "角色" : "field_1003864";
        String key_deviceVersion = hasDetail ? "设备版本" : "field_1003871";
        String key_deviceName = hasDetail ? "设备名称" : "field_1003867";
        String key_appVersion = hasDetail ? "App版本" : "field_1003868";

        infoArray.put(createInfoItem(key_name, name));
        infoArray.put(createInfoItem(key_role, role));
        infoArray.put(createInfoItem(key_deviceVersion, Build.VERSION.RELEASE));
        infoArray.put(createInfoItem(key_deviceName, Build.MODEL));
        // If the package lookup fails, the app version item is left out, so the array has four
        // entries instead of five.
        try {
            infoArray.put(createInfoItem(key_appVersion, activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return infoArray;
    }

    public JSONArray getFieldInfo(Activity activity) {

        return buildInfo(activity, false);
    }

    private JSONObject createInfoItem(String name, String value) {
        JSONObject obj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an item for a missing value has only a
            // name.
            obj.put("name", name);
            obj.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj;
    }


}
