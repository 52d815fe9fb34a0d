/*
 * Declares an empty presenter and a view that reports network availability, whether the connection
 * is mobile and the purchase status, and can show a toast.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

/**
 * 课程资料
 */
public interface MaterialContract {
    interface Presenter2 extends BasePresenter {

    }

    interface View2 extends BaseView<Presenter2> {
        boolean isNetworkUnavailable();

        boolean isMobile();

        void showToast(String msg);

        boolean isPurchased();
    }
}
