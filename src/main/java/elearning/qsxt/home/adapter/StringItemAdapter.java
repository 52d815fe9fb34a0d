/*
 * Draggable list adapter for plain strings: each row shows its string in tvTitle and reports
 * clicks on tvText through the adapter's child click listener.
 */
package elearning.qsxt.home.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import elearning.disposable.R;

import java.util.List;

public class StringItemAdapter extends BaseItemDraggableAdapter<String, BaseViewHolder> {

    public StringItemAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.setText(R.id.tvTitle, item);
        baseViewHolder.addOnClickListener(R.id.tvText);
    }
}
