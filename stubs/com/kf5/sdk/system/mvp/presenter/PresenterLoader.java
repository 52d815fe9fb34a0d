// Stand-in for the KF5 customer-service SDK: a loader that keeps one presenter across configuration changes.
package com.kf5.sdk.system.mvp.presenter;

import android.content.Context;

import androidx.loader.content.Loader;

public class PresenterLoader<P> extends Loader<P> {

    private final PresenterFactory<P> factory;
    private P presenter;

    public PresenterLoader(Context context, PresenterFactory<P> factory) {
        super(context);
        this.factory = factory;
    }

    @Override
    protected void onStartLoading() {
        if (presenter == null) {
            presenter = factory.create();
        }
        deliverResult(presenter);
    }

    @Override
    protected void onReset() {
        presenter = null;
    }
}
