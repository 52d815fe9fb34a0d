/*
 * Looks up drawable resource ids, either by field name through reflection on R.drawable or from a
 * fixed id mapping.
 */
package elearning.qsxt.course.degree.model;

import edu.zalteno.qsxt.R;

import java.lang.reflect.Field;

public class CourseModelConfig {

    public static int getId(String key) {
        // Returns 0 when no drawable has that name or the lookup fails; a name such as
        // "itb_icon_6" yields that field's id.
        int id = 0;
        Class<?> c = R.drawable.class;
        try {
            Field field = c.getDeclaredField(key);
            id = field.getInt(null);
        } catch (NoSuchFieldException e) {
            // 资源不存在时返回0
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }


    public static int getImgTextBtnInfoIconResId(int id) {
        int resId;
        // Only 1001 and 1002 map to icons, and any other id gives 0.
        switch (id) {
            case 1001:
                resId = R.drawable.itb_icon_6;
                break;
            case 1002:
                resId = R.drawable.itb_icon_20;
                break;
            default:
                resId = 0;
                break;
        }
        return resId;
    }

}
