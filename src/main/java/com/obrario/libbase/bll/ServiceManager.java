/*
 * Keeps one lazily created instance per service class, keyed by fully qualified class name, so
 * repeated getService calls return the same object.
 */
package com.obrario.libbase.bll;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceManager {
    private static Map<String, Object> serviceMap = new ConcurrentHashMap<>();

    public static <S> S getService(Class<S> serviceClass) {
        Object service;
        if (serviceMap.containsKey(serviceClass.getName())) {
            service = serviceMap.get(serviceClass.getName());
        } else {
            service = createService(serviceClass);
            serviceMap.put(serviceClass.getName(), service);
        }
        return (S) service;
    }

    /**
     * Builds the service through its accessible no-arg constructor; if that fails, the reflective
     * exception is rethrown wrapped in a RuntimeException.
     */
    private static <S> S createService(Class<S> serviceClass) {
        S service = null;
        try {
            service = serviceClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return service;
    }
}
