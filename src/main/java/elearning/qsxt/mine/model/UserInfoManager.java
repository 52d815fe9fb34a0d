/*
 * Keeps one process-wide copy of the current user's profile. It fetches the profile from the
 * remote API, mirrors it into the user cache as Gson JSON under "user_info", and reloads it from
 * there lazily when memory is empty. requestUserInfo runs the fetch on an IO scheduler and
 * delivers on the main thread, storing successful data through setUserInfo before it notifies the
 * callback. The email, id and phone accessors read only the in-memory field, so they give null or
 * 0 until getUserInfo or setUserInfo has filled it.
 */
package elearning.qsxt.mine.model;

import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.utils.ListUtil;
import com.google.gson.Gson;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.utils.cache.UserCache;

import java.util.List;

public class UserInfoManager {

    /**
     * Built lazily by getInstance and dropped by clearInstance, after which the next getInstance
     * creates a manager with empty in-memory state.
     */
    private static UserInfoManager instance;
    private GetUserInfoResponse userInfo;
    /**
     * Set only by selectSchool, and keeps 0 until a school id matches.
     */
    private int userRole = 0; //选择的学校角色


    public static UserInfoManager getInstance() {
        if (instance == null) {
            instance = new UserInfoManager();
        }
        return instance;
    }

    private UserInfoManager() {
    }

    /**
     * 请求用户信息的回调接口
     *
     */
    public interface UserInfoCallback {
        /**
         * 请求用户信息成功
         *
         * @param userInfo 用户信息
         */
        void onSuccess(GetUserInfoResponse userInfo);

        /**
         * 请求用户信息失败
         *
         * @param message 错误信息
         */
        void onFailure(@Nullable String message);
    }

    /**
     * 远程请求用户信息
     *
     * @param callback 请求完成后的回调
     */
    public void requestUserInfo(final UserInfoCallback callback) {

        InstanceCache.getInstance(ElearningRemoteApi.class)
                .getUserInfo()
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(

                        new Consumer<JsonResult<GetUserInfoResponse>>() {
                            @Override
                            public void accept(JsonResult<GetUserInfoResponse> result) {
                                // An OK result whose data is null is treated like a failed status,
                                // so both reach onFailure with the server's message.
                                if (checkResult(result) && result.getData() != null) {
                                    GetUserInfoResponse userInfo = result.getData();
                                    // Stored and persisted before the callback runs, so a callback
                                    // that calls getUserInfo already sees the new data.
                                    setUserInfo(userInfo);
                                    if (callback != null)
                                        callback.onSuccess(userInfo);
                                } else {
                                    if (callback != null)
                                        callback.onFailure(result.getMessage());
                                }
                            }
                        },

                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // Transport or parsing errors report a null message, which tells
                                // the caller that no server message exists.
                                if (callback != null)
                                    callback.onFailure(null);
                            }
                        }

                );
    }

    /**
     * 检查JsonResult
     *
     * @param result JsonResult 对象
     * @return 如果结果不为空且成功，则返回true，其他情况返回false
     */
    private boolean checkResult(JsonResult result) {
        return result != null && result.isOk();
    }

    /**
     * 获取当前用户信息，但该方法可能因用户未登录而返回null
     *
     * @return 若已登录，则返回用户信息首选项中保存的信息，未登录则返回null，
     */
    @Nullable
    public GetUserInfoResponse getUserInfo() {
        // When loading yields null, the field stays null and the cache is read again on the next
        // call.
        if (userInfo == null) {
            userInfo = loadUserInfo();
        }
        return userInfo;
    }

    public void setUserInfo(GetUserInfoResponse userInfo) {
        this.userInfo = userInfo;
        saveUserInfo(userInfo);
    }

    /**
     * 保存用户信息到配置文件中
     *
     * @param userInfo 服务器返回的用户信息
     */
    public void saveUserInfo(GetUserInfoResponse userInfo) {
        UserCache.setString("user_info", new Gson().toJson(userInfo));
    }

    /**
     * 从配置文件中读取用户信息
     *
     * @return userInfo 服务器返回的用户信息
     */
    public GetUserInfoResponse loadUserInfo() {
        String json = UserCache.getString("user_info");
        return new Gson().fromJson(json, GetUserInfoResponse.class);
    }

    /**
     * 判断是否未绑定学校：学校列表为空，或只有一个类别为3的学校
     */
    public boolean hasNoSchoolBinding() {
        GetUserInfoResponse userInfo = getUserInfo();
        if (userInfo != null) {
            List<GetUserInfoResponse.UserSchool> list = userInfo.getUserSchools();
            // For example, a single school of category 3 gives true, while two schools, one of
            // them category 3, give false; a missing user gives false.
            return ListUtil.isEmpty(list) ||
                    (list.size() == 1 && list.get(0).getCategory() == 3);
        } else {
            return false;
        }
    }

    public String getEmail() {
        return userInfo == null ? null : userInfo.getEmail();
    }

    public int getUserId() {
        return userInfo == null ? 0 : userInfo.getId();
    }

    public void selectSchool(int schoolId) {
        if (userInfo != null && !ListUtil.isEmpty(userInfo.getUserSchools())) {
            for (GetUserInfoResponse.UserSchool userSchool : userInfo.getUserSchools()) {
                // The first matching school wins, and an unknown id leaves the previous role
                // unchanged.
                if (schoolId == userSchool.getId()) {
                    this.userRole = userSchool.getUserRole();
                    break;
                }
            }
        }
    }

    public String getPhone() {
        return userInfo == null ? null : userInfo.getPhone();
    }

    public static void clearInstance() {
        // The JSON in UserCache is left in place, so getUserInfo on the new manager reloads the
        // same user.
        instance = null;
    }

}
