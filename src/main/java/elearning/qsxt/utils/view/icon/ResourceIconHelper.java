/*
 * Picks icons for course resources. getIconResId maps a level to a colored oval drawable, and
 * createIcon builds a small ImageView whose image depends on the resource's type fields.
 */
package elearning.qsxt.utils.view.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.misc.FileTypeUtil;

/**
 * 根据资源类型展示不同图标
 */

public class ResourceIconHelper {

    @DrawableRes
    public static int getIconResId(int level) {
        // Levels 2, 3 and 4 map to green, red and yellow. Any other value, including 0 or a
        // negative number, maps to gray.
        switch (level) {
            case 2:
                return R.drawable.oval_green;
            case 3:
                return R.drawable.oval_red;
            case 4:
                return R.drawable.oval_yellow;
            default:
                return R.drawable.oval_gray;
        }
    }

    public static ImageView createIcon(Context mContext, Resource2 item) {
        ImageView icon = new ImageView(mContext);
        // The width comes from a dimension resource and the height wraps its content, with 1px
        // margins on the left and right.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(2131165315), LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.setMargins(1, 0, 1, 0);
        icon.setLayoutParams(imageParams);
        // This default stays in place unless a rule below replaces it or clears it to 0.
        @DrawableRes int iconId = 2131231425;
        // resourceType takes precedence over referencePath. A "content" item gets the shared icon
        // only when its content is not video, and any other type gets it only for "gallery" or
        // "Content_Html". All of these checks ignore case.
        if (item.resourceType != null) {// 新版数据结构
            // 非视频的 content 以及 gallery、Content_Html 使用同一图标
            if (item.resourceType.equalsIgnoreCase("content")
                    ? FileTypeUtil.resolveFileType(item.content) != FileTypeUtil.ContentType.VIDEO
                    : item.resourceType.equalsIgnoreCase("gallery") || item.resourceType.equalsIgnoreCase("Content_Html")) {
                iconId = 2131231389;
            }
        } else if (item.referencePath != null) {// 老版数据结构
            // The suffix checks are case-sensitive but leave out the first letter, so both
            // "Gallery.xml" and "gallery.xml" match.
            if (item.referencePath.endsWith ("allery.xml")) {// gallery
                iconId = 2131231396;
            } else if (!item.referencePath.endsWith ("resentation.xml")) {// presentation 保留默认图标
                iconId = 0;
            }
        } else {
            iconId = 0;
        }
        // When the id is 0, the ImageView is left without an image but is still sized and
        // returned.
        if (iconId != 0) {
            Drawable drawable = mContext.getResources().getDrawable(iconId);
            icon.setImageDrawable(drawable);
        }
        return icon;
    }
}
