/*
 * Shows weekly learning-plan entries in a list and highlights one selected row. Selection is set
 * from code through setSelectedPosition or by tapping a row; both refresh only the old and new
 * rows, and a tap also reports the new index to the OnSelectListener.
 */
package elearning.qsxt.course.boutique.zk;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import elearning.bean.response.zk.LearnPlanDetail;

import java.util.List;

/**
 * 每周学习数据
 */
public class ZKWeekPlanAdapter extends BaseQuickAdapter<LearnPlanDetail, ZKWeekPlanViewHolder> {
    private OnSelectListener selectListener;
    /**
     * -1 means no row is selected yet.
     */
    private int selectedPosition = -1;

    public ZKWeekPlanAdapter(List<LearnPlanDetail> data) {
        super(2131493656, data);
    }

    public void setSelectedPosition(int position) {
        int lastPosition = selectedPosition;
        selectedPosition = position;
        notifyItemsChanged(lastPosition, selectedPosition);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void convert(ZKWeekPlanViewHolder helper, LearnPlanDetail item) {
        helper.bindPlan(item);
        helper.setHighlighted(selectedPosition == helper.getAdapterPosition());
        helper.itemView.setOnClickListener(v -> {
            int last = selectedPosition;
            // Index comes from looking the bound item up in the data list, so it follows the item
            // even if rows moved since binding; with equal items the first match wins.
            selectedPosition = getData().indexOf(item);
            notifyItemsChanged(last, selectedPosition);
            if (selectListener != null) {
                selectListener.onSelect(selectedPosition);
            }
        });
    }

    /**
     * The old row is refreshed only if there was one, so the first selection after -1 refreshes
     * just the new row.
     */
    private void notifyItemsChanged(int last, int current) {
        if (last != -1) {
            notifyItemChanged(last);
        }
        notifyItemChanged(current);
    }

    public interface OnSelectListener {
        void onSelect(int index);
    }

    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every side gets the same inset, so two neighbouring items end up twice the space
            // apart, e.g. 16 px for a space of 8.
            outRect.set(space, space, space, space);
        }
    }

}
