/*
 * Feeds a TagLayout with one TextView per named item, styled as selected or plain, and forwards
 * taps to a TagClickListener by index. Selection is only visual: a tap does not change
 * selectedIndex, so the listener's owner must call setSelectedIndex and have the layout rebuild
 * its views.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import elearning.disposable.R;
import elearning.qsxt.utils.view.NamedItem;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

public class TagAdapter<T extends NamedItem> implements TagLayout.Adapter {

    private final Context context;
    private final List<T> items;
    /**
     * Defaults to 0, so the first tag is styled as selected until set otherwise; an index outside
     * the list selects none.
     */
    private int selectedIndex;

    private TagClickListener listener;

    public TagAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The index is fixed when the view is created; taps are ignored while no listener is set.
     */
    private void bindClick(final int index, TextView tagView) {
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(index);
                }
            }
        });
    }

    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        String text = items.get(position).getName();
        // Inflated without attaching so the TagLayout adds the view itself.
        TextView tagView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_tag, parent, false);
        tagView.setText(text);
        styleTag(position, tagView);
        bindClick(position, tagView);
        return tagView;
    }

    private void styleTag(int index, TextView tagView) {
        if (selectedIndex == index) {
            tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_tag_background_selected));
            tagView.setTextColor(context.getResources().getColor(R.color.color_ffffff));
        } else {
            tagView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_tag_background));
            tagView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
    }

    public interface TagClickListener {

        void onTagClick(int index);

    }

    /**
     * Takes effect only for views built by later getView calls.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
