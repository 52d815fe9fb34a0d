package elearning.qsxt.degree.find.live.logic;

import android.os.Bundle;

import elearning.common.framwork.logic.ILogic;

/**
 * 发现页面
 */
public interface IFindLogic extends ILogic {

    /**
     * 获取发现页日程列表
     *
     * @param bundle
     */
    void getFindSchedule(Bundle bundle, String TAG);

    /**
     * 获取发现日程详情
     *
     * @param bundle
     */
    void getFindScheduleLiveDetail(Bundle bundle);

    /**
     * 点赞
     *
     * @param bundle
     */
    void setThumbsUp(Bundle bundle);

    /**
     * 获取点赞列表
     *
     * @param bundle
     */
    void getThumbsUpDetail(Bundle bundle);

    /**
     * 答案上传
     *
     * @param bundle
     */
    void uploadQuizAnswer(Bundle bundle);

    /**
     * 获取直播中日程课程列表
     *
     * @param bundle
     */
    void getLiveCourseList(Bundle bundle);

    /**
     * 获取直播中日程老师信息列表
     *
     * @param bundle
     */
    void getUserDetail(Bundle bundle);

    /**
     * 发送验证码
     *
     * @param bundle
     */
    void sendCode(Bundle bundle);

    /**
     * 获取问题列表
     *
     * @param bundle
     */
    void getQuestionList(Bundle bundle);

    /**
     * 答案上传
     *
     * @param bundle
     */
    void uploadAnswer(Bundle bundle);

    /**
     * 校验验证码
     *
     * @param bundle
     */
    void verifyCode(Bundle bundle);

    /**
     * 关注课程
     *
     * @param bundle
     */
    void followCourse(Bundle bundle);

    /**
     * 获取图形验证码
     *
     * @param bundle
     */
    void getImageCheckCode(Bundle bundle);

}
