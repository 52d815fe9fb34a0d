/*
 * Caches help-center forums and their posts for the whole process, and builds the user-profile
 * JSON sent with support chats and left messages. The forum list is supplied through
 * setHelpCenterData and then searched by getPostList and getTopPostList. Both user-info methods
 * share one builder, so their arrays hold the same values in the same order and differ only in the
 * entry names.
 */
package elearning.qsxt.train.mine.model;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterData {
    private int SHOW_POST_SIZE = 10;
    private static HelpCenterData instance = null;
    private List<HelpCenter> helpCenters;

    /**
     * Creates the shared instance on the first call; later calls return that same object and its
     * cached forum list.
     */
    public static HelpCenterData getInstance() {
        if (instance == null) {
            instance = new HelpCenterData();
        }
        return instance;
    }

    public void setHelpCenterData(List<HelpCenter> helpCenters) {
        this.helpCenters = helpCenters;
    }

    public List<HelpCenter> getHelpCenterList() {
        return helpCenters;
    }

    /**
     * Returns the post list of the first forum whose id equals forumId, or null when ListUtil
     * reports the cache empty or no forum matches.
     */
    public List<HelpCenter.HelpPost> getPostList(String forumId) {
        List<HelpCenter.HelpPost> postList = null;
        if (!ListUtil.isEmpty(helpCenters)) {
            for (HelpCenter helpCenter : helpCenters) {
                if (helpCenter.getId().equals(forumId)) {
                    postList = helpCenter.getPostList();
                    break;
                }
            }
        }
        return postList;
    }

    /**
     * Collects top posts forum by forum in list order and returns as soon as SHOW_POST_SIZE (ten)
     * are gathered, so later forums are skipped once the cap is hit; returns null, not an empty
     * list, when no forums are cached.
     */
    public List<HelpCenter.HelpPost> getTopPostList() {
        if (!ListUtil.isEmpty(helpCenters)) {
            List<HelpCenter.HelpPost> helpPostList = new ArrayList<>();
            for (HelpCenter helpCenter : helpCenters) {
                if (!ListUtil.isEmpty(helpCenter.getPostList())) {
                    for (HelpCenter.HelpPost helpPost : helpCenter.getPostList()) {
                        if (helpPost.isTopPost()) {
                            helpPostList.add(helpPost);
                            if (helpPostList.size() >= SHOW_POST_SIZE) {
                                return helpPostList;
                            }
                        }
                    }
                }

            }
            return helpPostList;
        }
        return null;
    }

    public JSONArray getIMChatUserInfo(Activity activity) {
        return  getUserInfo(activity, true);
    }

    public JSONArray getLeaveMessageUserInfo(Activity activity) {
        return  getUserInfo(activity, false);
    }

    /**
     * Each entry is a name/value object: IM chat uses readable labels, left messages use the
     * field_ ids as names. A non-degree user gets six entries and a degree user nine, one fewer if
     * the App version lookup fails.
     */
    private JSONArray getUserInfo(Activity activity, boolean isIMChat) {
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(getJSONObject(isIMChat ? "用户账号" : "field_1003860", App.getUser().getLoginId()));
        jsonArray.put(getJSONObject(isIMChat ? "角色" : "field_1003864", App.isDegree() ? "成教学生" : "培训学生"));
        jsonArray.put(getJSONObject(isIMChat ? "学校名称" : "field_1003865", App.getUser().getSchoolName()));
        jsonArray.put(getJSONObject(isIMChat ? "设备版本" : "field_1003871", Build.VERSION.RELEASE));
        jsonArray.put(getJSONObject(isIMChat ? "设备名称" : "field_1003867", Build.MODEL));
        try {
            jsonArray.put(getJSONObject(isIMChat ? "App版本" : "field_1003868", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (App.isDegree()) {
            // Degree-only values are read from UserCache under the same keys used as leave-message
            // field names.
            jsonArray.put(getJSONObject(isIMChat ? "专业" : "field_1003861", UserCache.getString("field_1003861")));
            jsonArray.put(getJSONObject(isIMChat ? "年级" : "field_1003862", UserCache.getString("field_1003862")));
            jsonArray.put(getJSONObject(isIMChat ? "函授站" : "field_1003863", UserCache.getString("field_1003863")));
        }
        return jsonArray;
    }


    private JSONObject getJSONObject(String field, String value) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", field);
            jsonObject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
