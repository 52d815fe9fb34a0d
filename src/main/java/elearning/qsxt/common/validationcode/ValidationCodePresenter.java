/*
 * Marker presenter type that ValidationCodeView is parameterized with; it declares nothing beyond
 * BasePresenter.
 */
package elearning.qsxt.common.validationcode;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface ValidationCodePresenter extends BasePresenter {

}
