package elearning.qsxt.common.validationcode;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetValidationCodeResponse;

/**
 *
 * @描述：验证码视图层接口
 */

public interface ValidationCodeView extends BaseView<ValidationCodePresenter> {
    /**
     * 显示错误提示
     * @param msg 提示信息
     */
    void showError(String msg);

    /**
     * 重置倒计时
     */
    void resetCountdown();

    /**
     * 显示倒计时
     * @param second 倒计时秒数
     */
    void showCountdown(long second);

    /**
     * 显示验证码
     * @param codeResponse 验证码响应Bean
     */
    void showValidationCode(GetValidationCodeResponse codeResponse);

    /**
     * 验证成功后更新
     */
    void onValidationSuccess();

    /**
     * 显示提示信息
     *
     * @param msg 提示信息
     */
    void showMessage(String msg);

    /**
     * 显示空布局
     */
    void showEmptyState();
}
