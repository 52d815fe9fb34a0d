/*
 * Supplies the tag views of a TagLayout from a list of CampaignCatalog entries, one TextView per
 * entry showing its description. getView picks a short or long tag layout by text length, then
 * styles the tag: purchasable entries are highlighted when their position equals selectedIndex,
 * and the others are dimmed to half opacity. Each tag's click goes to the OnTagClickListener with
 * its position and whether the entry was not purchasable.
 */
package elearning.qsxt.course.boutique.denglish.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CampaignCatalog;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

/**
 * 课程目录
 */
public class CatalogTagAdapter implements TagLayout.Adapter {

    private List<CampaignCatalog> catalogs;
    /**
     * Position drawn with the selected style. It starts at the first tag and is read only when
     * getView runs, so a change shows once the tags are rebuilt.
     */
    private int selectedIndex = 0;
    private Context context;
    private OnTagClickListener listener;

    public CatalogTagAdapter(Context context, List<CampaignCatalog> catalogs) {
        this.context = context;
        this.catalogs = catalogs;
    }

    public interface OnTagClickListener {
        /**
         * locked is true for tags built from entries whose isPurchasable() is false.
         */
        void onTagClick(int position, boolean locked);
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return catalogs.size();
    }

    @Override
    public View getView(final int position, ViewGroup parent) {
        final CampaignCatalog catalog = catalogs.get(position);
        String description = catalog.getDescription();
        // Descriptions under five characters use the short layout: a 4-character text goes short
        // and a 5-character text goes long. The description must not be null, because its length
        // is read.
        int tagLayoutId = isShortText(description) ? R.layout.tag_item_name_short : R.layout.tag_item_name_long;
        TextView tv = (TextView) LayoutInflater.from(context).inflate(tagLayoutId, parent, false);
        tv.setText(description);
        if (catalog.isPurchasable()) {
            bindSelected(position, tv);
        } else {
            bindUnselected(position, tv);
        }
        return tv;
    }

    /**
     * Only the tag at selectedIndex gets the selected drawable and white text, and the rest get
     * the plain look. Both cases report locked as false.
     */
    private void bindSelected(final int position, TextView tv) {
        if (selectedIndex == position) {
            tv.setBackground(ContextCompat.getDrawable(context, R.drawable.tags_tv_selected));
            tv.setTextColor(context.getResources().getColor(R.color.color_FFFFFFFF));
        } else {
            tv.setBackground(ContextCompat.getDrawable(context, R.drawable.tags_tv_unselected));
            tv.setTextColor(context.getResources().getColor(R.color.color_FF404040));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setListener is called do nothing.
                if (listener != null) {
                    listener.onTagClick(position, false);
                }
            }
        });
    }

    private void bindUnselected(final int position, TextView tv) {
        tv.setBackground(ContextCompat.getDrawable(context, R.drawable.tags_tv_unselected));
        tv.setTextColor(context.getResources().getColor(R.color.color_FF404040));
        tv.setAlpha(0.5f);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(position, true);
                }
            }
        });
    }

    private boolean isShortText(String text) {
        return text.length() < 5;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

}
