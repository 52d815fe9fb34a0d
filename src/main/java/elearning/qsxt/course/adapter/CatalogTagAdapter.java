/*
 * Builds one TextView tag per CampaignCatalog entry for a TagLayout, choosing a short or long
 * layout by description length. Each tag is styled as locked or selectable depending on whether
 * its catalog is purchasable. Purchasable tags are drawn solid when their position equals
 * selectedPosition and outlined otherwise; locked tags are outlined and dimmed. Every tag's click
 * forwards its position and a lock flag to the listener from setListener, if one is set.
 */
package elearning.qsxt.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import elearning.bean.response.CampaignCatalog;
import elearning.disposable.R;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

public class CatalogTagAdapter implements TagLayout.Adapter {

    private final Context context;
    private final List<CampaignCatalog> catalogs;


    public CatalogTagAdapter(Context context, List<CampaignCatalog> catalogs) {
        this.context = context;
        this.catalogs = catalogs;

    }

    @Override
    public int getCount() {
        return catalogs.size();
    }


    /**
     * Fewer than five characters counts as short, so "abcd" gets the compact layout and "abcde"
     * the long one; a null description throws here.
     */
    private boolean isShortText(String s) {
        return s.length() < 5;
    }

    public interface OnTagClickListener {
        /**
         * isLock is true only for tags whose catalog is not purchasable.
         */
        void onTagClick(int position, boolean isLock);
    }

    private OnTagClickListener listener;

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    /**
     * Index of the tag drawn solid; starts at the first tag, so if catalog 0 is purchasable it
     * appears selected.
     */
    private int selectedPosition = 0;


    @Override
    public View getView(final int position, ViewGroup parent) {

        CampaignCatalog catalog = catalogs.get(position);
        String s = catalog.getDescription();
        // attachToRoot is false: the parent only supplies layout params, and the caller adds the
        // returned view.
        TextView tv = (TextView) LayoutInflater.from(context).inflate(isShortText(s) ? R.layout.item_flexbox_course_catalog : R.layout.item_flexbox_course_catalog_long, parent, false);
        tv.setText(s);

        if (catalog.isPurchasable()) {
            bindSelectedTag(position, tv);
        } else {
            bindLockedTag(position, tv);
        }


        return tv;
    }

    private void bindLockedTag(final int position, TextView tv) {
        tv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_button_stroke));
        tv.setTextColor(context.getResources().getColor(R.color.textcolor_orange));
        // Locked tags stay clickable at half opacity; their clicks are reported with isLock true.
        tv.setAlpha(0.5f);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that happen before setListener is called are dropped.
                if (listener != null) {
                    listener.onTagClick(position, true);
                }
            }
        });
    }

    private void bindSelectedTag(final int position, TextView tv) {
        // Only the tag at selectedPosition gets the solid background with white text; every other
        // purchasable tag gets the outlined orange style.
        if (selectedPosition == position) {
            tv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_button_solid));
            tv.setTextColor(context.getResources().getColor(R.color.textcolor_white));
        } else {
            tv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round_button_stroke));
            tv.setTextColor(context.getResources().getColor(R.color.textcolor_orange));
        }
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(position, false);
                }
            }
        });
    }


}
