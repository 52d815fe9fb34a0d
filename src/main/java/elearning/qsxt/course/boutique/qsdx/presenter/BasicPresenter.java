/*
 * Base class for presenters that observe a lifecycle owner and reach their view through a dynamic
 * proxy. attachView keeps the real view in a weak reference and builds a proxy over the interfaces
 * of the view's class, or of its nearest superclass that declares any; getView returns that proxy.
 * Each call on the proxy is forwarded to the view only while the weak reference still yields it,
 * and returns null otherwise. On ON_DESTROY the subclass hook onViewDestroyed runs first, then the
 * reference is cleared, so later calls through the proxy do nothing.
 */
package elearning.qsxt.course.boutique.qsdx.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.obrario.libcommon.interfaces.BaseView;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Base presenter. The view is held weakly and reached through a proxy,
 * so calls made after the view is gone are ignored.
 */

public abstract class BasicPresenter<V extends BaseView> implements LifecycleObserver {

    /**
     * Holds the proxy, not the real view. It stays set after destroy, so getView keeps returning a
     * proxy whose calls return null.
     */
    private V view;

    private Reference<V> viewRef;

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onViewCreate(LifecycleOwner lifecycleOwner) {
        onCreated();
    }

    private void onCreated() {}

    public void detachView() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onViewDestroy(LifecycleOwner lifecycleOwner) {
        onViewDestroyed();
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    protected void onViewDestroyed() {}

    protected V getView() {
        return view;
    }

    protected boolean isViewAttached() {
        return viewRef != null && viewRef.get() != null;
    }

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        ProxyInvocationHandler handler = new ProxyInvocationHandler();
        // Walk up to the first class that declares interfaces to build the proxy from
        Class<?> viewClass = view.getClass();
        while(viewClass.getInterfaces().length == 0) {
            viewClass = viewClass.getSuperclass();
        }
        this.view = (V) Proxy.newProxyInstance(viewClass.getClassLoader(), viewClass.getInterfaces(),
                handler);
    }

    class ProxyInvocationHandler implements InvocationHandler {

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            if(isViewAttached()){
                return method.invoke(viewRef.get(),args);
            }
            return null;
        }
    }
}
