package elearning.qsxt.discover.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

/**
 * The user's collections: the presenter reloads them and groups them by type, the view shows the
 * groups again.
 */
public interface FeedbackContract {
    interface Presenter2 extends BasePresenter {
    }

    interface View2 extends BaseView<Presenter2> {
        /**
         * The grouped collections have changed (or failed to reload); the tabs and the page on
         * screen are redrawn from them.
         */
        void refreshData();
    }
}
