/*
 * Carries out each login request on a worker thread and reports back by posting a numbered
 * message, with or without a Result payload, through the BaseLogic send methods. Every method
 * schedules a named WorkerTask on the shared ThreadProvider. Inside the task it builds a fresh
 * manager with the stored Context, calls the server through it and maps the outcome to a message
 * code. The login paths also store the returned user in App before posting. The update and
 * page-info paths post nothing and write to UserCache or the local page-info database instead.
 */
package elearning.qsxt.common.login.logic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import elearning.common.framwork.logic.BaseLogic;
import elearning.common.function.app.update.UpdateInfo;
import elearning.common.utils.cache.UserCache;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.Result;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.constant.LoginConstant.UpdateConstant;
import elearning.qsxt.common.login.manager.ActivateInfoManager;
import elearning.qsxt.common.login.manager.AddAuthorizeInfoManager;
import elearning.qsxt.common.login.manager.AuthCodeLoginManager;
import elearning.qsxt.common.login.manager.AuthorizeManager;
import elearning.qsxt.common.login.manager.CheckBindInfoManager;
import elearning.qsxt.common.login.manager.CheckPhoneManager;
import elearning.qsxt.common.login.manager.LoginInfoManager;
import elearning.qsxt.common.login.manager.SaveBindInfoManager;
import elearning.qsxt.common.login.manager.SchoolListManager;
import elearning.qsxt.common.login.manager.SendCodeManager;
import elearning.qsxt.common.login.model.ActivateRet;
import elearning.qsxt.common.login.model.School;
import elearning.qsxt.common.login.model.User;
import elearning.qsxt.common.more.bind.manager.ImageCodeManager;
import elearning.qsxt.common.more.bind.manager.SendCodeForPubManager;
import elearning.qsxt.common.more.bind.model.ImageCode;
import elearning.qsxt.common.more.personalinformation.manager.ChangePwdManager;
import elearning.qsxt.common.update.UpdateInfoManager;
import elearning.qsxt.common.userbehavior.db.PageinfoDbHelper;
import elearning.qsxt.common.userbehavior.db.Session;
import elearning.qsxt.common.userbehavior.manage.PageinfoManage;

import java.util.List;

public class LoginLogic extends BaseLogic implements ILoginLogic {

    /**
     * Kept for the lifetime of this object and handed to each manager built inside the tasks.
     */
    private Context mContext;

    public LoginLogic(Context context) {
        mContext = context;
    }

    /**
     * 添加第三方用户
     */
    @Override
    public void addAuthorizeInfo(final Bundle bundle) {
        // The bundle must carry studentId and password strings. Both are read later on the worker
        // thread, so the caller should leave the bundle unchanged after this call.
        ThreadProvider.getInstance().scheduleTask("addAuthorizeInfo", new WorkerTask() {
            @Override
            public void run() {
                AddAuthorizeInfoManager manager = new AddAuthorizeInfoManager(mContext, bundle);
                User user = manager.getFromNetwork(bundle.getString("studentId")
                        , bundle.getString("password"));
                // The user is stored before the message goes out, even when it is null, so
                // whatever handles 20481 or 20482 finds App already updated.
                App.setUser(user);
                // Posts 20482 when the server gave no user and 20481 otherwise.
                sendEmptyMessage(user == null ?
                        20482 : 20481);
            }
        });
    }

    /**
     * 学生登录
     */
    @Override
    public void studentLogin(final String username, final String password) {
        ThreadProvider.getInstance().scheduleTask("studentLogin", new WorkerTask() {
            @Override
            public void run() {
                LoginInfoManager mgr = new LoginInfoManager(mContext);
                User user = mgr.getFromNetwork(username, password);
                // Same order as in addAuthorizeInfo: the user, possibly null, is stored first,
                // then 20483 is posted for a user or 20484 for none.
                App.setUser(user);
                sendEmptyMessage(user == null ?
                        20484 : 20483);
            }
        });
    }

