/*
 * Pages through a caller-owned list of picture items, showing each as a PicItemView, with four
 * pages across the width. A delete removes the item from that same list, tells the listener, and
 * makes the pager rebuild its pages. A click on a picture gives the listener the whole current
 * list.
 */
package elearning.qsxt.quiz.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import elearning.qsxt.question.bean.PicItem;
import elearning.qsxt.quiz.view.PicItemView;

import java.util.List;

public class PicAdapter extends PagerAdapter {
    OnPicActionListener listener;
    private List<PicItem> pictures;
    private Context context;
    /**
     * Read only when a page is created. Pages that are already showing keep their delete button
     * until the pager rebuilds them.
     */
    private boolean editable = true;

    public PicAdapter(Context context, List<PicItem> pictures) {
        this.context = context;
        this.pictures = pictures;
    }

    public void setListener(OnPicActionListener listener) {
        this.listener = listener;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        PicItemView item = new PicItemView(context, pictures.get(position));
        item.setDeleteVisible(editable);
        item.setDeleteCallBack(new PicItemView.DeleteListener() {
            @Override
            public void onDelete(PicItem picItem) {
                removePicture(picItem);
            }
        });
        item.setViewClickCallBack(new PicItemView.ViewClickListener() {
            @Override
            public void onClick() {
                // The callback receives the whole list, not the picture that was clicked.
                if (listener != null)
                    listener.onPicturesChanged(pictures);
            }
        });
        container.addView(item);
        return item;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Each page is a quarter of the pager width, so four pictures show at once.
        return 0.25f;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so the pages
        // after a removed picture shift into place.
        return POSITION_NONE;
    }


    private void removePicture(PicItem picItem) {
        // Removes the first element that equals picItem from the caller's list.
        pictures.remove(picItem);
        if (listener != null) {
            listener.onPicDeleted(picItem);
        }
        // The listener runs before the pager is notified, so it sees the list already shortened.
        notifyDataSetChanged();
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public interface OnPicActionListener {

        /**
         * 删除了一张图片的回调
         */
        void onPicDeleted(PicItem picture);

        /**
         * 图片被点击后的回调
         */
        void onPicturesChanged(List<PicItem> pictures);
    }
}
