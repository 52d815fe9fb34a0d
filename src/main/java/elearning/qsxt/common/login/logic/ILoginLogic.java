/*
 * Declares the login operations a screen can request, from password, code and third-party login to
 * school lists, binding, passwords, image codes and updates. Every method returns void. In
 * LoginLogic each one runs as a background task, so callers get the outcome from a later message
 * rather than a return value.
 */
package elearning.qsxt.common.login.logic;

import android.os.Bundle;

import elearning.common.framwork.logic.ILogic;
import elearning.qsxt.common.userbehavior.db.Session;

public interface ILoginLogic extends ILogic {

    /**
     * 添加第三方用户
     */
    void addAuthorizeInfo(Bundle bundle);

    /**
     * 学生登录
     */
    void studentLogin(String username, String password);

    /**
     * 第三平台授权
     */
    void thirdPartyLogin(int accountType, String thirdLoginId);

    /**
     * 获取登录学校列表
     */
    void getLoginSchoolList();

    /**
     * 获取有效的学校列表
     */
    void getValidSchoolList();

    /**
     * 获取激活码
     */
    void getActivateCode(Bundle bunle);

    /**
     * 检查手机号
     */
    void checkPhone(Bundle bundle);

    /**
     * 发送验证码(验证码登录注册用)
     */
    void sendCode(Bundle bundle);

    /**
     * 验证码登录
     */
    void authCodeLogin(Bundle bundle);

    /**
     * 检查信息是否被绑定
     */
    void checkBindInfo(Bundle bundle);

    /**
     * 保存绑定信息
     */
    void saveBindInfo(Bundle bundle);

    /**
     * 修改密码
     */
    void changePassword(Bundle bundle);

    /**
     * 获取图片验证码
     */
    void getImageCheckCode(Bundle bundle);

    /**
     * 公共发送验证码
     */
    void sendCodeForPub(Bundle bundle);

    /**
     * 获取更新信息
     */
    void getUpdateInfo();

    /**
     * Uploads the page records stored for the session; LoginLogic deletes them locally only after
     * the server confirms.
     */
    void sendPageinfo(Session session);

}
