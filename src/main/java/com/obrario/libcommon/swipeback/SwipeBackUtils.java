/*
 * Switches an Activity between translucent and opaque windows by calling non-public Activity
 * methods through reflection. init must run first: it caches convertToTranslucent,
 * convertFromTranslucent, the nested TranslucentConversionListener type and, from Lollipop on,
 * getActivityOptions in static fields. The convert methods invoke these cached methods, passing a
 * dynamic proxy of the listener type whose handler forwards a true flag to a
 * PageTranslucentListener. Reflective failures are swallowed, so a failed lookup leaves the window
 * unchanged.
 */
package com.obrario.libcommon.swipeback;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class SwipeBackUtils {

    public interface PageTranslucentListener {
        public void onPageTranslucent();
    }

    /**
     * These stay null until init has found them; a call made while one is null throws inside the
     * try and is caught.
     */
    private static Method convertToTranslucentMethod;
    private static Method convertFromTranslucentMethod;
    private static Method getActivityOptions;
    private static Class<?> translucentConversionListenerClazz;

    private SwipeBackUtils() {
    }

    /**
     * Returns true only when the reflective call completes; if init has not run or its lookup
     * failed, the null method throws and false is returned.
     */
    public static boolean convertActivityFromTranslucent(Activity context) {
        try {
            convertFromTranslucentMethod.invoke(context);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static void convertActivityToTranslucent(Activity context, PageTranslucentListener listener) {
        // From Lollipop on, the method takes an extra ActivityOptions argument, so this branch
        // must match the lookup that init chose.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            convertActivityToTranslucentAfterL(context, listener);
        } else {
            convertActivityToTranslucentBeforeL(context, listener);
        }
    }

    /**
     * Calling the convertToTranslucent method on platforms before Android 5.0
     */
    public static void convertActivityToTranslucentBeforeL(Activity context, PageTranslucentListener listener) {
        try {
            // The listener is held weakly so the proxy passed into the Activity does not keep the
            // caller reachable.
            MyInvocationHandler handler = new MyInvocationHandler(new WeakReference<>(listener));
            Object o = Proxy.newProxyInstance(Activity.class.getClassLoader(),
                    new Class<?>[]{translucentConversionListenerClazz}, handler);
            convertToTranslucentMethod.invoke(context, o);
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Calling the convertToTranslucent method on platforms after Android 5.0
     */
    private static void convertActivityToTranslucentAfterL(Activity context, PageTranslucentListener listener) {
        try {
            // The activity's own options fill the second parameter of the two-argument signature.
            Object o = getActivityOptions.invoke(context);
            MyInvocationHandler handler = new MyInvocationHandler(new WeakReference<>(listener));
            Object object = Proxy.newProxyInstance(Activity.class.getClassLoader(), new Class<?>[]{translucentConversionListenerClazz}, handler);
            convertToTranslucentMethod.invoke(context, object, o);
        } catch (Throwable t) {
            //ignore
        }
    }

    public static void getConvertFromMethod() {
        try {
            convertFromTranslucentMethod = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convertFromTranslucentMethod.setAccessible(true);
        } catch (Throwable t) {
            //ignore
        }
    }

    public static void getConvertToMethodAfterL() {
        try {
            getActivityOptions = Activity.class.getDeclaredMethod("getActivityOptions");
            getActivityOptions.setAccessible(true);
            // The nested class is chosen by a name fragment; if several match, the last one wins,
            // and if none match, the parameter type is null and the method lookup below fails.
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucentMethod.setAccessible(true);
        } catch (Throwable t) {
            //ignore
        }
    }

    public static void getConvertToMethodBeforeL() {
        try {
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            convertToTranslucentMethod = Activity.class.getDeclaredMethod("convertToTranslucent", translucentConversionListenerClazz);
            convertToTranslucentMethod.setAccessible(true);
        } catch (Throwable t) {
            //ignore
        }
    }

    /**
     * Call this before any convert method, because it fills the cached fields they invoke.
     */
    public static void init() {
        if (isLollipopOrAbove()) {
            getConvertToMethodAfterL();
            getConvertFromMethod();
        } else {
            getConvertToMethodBeforeL();
            getConvertFromMethod();
        }
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Every method called on the proxy reaches invoke, whichever method of the listener interface
     * it is.
     */
    static class MyInvocationHandler implements InvocationHandler {

        private WeakReference<PageTranslucentListener> listener;

        public MyInvocationHandler(WeakReference<PageTranslucentListener> listener) {
            this.listener = listener;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            try {
                // The first argument is read as the completion flag. If it is missing or not a
                // boolean, the exception is printed and ignored, and null is returned either way.
                final boolean translucentChanged = (boolean) args[0];
                if (translucentChanged && listener.get() != null) {
                    listener.get().onPageTranslucent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