    /**
     * 第三平台授权
     */
    @Override
    public void thirdPartyLogin(final int accountType, final String thirdLoginId) {
        ThreadProvider.getInstance().scheduleTask("thirdPartyLogin", new WorkerTask() {
            @Override
            public void run() {
                // Starts at the failure code, so only a non-null user changes it.
                int what = 20486;
                // An empty or null third-party id skips the network call and posts 20486 at once;
                // App's user is left untouched in that case.
                if (TextUtils.isEmpty(thirdLoginId)) {
                    sendEmptyMessage(20486);
                } else {
                    AuthorizeManager mgr = new AuthorizeManager(mContext);
                    // The int account type is sent as its decimal text, so 2 becomes "2".
                    User user = mgr.getFromNetwork(accountType + "", thirdLoginId);
                    App.setUser(user);
                    if (user != null) {
                        what = 20485;
                    }
                    sendEmptyMessage(what);
                }
            }
        });
    }

    /**
     * 获取登录学校列表
     */
    @Override
    public void getLoginSchoolList() {
        ThreadProvider.getInstance().scheduleTask("getLoginSchoolList", new WorkerTask() {
            @Override
            public void run() {
                SchoolListManager mgr = new SchoolListManager(mContext);
                // No request parameters are passed. The whole Result, success or not, is posted
                // under 20487 for the receiver to inspect.
                Result<List<School>> result = mgr.getDataServerPriority(null);
                sendMessage(20487, result);
            }
        });
    }

    /**
     * 获取有效的学校列表
     */
    @Override
    public void getValidSchoolList() {
        ThreadProvider.getInstance().scheduleTask("getValidSchoolList", new WorkerTask() {
            @Override
            public void run() {
                SchoolListManager mgr = new SchoolListManager(mContext);
                // Makes the same request as getLoginSchoolList; only the posted code, 20496,
                // differs.
                Result<List<School>> result = mgr.getDataServerPriority(null);
                sendMessage(20496, result);
            }
        });
    }

    @Override
    public void getActivateCode(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("getActivateCode", new WorkerTask() {
            @Override
            public void run() {
                ActivateInfoManager manager = new ActivateInfoManager(mContext);
                ActivateRet ret = manager.checkActivateInfo(bundle);
                // There are four outcomes. No reply gives 20488, and a reply that is both signed
                // and active gives 20489. Any other reply gives 20490 with a Result whose data is
                // the server message and whose hr tells the cases apart: 3 when the server's hr
                // was 3, and 0 for anything else.
                if (ret == null) {
                    sendEmptyMessage(20488);
                } else if (ret.isSignResult() && ret.isActiveResult()) {
                    //已激活
                    sendEmptyMessage(20489);
                } else if (ret.getHr() == 3) {
                    Result<String> result = new Result<>();
                    result.setHr(3);
                    result.setData(ret.getMessage());
                    sendMessage(20490, result);
                } else {
                    Result<String> result = new Result<>();
                    result.setHr(0);
                    result.setData(ret.getMessage());
                    sendMessage(20490, result);
                }
            }
        });
    }


    @Override
    public void checkPhone(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("checkPhone", new WorkerTask() {
            @Override
            public void run() {
                Result<Boolean> result = new CheckPhoneManager(mContext).getDataFromServer(bundle);

                boolean isSuccess;
                // Missing data counts as failure, so a null value posts 20495 just as false does;
                // only true gives 20494.
                if (result.getData() == null) {
                    isSuccess = false;
                } else {
                    isSuccess = result.getData();
                }
                sendEmptyMessage(
                        isSuccess ? 20494 : 20495);
            }
        });
    }

    @Override
    public void sendCode(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("sendCode", new WorkerTask() {
            @Override
            public void run() {
                // The Result is posted under 20491 unchanged, and the receiver does the checking.
                Result<String> result = new SendCodeManager(mContext).getDataFromServer(bundle);
                sendMessage(20491, result);
            }
        });
    }

    /**
     * 验证码登录
     */
    @Override
    public void authCodeLogin(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("authCodeLogin", new WorkerTask() {
            @Override
            public void run() {
                AuthCodeLoginManager mgr = new AuthCodeLoginManager(mContext);
                // Posts the same codes as studentLogin, 20483 for a user and 20484 for none, after
                // first storing the user in App.
                User user = mgr.getFromNetwork(bundle);
                App.setUser(user);
                sendEmptyMessage(user == null ?
                        20484 : 20483);
            }
        });
    }

    /**
     * 检查信息是否被绑定
     */
    @Override
    public void checkBindInfo(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("getCheckBindInfo", new WorkerTask() {
            @Override
            public void run() {
                // Posted under 20492 with the raw Result.
                Result<String> result = new CheckBindInfoManager(mContext).getDataFromServer(bundle);
                sendMessage(20492, result);
            }
        });
    }

