/*
 * Presenter with no behavior of its own: subscribe and unsubscribe do nothing, so all it offers
 * comes from its base class.
 */
package elearning.qsxt.discover.presenter;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.contract.SharePresenter;

public class CourseDetailPresenter extends BasicPresenter<BaseView> implements SharePresenter {
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
