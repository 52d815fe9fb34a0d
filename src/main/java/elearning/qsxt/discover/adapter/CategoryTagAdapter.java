/*
 * Supplies one tag view per CourseTab to a TagLayout. The tag at selectedPosition is drawn filled
 * and the others plain. Clicks are passed to the listener by position only; a click does not
 * change selectedPosition. The caller has to call setSelectedPosition and have the layout request
 * views again before the new selection shows.
 */
package elearning.qsxt.discover.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.model.CourseTab;
import elearning.qsxt.utils.view.TagLayout;

import java.util.List;

/**
 * 分类Tag适配器
 */

public class CategoryTagAdapter implements TagLayout.Adapter {

    private Context context;
    private OnTagClickListener listener;
    private List<CourseTab> items;
    /**
     * Starts at 0, so the first tag is drawn as selected until a position is set.
     */
    private int selectedPosition;

    public CategoryTagAdapter(Context context, List<CourseTab> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, ViewGroup container) {
        String name = items.get(position).getName();
        // The view is inflated without being attached (false), because TagLayout adds the returned
        // view itself.
        TextView tag = (TextView) LayoutInflater.from(context).inflate(R.layout.category_tag_item, container, false);
        tag.setText(name);
        updateTagStyle(position, tag);
        bindClickListener(position, tag);
        return tag;
    }

    /**
     * Selected tags get the green rounded background and white text. All others get the light grey
     * background and grey text.
     */
    private void updateTagStyle(int position, TextView tag) {
        if (selectedPosition == position) {
            tag.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_radius_4fe0a1));
            tag.setTextColor(context.getResources().getColor(R.color.color_FFFFFFFF));
        } else {
            tag.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_radius_f8f8f8));
            tag.setTextColor(context.getResources().getColor(R.color.color_FF666666));
        }
    }

    private void bindClickListener(final int position, TextView tag) {
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured when the view is built, and the selected flag is
                    // always passed as false.
                    listener.onTagClick(position, false);
                }
            }
        });
    }

    /**
     * Only views built by later getView calls reflect the new value.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public interface OnTagClickListener {
        void onTagClick(int position, boolean selected);
    }
}
