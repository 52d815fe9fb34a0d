/*
 * Builds one tag view per hot search word for a TagLayout and forwards tag clicks to an optional
 * listener. TagLayout asks for the count, then for each view by position, and each view is
 * inflated fresh from the hot_word_item layout with its word as text.
 */
package elearning.qsxt.discover.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

/**
 * <p/>热门搜索适配器
 */
public class HotWordsAdapter implements TagLayout.Adapter {
    /**
     * Supplies one TextView tag per hot word to TagLayout. hotWords must be non-null, because
     * getCount reads its size directly.
     */
    private Context        context;
    private List<String>   hotWords;
    private OnItemClickListener listener;

    public HotWordsAdapter(Context context, List<String> hotWords) {
        this.context = context;
        this.hotWords = hotWords;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return hotWords.size();
    }

    @Override
    public View getView(final int position, ViewGroup parent) {
        String name = hotWords.get(position);
        // The root of hot_word_item must be a TextView, or this cast fails; each call inflates a
        // new view, so no views are reused.
        TextView itemView = (TextView) LayoutInflater.from(context).inflate(R.layout.hot_word_item, parent, false);
        itemView.setText(name);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, not when the view is built, so
                // calling setListener after the tags exist still takes effect, and clicks are
                // ignored while it is null.
                if (HotWordsAdapter.this.listener != null) {
                    HotWordsAdapter.this.listener.onItemClick(position);
                }
            }
        });
        return itemView;
    }

    /**
     * Receives the index into the hot word list given to the constructor, so the caller can look
     * up the word itself.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
