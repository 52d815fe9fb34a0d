package elearning.qsxt.course.contract3;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.mine.contract.UserInfoPresenter;

/**
 * View of the student's course scores.
 */
public interface ProfileView extends BaseView<UserInfoPresenter> {

    /** A failed request */
    void hideLoading();

    /** No scores */
    void showLoading();

    /** Scores loaded and grouped */
    void showFinished();
}
