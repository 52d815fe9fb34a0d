/*
 * Declares the MVP pair for word pages: the presenter adds a word to the user's word book by id
 * and uploads word marks changed locally, while the view switches between word, abnormal and
 * exception states and refreshes status.
 */
package elearning.qsxt.course.boutique.denglish.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.course.boutique.qsdx.contract.CoursewareContract;

/**
 * MVP View, Presenter 接口协议
 */
public interface DEnglishWordContract {
    interface View extends BaseView<CoursewareContract.Presenter> {
        void showWordView();

        void showAbnormalView();

        void showExceptionTips();

        void refreshStatus();
    }

    interface Presenter extends BasePresenter {

        /**
         * 加入到我的单词本
         * @param wordId
         */
        void joinMineWord(int wordId);

        /**
         * 上报本地更新过的单词打标信息
         */
        void uploadLocalWordMark();
    }
}
