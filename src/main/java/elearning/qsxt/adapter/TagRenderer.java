/*
 * Overrides RecommendItemBinder's tag binding to fill a TagLayout with at most max tag views, with
 * setNeedChangeLine turned off.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.component.RecommendContent;
import elearning.disposable.R;
import elearning.qsxt.discover.view.TagView;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

public class TagRenderer extends RecommendItemBinder {

    public TagRenderer(Context context) {
        super(context);
    }

    @Override
    protected void bindTagsWithType(BaseViewHolder helper, boolean showTags, List<String> tags, int max, int type) {
        TagLayout tagsLayout = helper.getView(R.id.tags);
        // Layouts without a tags view are left alone.
        if (tagsLayout == null) {
            return;
        }
        // Old tag views are removed first because a reused row may still hold the previous item's
        // tags. Hidden or empty tags therefore leave the layout empty.
        tagsLayout.removeAllViews();
        tagsLayout.setNeedChangeLine(false);
        if (showTags && !ListUtil.isEmpty(tags)) {
            // A negative max adds nothing. Example: max 3 with five tags shows the first three,
            // and max 5 with two tags shows both.
            if (max < 0) {
                return;
            }

            // Adds one tag view for each index from 0 up to max - 1, stopping at the end of the list.
            for (int i = 0; i < max && i < tags.size(); i++) {
                String tag = tags.get(i);
                TagView tagView = (TagView) LayoutInflater.from(context).inflate(R.layout.discover_item_tag, tagsLayout, false);
                tagView.setText(tag);
                tagsLayout.addView(tagView);
            }
        }
    }

    public TagRenderer(RecommendContent.Render render, Context context) {
        super(render, context);
    }

    public TagRenderer(Context context, int type) {
        super(null, context, type);
    }
}
