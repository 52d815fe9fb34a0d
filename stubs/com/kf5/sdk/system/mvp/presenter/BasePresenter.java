// Stand-in for the KF5 customer-service SDK: a presenter bound to its view by BaseActivity.
package com.kf5.sdk.system.mvp.presenter;

public class BasePresenter<V> {

    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
