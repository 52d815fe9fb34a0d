/*
 * Contract for views that receive their presenter of type T.
 */
package com.obrario.libcommon.interfaces;

/**
 * BaseView/各个页面的V都实现该接口
 */

public interface BaseView<T> {
    void setPresenter(T presenter);

}
