/*
 * Inflates one of two fallback layouts for a question type: types 17 to 34 and type 67 get the
 * first layout, all other types the second.
 */
package elearning.qsxt.question.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ChoiceViewFactory {

    public static View inflateFallbackView(Context context, int type) {

        if(isSpecialRangeType(type) || type == 67)
            return LayoutInflater.from(context).inflate(2131493190, null);

        return LayoutInflater.from(context).inflate(2131493480, null);
    }

    public static boolean isSpecialRangeType(int type) {
        // The lower bound is excluded and the upper one included, so 17 and 34 match and 16 does
        // not.
        return 16 < type && type <= 34;
    }
}
