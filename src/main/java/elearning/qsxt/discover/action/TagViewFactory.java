package elearning.qsxt.discover.action;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.core.content.ContextCompat;

import com.obrario.libcommon.utils.ListUtil;

import edu.zalteno.qsxt.R;
import elearning.bean.response.SearchCatalogShowItem;
import elearning.qsxt.discover.view.TagView;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

/**
 * Fills a resource row's TagLayout: an optional label for the resource type, then the item's own
 * tags, one TagView each.
 */
public class TagViewFactory {

    private final Context context;

    public TagViewFactory(Context context) {
        this.context = context;
    }

    /**
     * The layout is cleared first, since rows are reused. With withType the type label (green)
     * comes first; items whose type has no label get none. The layout is hidden when nothing is
     * added.
     */
    public void bindTags(TagLayout tagLayout, SearchCatalogShowItem item, boolean withType) {
        tagLayout.removeAllViews();
        if (withType) {
            String label = typeLabel(item.getItemType());
            if (label != null) {
                TagView typeTag = inflateTag(tagLayout, label);
                typeTag.setBorderColor(ContextCompat.getColor(context, R.color.theme_green_trans));
                typeTag.setTextColor(ContextCompat.getColor(context, R.color.theme_green));
                tagLayout.addView(typeTag);
            }
        }
        List<String> tags = item.getTags();
        if (!ListUtil.isEmpty(tags)) {
            for (String tag : tags) {
                tagLayout.addView(inflateTag(tagLayout, tag));
            }
        }
        tagLayout.setVisibility(tagLayout.getChildCount() > 0 ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private TagView inflateTag(TagLayout parent, String text) {
        TagView tagView = (TagView) LayoutInflater.from(context).inflate(R.layout.layout_tag_view, parent, false);
        tagView.setText(text);
        return tagView;
    }

    /**
     * Item types: 2 information, 3 video, 5 campaign, 6 quiz, 8 course; others have no label.
     */
    private String typeLabel(int itemType) {
        switch (itemType) {
            case 2:
                return context.getString(R.string.discover_tag_information);
            case 3:
                return context.getString(R.string.discover_tag_video);
            case 5:
                return context.getString(R.string.discover_tag_campaign);
            case 6:
                return context.getString(R.string.discover_tag_quiz);
            case 8:
                return context.getString(R.string.discover_tag_course);
            default:
                return null;
        }
    }
}
