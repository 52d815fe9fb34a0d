package elearning.qsxt.degree.find.live.listener;

import android.app.Dialog;
import android.os.Bundle;

/**
 * Implemented by whoever shows the sign-up dialog. Each callback receives the dialog so the
 * listener can close or update it.
 */
public interface SignUpDailogListener {
    /**
     * 获取短信验证码
     *
     * @param dialog
     * @param phone
     */
    void positive(Dialog dialog, String phone);

    /**
     * 取消
     *
     * @param dialog
     */
    void cancel(Dialog dialog);

    /**
     * 获取验证码图形
     *
     * @param dialog
     * @param imageCode
     */
    void getCode(Dialog dialog, Bundle imageCode);

    /**
     * 获取图像验证码
     *
     * @param dialog
     * @param phone
     */
    void getImageCode(Dialog dialog, String phone);
}
