/*
 * Finds service instances by reflection on one target object and caches each result under the
 * class name. setTarget has to be called before the first get of any class that is not yet cached.
 * Changing the target later leaves the cache intact, so earlier results keep being returned.
 */
package app.locator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceLocator {
    private static Object target;
    private static Map<String, Object> cache = new ConcurrentHashMap<>();

    public static void setTarget(Object obj) {
        target = obj;
    }

    public static <S> S get(Class<S> serviceClass) {
        if (cache.containsKey(serviceClass.getName())) {
            return (S) cache.get(serviceClass.getName());
        }
        S result = findProvider(serviceClass);
        cache.put(serviceClass.getName(), result);
        return result;
    }

    // 在 target 中查找返回类型匹配的方法并调用它获取实例
    private static <S> S findProvider(Class<S> serviceClass) {
        // Only methods declared on the target's own class are scanned. The first one whose return
        // type fits is invoked with no arguments. When several fit, the winner depends on
        // reflection order, which is not fixed.
        Method[] methods = target.getClass().getDeclaredMethods();
        for (Method method : methods) {
            if (serviceClass.isAssignableFrom(method.getReturnType())) {
                try {
                    return (S) method.invoke(target);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        throw new RuntimeException(target.getClass().getName() + "类里面没加入dao获取方法" + serviceClass.getName());
    }
}
