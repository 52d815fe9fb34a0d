/*
 * Keeps the signed-in user's profile in memory and in UserCache as Gson JSON. initData fetches the
 * profile on an IO thread, stores it and reports on the main thread. getUserInfo falls back to the
 * cached JSON while memory is empty. setCurUserType picks the role for one school. destroy drops
 * the instance so all its fields reset.
 */
package elearning.qsxt.mine.model;

import androidx.annotation.Nullable;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;
import com.google.gson.Gson;

import elearning.bean.response.GetUserInfoResponse;
import elearning.bll.QSXTService;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.util.ListUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class UserInfoRepository {

  private static final String USER_INFO_CACHE_KEY = "user_info";

  private GetUserInfoResponse mUserInfo;

  private static UserInfoRepository INSTANCE = null;

  // 当前学校对应的用户角色，默认 0
  private int curUserType = 0;

  private UserInfoRepository() {
  }

  public static UserInfoRepository getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new UserInfoRepository();
    }
    return INSTANCE;
  }

  public interface InitDataCallBack{
    void onSuccess(GetUserInfoResponse userInfo);
    void onError(@Nullable String msg);
  }

  /**
   * Success needs hr 0 and non-null data. Otherwise the server message goes to onError, and a
   * thrown error gives onError(null). The callback may be null.
   */
  public void initData(final InitDataCallBack callBack){
    ServiceManager.getService(QSXTService.class)
        .getUserInfo()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Consumer<JsonResult<GetUserInfoResponse>>() {
          @Override
          public void accept(JsonResult<GetUserInfoResponse> result) throws Exception {
            if (isResultOk(result) && result.getData() != null) {
              GetUserInfoResponse userInfo = result.getData();
              setUserInfo(userInfo);
              if (callBack != null) {
                callBack.onSuccess(userInfo);
              }
            } else if (callBack != null){
              callBack.onError(result.getMessage());
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            if (callBack != null) {
              callBack.onError(null);
            }
          }
        });
  }

  private boolean isResultOk(JsonResult result) {
    return !(result == null || result.getHr() != 0);
  }

  @Nullable
  public GetUserInfoResponse getUserInfo() {
    // Reads the cache only while the field is null; if Gson yields null, the read repeats on the
    // next call.
    if (mUserInfo == null) {
      mUserInfo = getUserInfoFromLocal();
    }
    return mUserInfo;
  }

  public void setUserInfo(GetUserInfoResponse userInfo) {
    mUserInfo = userInfo;
    saveUserInfoToLocal(userInfo);
  }

  public void saveUserInfoToLocal(GetUserInfoResponse userInfo) {
    Gson gson = new Gson();
    UserCache.cacheString(USER_INFO_CACHE_KEY, gson.toJson(userInfo));
  }

  public GetUserInfoResponse getUserInfoFromLocal() {
    String userString = UserCache.getString(USER_INFO_CACHE_KEY);
    Gson gson = new Gson();
    return gson.fromJson(userString, GetUserInfoResponse.class);
  }

  /**
   * True when the user has no schools, or exactly one school with category 3. False when no user
   * info exists in memory or in the cache.
   */
  public boolean isDegreeOnly() {
    GetUserInfoResponse userInfo = getUserInfo();
    if (userInfo != null) {
      List<GetUserInfoResponse.UserSchool> schools = userInfo.getUserSchools();
      return ListUtil.isEmpty(schools) ||
          (schools.size() == 1 && schools.get(0).getCategory() == 3);
    }
    return false;
  }

  /**
   * Reads only the in-memory field, with no cache fallback, so it returns 0 until user info has
   * been set or loaded.
   */
  public int getUserId(){
    return mUserInfo == null ? 0 : mUserInfo.getId();
  }

  /**
   * Copies the role of the school with this id. If no school matches or no info is in memory, the
   * previous value, starting at 0, stays.
   */
  public void setCurUserType(int schoolId) {
    if (mUserInfo != null && !ListUtil.isEmpty(mUserInfo.getUserSchools())) {
      for (GetUserInfoResponse.UserSchool userSchool : mUserInfo.getUserSchools()) {
        if (schoolId == userSchool.getId()) {
          curUserType = userSchool.getUserRole();
          break;
        }
      }
    }
  }

  public int getCurUserType() {
    return curUserType;
  }

  public static void destroy(){
    INSTANCE = null;
  }

}
