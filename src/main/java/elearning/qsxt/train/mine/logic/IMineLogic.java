/*
 * Declares the asynchronous operations behind the personal area: student info, phone binding,
 * avatar, notifications, cache, news, sharing, help center, customer-service user, school list and
 * feedback. Every method returns void. In MineLogic, results come back as numeric messages, some
 * carrying a Result, instead of return values.
 */
package elearning.qsxt.train.mine.logic;

import android.graphics.Bitmap;
import android.os.Bundle;

import elearning.common.framwork.logic.ILogic;

import java.util.List;
import java.util.Map;

/**
 * Each implementation must start its own background work, since callers get nothing back directly.
 */
public interface IMineLogic extends ILogic {
    //获取学员信息
    void getStudentInfo();

    //是否绑定了手机
    void checkBindPhone();

    //上传头像
    void updatePersonInfo(Bitmap avatar);

    //获取消息列表
    void getNotificaiton(Bundle bundle, boolean refresh);

    //获取缓存大小
    void getCacheSize();

    //删除缓存
    void deleteCache();

    //按类型获取新闻列表
    void getNewsListByType(Bundle bundle, String newscate, int pageIndex);

    //获取分享内容并可分享
    void getShareContent(Bundle bundle);

    //获取帮助中心列表
    void getHelpCenters(Bundle bundle);

    //获取客服系统用户信息
    void getKFUser(Bundle bundle);

    //更新客服系统用户信息
    void updateKFUser(Bundle bundle, String email, String phone);

    //在客服系统创建用户
    void createCloudUser(Map<String, String> params);

    //获取学校列表
    void getSchoolList();

    //获取新闻详情
    void getNewsDetail(Bundle bundle, String newsId);

    //提交意见反馈（图片为本地文件路径）
    void submitFeedback(String content, List<String> picPathList);

    //回复意见反馈
    void replyFeedback(String feedbackId, String content, List<String> picPathList);
}
