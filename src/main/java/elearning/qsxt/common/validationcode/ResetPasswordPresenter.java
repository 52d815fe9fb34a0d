/*
 * Marker presenter type paired with ResetPasswordView; it adds no members to BasePresenter.
 */
package elearning.qsxt.common.validationcode;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface ResetPasswordPresenter extends BasePresenter {

}
