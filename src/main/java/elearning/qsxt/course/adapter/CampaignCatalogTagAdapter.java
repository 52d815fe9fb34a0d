/*
 * Builds one tag view per campaign catalog for a TagLayout and tracks at most one selected tag.
 * getView inflates each tag, shortens overflowing text after layout, and stores the position as
 * the view tag; the click handler reads that position back to find the catalog. The selection
 * lives in selectedView, which the click handler, clearSelection and restoreSelection share, and
 * each change made by a tap is reported through OnTagSelectListener, where null means nothing is
 * selected.
 */
package elearning.qsxt.course.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CampaignCatalog;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

public class CampaignCatalogTagAdapter implements TagLayout.Adapter {


    /**
     * Receives the chosen catalog, or null when the selected tag is tapped again, plus the adapter
     * so the callee can call clearSelection or restoreSelection.
     */
    public interface OnTagSelectListener {
        void onTagSelected(CampaignCatalog tag, CampaignCatalogTagAdapter adapter);
    }

    private final Context context;
    private final List<CampaignCatalog> catalogs;
    private OnTagSelectListener listener;
    /**
     * The tag view currently styled as selected, or null when no tag is selected.
     */
    private View selectedView;

    public CampaignCatalogTagAdapter(Context context, List<CampaignCatalog> catalogs) {
        this.context = context;
        this.catalogs = catalogs;
    }

    public void setListener(OnTagSelectListener listener) {
        this.listener = listener;
    }

    private void applyUnselectedStyle(View view) {
        TextView tagView = (TextView) view.findViewById(R.id.tag);
        tagView.setBackground(ContextCompat.getDrawable(context, 2131231181));
        tagView.setTextColor(context.getResources().getColor(2131099848));
    }

    private void applySelectedStyle(View view) {
        TextView tagView = (TextView) view.findViewById(R.id.tag);
        tagView.setBackground(ContextCompat.getDrawable(context, 2131231180));
        tagView.setTextColor(context.getResources().getColor(2131099812));
    }

    @Override
    public int getCount() {
        return catalogs.size();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        // A new view is inflated on every call; no view is recycled.
        CampaignCatalog catalog = catalogs.get(position);
        String text = catalog.getDescription();

        View view = LayoutInflater.from(context).inflate(2131493172, parent, false);

        TextView tagView = (TextView) view.findViewById(R.id.tag);
        tagView.setText(text);
        ellipsizeText(tagView, text);

        TextView flagView = (TextView) view.findViewById(R.id.flag);
        // The flag is shown only for catalogs that are not purchasable.
        flagView.setVisibility(catalog.isPurchasable() ? View.GONE : View.VISIBLE);

        //绑定position给点击事件使用
        view.setTag(position);
        //绑定点击事件
        attachClickListener(view);
        return view;
    }

    public void clearSelection() {
        if (selectedView != null) {
            applyUnselectedStyle(selectedView);
            selectedView = null;
        }
    }

    /**
     * Acts only while a tag is still remembered as selected; besides restyling it, it makes that
     * tag's flag visible whatever isPurchasable says.
     */
    public void restoreSelection() {
        if (selectedView != null) {
            applySelectedStyle(selectedView);
            TextView flagView = (TextView) selectedView.findViewById(R.id.flag);
            flagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs once, after the first layout pass: the listener removes itself, then checks the last
     * line for ellipsized characters. If there are any, the full text loses its last three
     * characters and gains "...", e.g. "ABCDEFGH" becomes "ABCDE...".
     */
    private void ellipsizeText(final TextView v, final String text) {
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (v.getLayout().getEllipsisCount(v.getLineCount() - 1) > 0) {
                    v.setText(text.substring(0, text.length() - 3) + "...");
                }
            }
        });
    }

    private void attachClickListener(final View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, taps are ignored entirely, so the styling does not change
                // either.
                if (listener == null) {
                    return;
                }

                int pos = view.getTag() == null ? -1 : (int) view.getTag();
                if (pos == -1) {
                    return;
                }

                // Tapping the tag that is already selected turns it off and reports null.
                if (selectedView != null) {
                    if (selectedView.equals(view)) {
                        applyUnselectedStyle(view);
                        selectedView = null;
                        listener.onTagSelected(null, CampaignCatalogTagAdapter.this);
                        return;
                    }
                }

                // Otherwise the previous tag is unstyled first so only one tag looks selected; the
                // listener is told before the new tag gets its selected style.
                if (selectedView != null) {
                    applyUnselectedStyle(selectedView);
                }
                selectedView = view;
                listener.onTagSelected(catalogs.get(pos), CampaignCatalogTagAdapter.this);
                applySelectedStyle(selectedView);
            }
        });
    }
}
