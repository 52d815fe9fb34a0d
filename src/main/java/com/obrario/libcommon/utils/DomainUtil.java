/*
 * Turns nullable boxed values into primitives with a default, and flattens an object's instance
 * fields into a Map by reflection for use as request parameters. The getSafe overloads without a
 * default delegate to the ones with one, passing 0, 0L or false; the double variant uses 0 inline.
 */
package com.obrario.libcommon.utils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 实体取值工具：包装类型为 null 时给默认值；实体转请求参数 Map
 */
public class DomainUtil {

    public static int getSafeInteger(Integer value) {
        return getSafeInteger(value, 0);
    }

    public static int getSafeInteger(Integer value, int defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static long getSafeLong(Long value) {
        return getSafeLong(value, 0L);
    }

    public static long getSafeLong(Long value, long defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static double getSafeDouble(Double value) {
        return value == null ? 0d : value;
    }

    public static boolean getSafeBoolean(Boolean value) {
        return getSafeBoolean(value, false);
    }

    public static boolean getSafeBoolean(Boolean value, boolean defaultValue) {
        return value == null ? defaultValue : value;
    }

    /**
     * 非 static、非 transient 且不为 null 的字段（含父类）按字段名放入 Map；数组字段放在 name[] 下，值以逗号相连
     */
    public static Map<String, Object> object2Map(Object object) {
        Map<String, Object> map = new HashMap<>();
        if (object == null) {
            return map;
        }
        // Walks from the runtime class up to, but not including, Object, so subclass fields are
        // seen before inherited ones.
        for (Class<?> cls = object.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Skips a field whose plain name is already a key, so a subclass's non-array field
                // wins over an inherited one of the same name. Synthetic fields, such as the
                // outer-instance reference of an inner class, are left out.
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    // setAccessible lets private fields be read; a failed read is rethrown
                    // unchecked as IllegalStateException.
                    field.setAccessible(true);
                    Object value = field.get(object);
                    if (value != null && value.getClass().isArray()) {
                        // 数组按接口的写法传：name[]=a,b
                        StringBuilder joined = new StringBuilder();
                        for (int i = 0; i < Array.getLength(value); i++) {
                            // Elements are joined with commas and no leading comma: an int[] {1,
                            // 2, 3} in a field ids becomes key "ids[]" with value "1,2,3", and an
                            // empty array gives an empty string.
                            joined.append(i == 0 ? "" : ",").append(Array.get(value, i));
                        }
                        map.put(field.getName() + "[]", joined.toString());
                    } else if (value != null) {
                        // Non-array values go in as the field's own object, boxed for primitives;
                        // null fields get no entry at all.
                        map.put(field.getName(), value);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }
}
