/*
 * Adds nothing to BasePresenter; PagePlayView, not DetailView, takes it as its presenter.
 */
package elearning.qsxt.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface DetailPresenter extends BasePresenter {
}
