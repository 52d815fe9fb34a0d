/*
 * Supplies TagLayout with one text tag per campaign catalog, choosing a short or long layout from
 * the length of the description. Purchasable catalogs are drawn as selected or unselected
 * depending on whether their position equals the one last passed to setSelection. The other
 * catalogs are dimmed to half opacity. Clicks go to the listener with the position and a flag that
 * is false for purchasable tags and true for the rest.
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

public class TagLayoutAdapter implements TagLayout.Adapter {

    private Context context;
    private List<CampaignCatalog> catalogs;
    /**
     * Position drawn as selected; it starts at 0 and only changes through setSelection, and this
     * adapter does not redraw by itself.
     */
    private int clickTemp = 0;
    private OnItemClickListener listener;
    /**
     * Descriptions shorter than this many characters use the short layout.
     */
    private final static int CONTENT_DISTINGUISH_LENGTH = 5;

    public TagLayoutAdapter(Context context, List<CampaignCatalog> catalogs) {
        this.context = context;
        this.catalogs = catalogs;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return catalogs.size();
    }

    @Override
    public View getView(final int position, ViewGroup parent) {
        CampaignCatalog item = catalogs.get(position);
        String itemName = item.getDescription();
        // A 4-character description uses the short layout; one of 5 or more uses the long one.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(useShortStyle(itemName) ? R.layout.tag_item_name_short : R.layout.tag_item_name_long, parent, false);
        tag.setText(itemName);

        if (item.isPurchasable()) {
            setPurchasedView(position, tag);
        } else {
            setUnPurchasedView(position, tag);
        }
        return tag;
    }

    private void setPurchasedView(final int position, TextView tag) {
        // Clicking does not change clickTemp; the listener has to call setSelection and have the
        // tags rebuilt for the highlight to move.
        if (clickTemp == position) {
            tag.setBackground(ContextCompat.getDrawable(context, R.drawable.tags_tv_selected));
            tag.setTextColor(context.getResources().getColor(R.color.color_FFFFFFFF));
        } else {
            tag.setBackground(ContextCompat.getDrawable(context, R.drawable.tags_tv_unselected));
            tag.setTextColor(context.getResources().getColor(R.color.color_FF404040));
        }
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes false as the second argument for purchasable catalogs.
                    listener.onItemClick(position,false);
                }
            }
        });
    }

    private void setUnPurchasedView(final int position, TextView tag) {
        tag.setBackground(ContextCompat.getDrawable(context, R.drawable.tags_tv_unselected));
        tag.setTextColor(context.getResources().getColor(R.color.color_FF404040));
        // Unlike purchasable tags, these never appear selected, even at position clickTemp.
        tag.setAlpha(0.5f);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Passes true for non-purchasable catalogs, so the listener can tell the two
                    // kinds apart.
                    listener.onItemClick(position, true);
                }
            }
        });
    }

    private boolean useShortStyle(String itemName) {
        return itemName.length() < CONTENT_DISTINGUISH_LENGTH;
    }

    public void setSelection(int position) {
        clickTemp = position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean isPurchase);
    }
}