    /**
     * 保存绑定信息
     */
    @Override
    public void saveBindInfo(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("saveBindInfo", new WorkerTask() {
            @Override
            public void run() {
                // Posted under 20493 with the raw Result.
                Result<Boolean> result =
                        new SaveBindInfoManager(mContext).getDataFromServer(bundle);
                sendMessage(20493, result);
            }
        });
    }

    /**
     * 修改密码
     */
    @Override
    public void changePassword(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("changePassword", new WorkerTask() {
            @Override
            public void run() {
                Result<Boolean> result = new ChangePwdManager(mContext).getDataFromServer(bundle);
                // Null data is treated as false and gives 69634; only a true value gives 69633.
                boolean isSuccess = result.getData() != null && result.getData().booleanValue();
                sendEmptyMessage(
                        isSuccess ? 69633 : 69634);
            }
        });
    }

    /**
     * 获取图片验证码
     */
    @Override
    public void getImageCheckCode(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("getImageCheckCode", new WorkerTask() {
            @Override
            public void run() {
                Result<ImageCode> result;
                // The ImageCode result, including any failure, is posted under 20497.
                result = new ImageCodeManager(mContext).getDataFromServer(bundle);
                sendMessage(20497, result);
            }
        });
    }

    /**
     * 公共发送验证码
     */
    @Override
    public void sendCodeForPub(final Bundle bundle) {
        ThreadProvider.getInstance().scheduleTask("sendCodeForPub", new WorkerTask() {
            @Override
            public void run() {
                // Posted under 20492 with the raw Result.
                Result<String> result = new SendCodeForPubManager(mContext).getDataFromServer(bundle);
                sendMessage(20492, result);
            }
        });
    }

    /**
     * 获取更新信息
     */
    @Override
    public void getUpdateInfo() {
        ThreadProvider.getInstance().scheduleTask("getUpdateInfo", new WorkerTask() {
            @Override
            public void run() {
                // Asks the server only when the manager has no update info yet. If it already has
                // some, the cached flag keeps its old value.
                UpdateInfoManager mgr = UpdateInfoManager.getInstance(mContext);
                UpdateInfo updateInfo = mgr.getUpdateInfo();
                if (updateInfo == null) {
                    UpdateInfo infoFromServer = UpdateInfoManager.getInstance(mContext).getUpdateInfoFromServer();
                    // A non-null server reply sets the VERSION_TAG flag to true and a null reply
                    // sets it to false; no message is posted in either case.
                    if (infoFromServer != null) {
                        //有新版本
                        UserCache.cacheBoolean(UpdateConstant.VERSION_TAG, true);
                    } else {
                        //没有新版本
                        UserCache.cacheBoolean(UpdateConstant.VERSION_TAG, false);
                    }
                }
            }
        });
    }

    /**
     * 发送页面离开数据
     */
    @Override
    public void sendPageinfo(final Session session) {
        // The session id is part of the task name, so uploads for different sessions get distinct
        // names, for example sendPageinfo7 for session 7.
        ThreadProvider.getInstance().scheduleTask("sendPageinfo" + session.getId(), new WorkerTask() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // The int id is sent as text, so 7 becomes "7".
                bundle.putString("sessionId", String.valueOf(session.getId()));

                // 进行数据上传
                PageinfoManage pageinfoManage = new PageinfoManage(mContext);
                Result<Boolean> result = pageinfoManage.getDataServerPriority(bundle);
                // Local records are removed only when the upload returns true. When the data is
                // false or null, they stay in the database.
                if (result.getData() != null && result.getData().booleanValue()) {
                    try {
                        int sessionId = session.getId();

                        // 从数据库删除本次离开id下的所有页面信息
                        String sql = "delete from pageinfo_user where sessionId = '" + sessionId + "'";
                        // The session's page rows are deleted before the session row itself.
                        PageinfoDbHelper.getInstance(mContext).getPageinfoDb().executeRaw(sql);

                        // 删除session表下的当前记录
                        sql = "delete from pageinfo_session where id = '" + sessionId + "'";
                        PageinfoDbHelper.getInstance(mContext).getSessionDb().executeRaw(sql);
                    } catch (Exception e) {
                        // A database error is printed and swallowed. Rows deleted before the error
                        // stay deleted, and the others remain.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


}
