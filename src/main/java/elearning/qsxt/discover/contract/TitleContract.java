package elearning.qsxt.discover.contract;

import com.obrario.libcommon.interfaces.BaseView;

/**
 * The discover title bar: the search box shows a hint word and the keyword a campaign search came
 * back with, and a loading state while it runs.
 */
public interface TitleContract {
    interface View2 extends BaseView {
        void showHint(String hint);

        void showSearchKeyword(String keyword);

        void setLoading(boolean loading);
    }
}
