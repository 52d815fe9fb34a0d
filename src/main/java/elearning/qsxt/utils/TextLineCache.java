/*
 * Clears, by reflection, the private static sCached array of android.text.TextLine, so its cached
 * entries are no longer referenced. The static block looks the field up once; if the class or
 * field is missing, sCachedField is null and clearCache does nothing.
 */
package elearning.qsxt.utils;

import android.annotation.SuppressLint;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

@SuppressLint("PrivateApi")
public class TextLineCache {
    private static final Field sCachedField;

    static {
        Field f = null;
        try {
            Class clazz = Class.forName("android.text.TextLine");
            f = clazz.getDeclaredField("sCached");
            f.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sCachedField = f;
    }

    public static void clearCache() {
        if (sCachedField == null) {
            return;
        }

        Object value = null;
        try {
            // The field is static, so the target object is null; any access failure leaves value
            // null and nothing is cleared.
            value = sCachedField.get(null);
        } catch (Exception e) {
        }

        if (value != null) {
            int length = Array.getLength(value);
            for (int i = 0; i < length; i++) {
                // Only the slots are nulled; the array itself stays in place.
                Array.set(value, i, null);
            }
        }
    }
}
