/*
 * Base RelativeLayout for slide-down views that adds nothing beyond its single-context
 * constructor.
 */
package elearning.qsxt.train.study.view;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * 下拉View基类
 */

public class BaseSlideDownView extends RelativeLayout{
    public BaseSlideDownView(Context context) {
        super(context);
    }
}
