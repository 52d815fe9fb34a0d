/*
 * Declares the MVP pair for a word book screen: the view switches between word content and an
 * abnormal state, and the presenter opens a dialog for one WordDb entry, flagged new or not.
 */
package elearning.qsxt.course.boutique.denglish.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.course.boutique.denglish.bean.response.WordDb;

/**
 * MVP View, Presenter 接口协议
 */
public interface WordBookContract {
    interface View extends BaseView<Presenter> {
        void showWordView();

        void showAbnormalView();
    }

    interface Presenter extends BasePresenter {

        void showWordDialog(WordDb word, boolean isNewWord);
    }
}
