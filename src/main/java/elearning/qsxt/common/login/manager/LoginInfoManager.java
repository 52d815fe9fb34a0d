/*
 * Performs password login and turns the server's user JSON into a StudentInfo. getFromNetwork
 * posts the credentials, parses the reply with parseJson, and saves the user through saveLoginInfo
 * and save only when parsing succeeds. getFromLocal re-parses the reply cached in UserReqCache.
 * Subclasses replace or add the request step and keep parseJson and the saving steps. parseJson
 * also writes the user id and access token into the global and user caches as a side effect.
 */
package elearning.qsxt.common.login.manager;

import android.content.Context;
import android.text.TextUtils;

import elearning.common.utils.cache.GlobalCache;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.http.CSInteraction;
import elearning.common.utils.http.ReqParams;
import elearning.common.utils.http.ResponseInfo;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.StudentInfo;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.train.common.url.UrlHelper;
import com.obrario.libcommon.utils.LogUtil;
import elearning.qsxt.utils.util.parse.ParserJSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginInfoManager extends UserManager {

    /**
     * These are the UserCache keys written by saveSchool. They are public so readers use the same
     * keys.
     */
    public static final String TAG_SCHOOL_ID = "SCHOOL_ID";
    public static final String TAG_STUDENT_ID = "STUDENT_ID";
    public static final String TAG_SCHOOL_TYPE = "STUDENT_TYPE";
    public static final String TAG_SCHOOL_SYMBOL = "SCHOOL_SYMBOL";
    public static final String TAG_SCHOOL_NAME = "SCHOOL_NAME";
    public static final String TAG_LEARNING_STATUS = "LEARNING_STATUS";
    public static final String TAG_USER_ROLE = "userRole";


    public LoginInfoManager(Context context) {
        super(context);
    }

    /**
     * 从网络获取用户信息
     *
     * @param loginid  帐号
     * @param password 密码
     * @return 用户信息
     */
    @Override
    public User getFromNetwork(String loginid, String password) {
        // Saving happens only after a successful parse, so a failed login never overwrites the
        // stored user or response.
        String ret = getResponseString(loginid, password);
        User result = parseJson(ret);
        if (result != null) {
            saveLoginInfo(result);
            save(ret);
        }
        return result;
    }

    /**
     * 从本地获取用户信息
     *
     * @return 用户信息
     */
    @Override
    public User getFromLocal() {
        // Returns null when the string cached under USER/USER does not parse.
        String ret = UserReqCache.get("USER", "USER");
        return parseJson(ret);
    }

    /**
     * 向服务器发送请求的JSON信息
     *
     * @param name     发送请求所需的参数
     * @param password 发送请求所需的参数
     */
    @Override
    public String getResponseString(String name, String password) {
        // A non-OK response gives null, which parseJson turns into a null user.
        JSONObject json = new JSONObject();
        try {
            json.put("name", name);
            json.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseInfo rInfo = CSInteraction.getInstance().post(UrlHelper.getLoginUrl(), new ReqParams(ReqParams.ParamType.JSON, json.toString(), false));
        return rInfo.isResponseOK() ? rInfo.responseString : null;
    }

    /**
     * Returns null on any exception, so a half-built user is never returned. Caches written before
     * the failure keep their new values.
     */
    @Override
    public User parseJson(String info) {
        StudentInfo result = new StudentInfo();
        try {
            JSONObject jobject = new JSONObject(info);
            JSONObject data = jobject.getJSONObject("data");

            result.setInfo("NAME",
                    ParserJSONUtil.getString("displayName", data));

            String userId = ParserJSONUtil.getString("id", data);
            result.setInfo("STUDENT_ID", userId);
            // This runs before the later fields are read, so the user tag is cached even if
            // parsing fails afterwards.
            GlobalCache.cacheString("user_tag", userId);//设置tag

            result.setInfo("LOGIN_ID",
                    ParserJSONUtil.getString("username", data));

            result.setInfo("LOGIN_PWD",
                    ParserJSONUtil.getString("password", data));

            result.setInfo("Gender", ParserJSONUtil.getString("gender", data));
            result.setInfo("phone",
                    ParserJSONUtil.getString("phone", data));
            // When the reply's phone is empty, the phone cached earlier, for example by
            // GetBindInfoManager, is used instead.
            if (TextUtils.isEmpty(result.getStudentPhone())) {
                result.setInfo("phone",
                        UserCache.getString("phone"));
            }
            result.setInfo("Address",
                    ParserJSONUtil.getString("address", data));

            result.setInfo("IDCardNumber",
                    ParserJSONUtil.getString("identityCard", data));
            result.setInfo("PhotoIsUrl", true);
            result.setInfo("Photo",
                    ParserJSONUtil.getString("photoUrl", data));
            result.setInfo("Email",
                    ParserJSONUtil.getString("email", data));
            // Unlike the other fields, this uses data.getString, which throws when accessToken is
            // absent. A reply without a token therefore makes the whole parse return null.
            UserCache.cacheString("accessToken", data.getString("accessToken"));
            //解析第三方登陆授权
            if (data.has("authList") && !data.isNull("authList")) {
                // authList is optional: if it is absent or JSON null, the loop is skipped. Each
                // entry becomes a ThirdAuth inner object tied to this result, and one malformed
                // entry fails the whole parse.
                JSONArray jsonarray = data.getJSONArray("authList");
                if (jsonarray != null && jsonarray.length() != 0) {
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject json = jsonarray.getJSONObject(i);
                        StudentInfo.ThirdAuth auth = result.new ThirdAuth();
                        auth.authType = ParserJSONUtil.getInt("authType", json);
                        auth.authId = ParserJSONUtil.getString("authId", json);
                        auth.name = ParserJSONUtil.getString("name", json);
                        auth.displayName = ParserJSONUtil.getString("displayName", json);
                        auth.photoUrl = ParserJSONUtil.getString("photoUrl", json);
                        result.authList.add(auth);
                    }
                }
            }

        } catch (Exception e) {
            LogUtil.e("LoginInfoManager", "parseJson", e);
            result = null;
        }
        return result;
    }

    /**
     * 保存学校信息
     */
    public static void saveSchool() {
        // Copies the current App user's school fields into UserCache under the TAG_ keys.
        // App.getUser() must not be null.
        User user = App.getUser();
        UserCache.cacheString(TAG_SCHOOL_ID, user.getSchoolId());
        UserCache.cacheString(TAG_STUDENT_ID, user.getStudentId());
        UserCache.cacheInt(TAG_SCHOOL_TYPE, user.getSchoolType());
        UserCache.cacheString(TAG_SCHOOL_SYMBOL, user.getSchoolSymbol());
        UserCache.cacheString(TAG_SCHOOL_NAME, user.getSchoolName());
        UserCache.cacheInt(TAG_LEARNING_STATUS, user.getUserlearningStatus());
        UserCache.cacheInt(TAG_USER_ROLE, user.getUserRole());
    }


}
