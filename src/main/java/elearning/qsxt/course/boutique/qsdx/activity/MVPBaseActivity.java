/*
 * Base activity that creates a presenter, attaches itself as the presenter's view and registers
 * the presenter to follow its lifecycle. The subclass must implement BaseView, or the cast in
 * onCreate fails. detachView runs before super.onDestroy.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.os.Bundle;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;

public abstract class MVPBaseActivity<V extends BaseView, P extends BasicPresenter> extends
        BasicActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        presenter.attachView((BaseView) this);
        getLifecycle().addObserver(presenter);
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    // Must assign the presenter before it is attached in onCreate
    protected abstract void initPresenter();
}
