/*
 * Resolves services by reflection from the single object given to setTarget. The first declared
 * method of that object's class whose return type fits the requested type is invoked with no
 * arguments. Its result is cached by class name, so setTarget must run before the first uncached
 * getService.
 */
package com.obrario.libbase.locator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReflectionFactory {

    private static Object target;

    private static Map<String, Object> serviceCache = new ConcurrentHashMap<>();

    public static void setTarget(Object object) {
        target = object;
    }

    /**
     * 通过反射，获得指定的dao，并且缓存
     */
    public static <S> S getService(Class<S> clazz) {
        Object service;
        // Only successful lookups are cached, since findService throws otherwise. Cached entries
        // survive a later setTarget.
        if (serviceCache.containsKey(clazz.getName())) {
            service = serviceCache.get(clazz.getName());
        } else {
            service = findService(clazz);
            serviceCache.put(clazz.getName(), service);
        }
        return (S)service;
    }

    /**
     * 反射拿dao方法
     */
    private static <S> S findService(Class<S> clazz) {
        S service = null;

        // getDeclaredMethods covers only methods declared on the target's own class, in no set
        // order, so if two methods match, either may be chosen.
        Method[] aMethod = target.getClass().getDeclaredMethods();

        for (Method m : aMethod) {
            if (clazz.isAssignableFrom(m.getReturnType())) {
                try {
                    service = (S)m.invoke(target);
                    return service;
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        throw new RuntimeException(target.getClass().getName() + "类里面没加入dao获取方法" + clazz.getName());
    }
}
