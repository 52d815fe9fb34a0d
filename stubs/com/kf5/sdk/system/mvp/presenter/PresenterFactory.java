// Stand-in for the KF5 customer-service SDK: makes the presenter a PresenterLoader holds.
package com.kf5.sdk.system.mvp.presenter;

public interface PresenterFactory<P> {
    P create();
}
