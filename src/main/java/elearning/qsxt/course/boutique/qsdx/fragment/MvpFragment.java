/*
 * Base fragment that ties a presenter to the view's lifetime: attached after the view is created,
 * detached before the view is destroyed, and registered as a lifecycle observer in between.
 */
package elearning.qsxt.course.boutique.qsdx.fragment;

import android.os.Bundle;
import android.view.View;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;

public abstract class MvpFragment<V extends BaseView, P extends BasicPresenter> extends TrackedFragment {

    protected P presenter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
    }

    protected void initPresenter() {
        // initView must assign presenter, and the subclass must implement BaseView, or the next
        // line fails.
        initView();
        presenter.attachView((BaseView) this);
        getLifecycle().addObserver(presenter);
    }

    protected abstract void initView();

    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }
}
