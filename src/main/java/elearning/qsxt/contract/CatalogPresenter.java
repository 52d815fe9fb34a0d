/*
 * Adds nothing to BasePresenter; CatalogView is parameterized with it as its presenter.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface CatalogPresenter extends BasePresenter {
}
