/*
 * Contract for presenters: subscribe and unsubscribe hooks.
 */
package com.obrario.libcommon.interfaces;

/**
 * BasePresenter/各个页面的P实现该接口
 */

public interface BasePresenter {
    void subscribe();
    void unsubscribe();
}
