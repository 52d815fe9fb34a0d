/*
 * Extends BasePresenter without declaring any methods of its own.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface SharePresenter extends BasePresenter {
}
