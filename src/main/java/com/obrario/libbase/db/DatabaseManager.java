/*
 * Produces DAO objects from a single database object supplied through init, caching each one by
 * class name. init must run before the first getDao, because createDao reflects over that object.
 */
package com.obrario.libbase.db;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DatabaseManager {

    private static Object database;
    private static Map<String, Object> daoMap = new ConcurrentHashMap<>();

    public static void init(Object database) {
        DatabaseManager.database = database;
    }

    public static <S> S getDao(Class<S> daoClass) {
        Object dao;
        if (daoMap.containsKey(daoClass.getName())) {
            dao = daoMap.get(daoClass.getName());
        } else {
            dao = createDao(daoClass);
            daoMap.put(daoClass.getName(), dao);
        }
        return (S) dao;
    }

    private static <S> S createDao(Class<S> daoClass) {
        // Only methods declared on the database object's own class are searched. The first one
        // found whose return type is the DAO type or a subtype is invoked with no arguments, and
        // its result is cached. If none matches, a RuntimeException names both classes.
        Method[] methods = database.getClass().getDeclaredMethods();
        Class returnClass;
        for (Method method : methods) {
            returnClass = method.getReturnType();
            if (daoClass.isAssignableFrom(returnClass)) {
                try {
                    return (S) method.invoke(database);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException(database.getClass().getName() + "类里面没加入dao获取方法" + daoClass.getName());
    }


}
