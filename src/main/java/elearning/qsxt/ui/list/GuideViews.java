/*
 * Builds two one-time guide overlays and tracks whether each was dismissed through boolean flags
 * in GlobalCache. The get methods return a view only while the flag is true, which is the default
 * before anything is stored. Tapping an overlay calls dismissGuide, which hides it and stores
 * false, so later get calls return null. keyFor must map each guide type to the same key that its
 * get method reads.
 */
package elearning.qsxt.ui.list;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrario.libcommon.utils.Utiles;

import elearning.CApplication;
import elearning.disposable.R;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.misc.ResourceUtils;

public class GuideViews {

    private static ImageView createGuideImage(Context context, int resId) {
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(resId);
        return imageView;
    }

    public static View getNewbieGuide(Activity activity) {
        if (isGuideShown("showNewbieIntroduce")) {
            return buildNewbieGuide(activity);
        }
        return null;
    }

    public static View getResourceGuide(Activity activity) {
        if (isGuideShown("showResourceStudyListGuide")) {
            return buildResourceGuide(activity);
        }
        return null;
    }

    /**
     * Returns the stored flag, which is true when never written; true means the guide should still
     * be offered.
     */
    private static boolean isGuideShown(String key) {
        return GlobalCache.getBoolean(key, true);
    }

    /**
     * Skips the flag check, so calling it directly shows the guide even after it was dismissed.
     */
    public static View buildResourceGuide(Activity activity) {
        View guideImage = createGuideImage(activity, R.drawable.ic_lesson_course_pic);

        RelativeLayout guideContainer = new RelativeLayout(activity);
        View backgroundMask = new View(activity);
        backgroundMask.setBackgroundColor(ResourceUtils.getColor(R.color.guide_view_bg_color));
        guideContainer.addView(backgroundMask);
        // Added after the mask so the image draws above it.
        guideContainer.addView(guideImage);

        // Only valid after addView, which gave the image default RelativeLayout params; a fresh
        // ImageView has none.
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) guideImage.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.topMargin = Utiles.dip2px(CApplication.getAppContext(), 24.0F);
        params.rightMargin = Utiles.dip2px(CApplication.getAppContext(), 16.0F);

        guideContainer.setOnClickListener((v) -> {
            dismissGuide(guideContainer, 2);
        });

        guideContainer.setId(R.id.guide_anchor_view);
        return guideContainer;
    }

    private static View buildNewbieGuide(Activity activity) {
        // Inflated with a null parent, so layout attributes on the layout's root element are not
        // applied.
        View guideView = LayoutInflater.from(activity)
                .inflate(R.layout.view_guide_newbie_layout, null);

        guideView.setOnClickListener((v) -> {
            dismissGuide(guideView, 1);
        });
        return guideView;
    }

    /**
     * Index 1 of getLocationOnScreen holds the vertical position in pixels.
     */
    public static int getViewScreenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * guideType: 1 新手引导，2 资源学习列表引导
     */
    public static void dismissGuide(View guideView, int guideType) {
        // Hides the view rather than removing it, so it stays in its parent.
        guideView.setVisibility(View.GONE);
        markGuideShown(keyFor(guideType));
    }

    private static void markGuideShown(String key) {
        GlobalCache.setBoolean(key, false);
    }

    private static String keyFor(int guideType) {
        if (guideType == 1) {
            return "showNewbieIntroduce";
        }
        if (guideType == 2) {
            return "showResourceStudyListGuide";
        }
        return "";
    }

}
