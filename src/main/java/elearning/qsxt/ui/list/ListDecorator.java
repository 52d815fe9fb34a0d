/*
 * Appends a stretched, full-width banner image to a container. The drawable is chosen from the
 * page kind and a numeric course type, with a separate code table for each page kind.
 */
package elearning.qsxt.ui.list;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import elearning.disposable.R;

public class ListDecorator {

    public static void addDecorImage(ViewGroup container, PageType pageType, int courseType) {
        if (container == null) {
            return;
        }

        int resId;
        // The two tables map codes differently: course_ziyuan is code 1 on RECOMMEND but 3
        // otherwise, and code 3 on RECOMMEND gives course_xp. Unlisted codes fall back to
        // course_fc.
        if (pageType == PageType.RECOMMEND) {
            switch (courseType) {
                case 1:
                    resId = R.drawable.course_ziyuan;
                    break;
                case 3:
                    resId = R.drawable.course_xp;
                    break;
                case 8:
                    resId = R.drawable.course_list;
                    break;
                case 11:
                    resId = R.drawable.course_case;
                    break;
                default:
                    resId = R.drawable.course_fc;
            }
        } else {
            // Reached for SEARCH and also for a null pageType.
            switch (courseType) {
                case 3:
                    resId = R.drawable.course_ziyuan;
                    break;
                case 6:
                    resId = R.drawable.course_xp;
                    break;
                case 8:
                    resId = R.drawable.course_case;
                    break;
                case 10:
                    resId = R.drawable.course_list;
                    break;
                case 2:
                default:
                    resId = R.drawable.course_fc;
            }
        }

        ImageView decorImage = new ImageView(container.getContext());
        decorImage.setImageResource(resId);
        decorImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Each call adds another image, and nothing removes an earlier one.
        container.addView(decorImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The container's default layout params must be MarginLayoutParams, as with a
        // LinearLayout, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) decorImage.getLayoutParams();
        params.topMargin = DensityUtil.dp2px(container.getContext(), 20f);
    }

    public enum PageType {
        RECOMMEND,
        SEARCH
    }
}
