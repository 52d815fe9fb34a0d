/*
 * Keeps one process-wide holder of help-center sections, looks up a section's posts by id, and
 * builds JSON arrays of name/value pairs that describe the user and device for either a chat form
 * or a leave-message form. getInstance creates the holder lazily without locking. Lookups find
 * nothing until setHelpCenterData has been called.
 */
package elearning.qsxt.mine.model;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import elearning.bean.response.GetHelpFilesResponse;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.utils.LocalCacheUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterData {

  private static HelpCenterData instance = null;

  private List<GetHelpFilesResponse> helpCenters;

  public static HelpCenterData getInstance() {
    if (instance == null) {
      instance = new HelpCenterData();
    }
    return instance;
  }

  public void setHelpCenterData(List<GetHelpFilesResponse> helpCenters) {
    this.helpCenters = helpCenters;
  }

  public List<GetHelpFilesResponse> getHelpCenterList() {
    return helpCenters;
  }

  /**
   * Returns the posts of the first section whose id matches. It returns null when no data is set,
   * when the list is empty or when no section matches.
   */
  public List<GetHelpFilesResponse.Post> getPostList(int sectionId) {
    List<GetHelpFilesResponse.Post> list = null;
    if (!ListUtil.isEmpty(helpCenters)) {
      for (GetHelpFilesResponse response : helpCenters) {
        if (response.getSectionId() == sectionId) {
          list = response.getPosts();
          break;
        }
      }
    }
    return list;
  }

  public JSONArray getIMChatUserInfo(Activity activity) {
    return getUserInfo(activity, true);
  }

  public JSONArray getLeaveMessageUserInfo(Activity activity) {
    return getUserInfo(activity, false);
  }

  /**
   * The isIMChat flag only picks the key set: the first keys for chat, the field_ ids for
   * leave-message. The values are the same in both. The role value depends on whether the login id
   * is empty.
   */
  private JSONArray getUserInfo(Activity activity, boolean isIMChat) {
    JSONArray jsonArray = new JSONArray();
    String userId = LocalCacheUtils.getLoginId();
    jsonArray.put(getJSONObject(isIMChat ? "用户账号" : "field_1003860", userId)); // User account
    jsonArray.put(getJSONObject(isIMChat ? "角色" : "field_1003864", TextUtils.isEmpty(userId) ? "游客" : "青书用户")); // Role
    jsonArray.put(getJSONObject(isIMChat ? "设备版本" : "field_1003871", Build.VERSION.RELEASE)); // Device version
    jsonArray.put(getJSONObject(isIMChat ? "设备名称" : "field_1003867", Build.MODEL)); // Device name
    // If the package lookup fails, the app-version entry is left out, so the array holds four
    // entries instead of five.
    try {
      jsonArray.put(getJSONObject(isIMChat ? "App版本" : "field_1003868", activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName)); // App version
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return jsonArray;
  }

  /**
   * Wraps one pair as {"name": key, "value": value}. A JSONException is only printed, and the
   * object is returned as far as it was filled.
   */
  private JSONObject getJSONObject(String key, String value) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("name", key);
      jsonObject.put("value", value);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

}
