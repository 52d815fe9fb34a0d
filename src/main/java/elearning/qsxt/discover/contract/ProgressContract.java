package elearning.qsxt.discover.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

/**
 * Recommendations below a resource: the presenter loads them by type, the view rebuilds its
 * tabs and pages, or hides the area when loading fails.
 */
public interface ProgressContract {
    interface Presenter2 extends BasePresenter {
    }

    interface View2 extends BaseView {
        /**
         * The recommendations by type have changed; tabs and pages are rebuilt from them.
         */
        void refreshPages();

        void showError(String msg);
    }
}
