package elearning.qsxt.common.validationcode;

import com.obrario.libcommon.interfaces.BaseView;

/**
 * View contract driven by a ResetPasswordPresenter: it shows errors, toggles submit and runs the
 * countdown.
 */
public interface ResetPasswordView extends BaseView<ResetPasswordPresenter> {
    /**
     * 显示错误提示
     * @param msg 错误提示信息
     */
    void showError(String msg);

    /**
     * 设置提交按钮是否可用
     * @param enable 按钮是否可用
     */
    void setSubmitEnabled(boolean enable);

    /**
     * 开始倒计时
     * @param second 倒计时秒数
     */
    void startCountdown(int second);

    /**
     * 重置密码成功
     */
    void onResetSuccess();
}
