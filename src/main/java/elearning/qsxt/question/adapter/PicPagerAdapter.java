/*
 * Pager adapter that shows a list of PicItem thumbnails, four per screen, building each page as a
 * PicItemView on demand. The list is the caller's own object. A delete tap on a page removes that
 * item from it, reports it through PicListener and refreshes the pager, which rebuilds every page
 * because getItemPosition reports POSITION_NONE. A tap on any page hands the whole current list to
 * the listener.
 */
package elearning.qsxt.question.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import elearning.qsxt.question.bean.PicItem;
import elearning.qsxt.quiz.view.PicItemView;

import java.util.List;

public class PicPagerAdapter extends PagerAdapter {
    private final Context context;
    private PicListener listener;
    private final List<PicItem> items;
    /**
     * Read only when a page is created, so changing it affects only the pages built after the next
     * refresh.
     */
    private boolean deletable = true;

    public interface PicListener {
        void onItemDeleted(PicItem item);

        void onViewClicked(List<PicItem> list);
    }

    public PicPagerAdapter(Context context, List<PicItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes a quarter of the pager width, so four pages are on screen at once.
        return 0.25f;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PicItemView picItemView = new PicItemView(this.context, this.items.get(position));
        picItemView.setDeleteVisible(this.deletable);
        picItemView.setDeleteCallBack(new PicItemView.DeleteListener() {
            @Override
            public void onDelete(PicItem item) {
                PicPagerAdapter.this.removeItem(item);
            }
        });
        picItemView.setViewClickCallBack(new PicItemView.ViewClickListener() {
            @Override
            public void onClick() {
                if (PicPagerAdapter.this.listener != null) {
                    PicPagerAdapter.this.listener.onViewClicked(PicPagerAdapter.this.items);
                }
            }
        });
        container.addView(picItemView);
        return picItemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public void setListener(PicListener listener) {
        this.listener = listener;
    }

    /**
     * List.remove uses the item's equals, so with duplicate equal items only the first is removed.
     * The listener is told before the pager refreshes.
     */
    private void removeItem(PicItem item) {
        this.items.remove(item);
        PicListener picListener = this.listener;
        if (picListener != null) {
            picListener.onItemDeleted(item);
        }
        notifyDataSetChanged();
    }

    // POSITION_NONE, so pages are rebuilt after the data changes
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }
}
