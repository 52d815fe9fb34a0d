/*
 * Supplies tag text views to a TagLayout and reports the index of a tapped tag to an optional
 * listener.
 */
package elearning.qsxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elearning.disposable.R;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

public class TagAdapter2 implements TagLayout.Adapter {

    private final List<String> items;
    private final Context context;
    private TagClickListener listener;

    public TagAdapter2(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(TagClickListener listener) {
        this.listener = listener;
    }

    public interface TagClickListener {
        void onTagClick(int position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, ViewGroup parent) {
        String content = items.get(position);
        // A new view is inflated on each call, and the layout's root must be a TextView for this
        // cast.
        TextView view = (TextView) LayoutInflater.from(context)
                .inflate(R.layout.personalized_item_tag, parent, false);
        view.setText(content);
        // The handler captures this position and reads the listener only when clicked. A listener
        // set after the views exist still receives taps, and with none set taps do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagClick(position);
                }
            }
        });
        return view;
    }
}
