/*
 * Binds a list of stickers to list rows, loading each sticker's image with Glide into the row's
 * img_sticker view.
 */
package elearning.qsxt.mine.studymission;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.bumptech.glide.Glide;

import elearning.bean.response.ScheduleDetailResponse;

import java.util.List;

public class StickerAdapter extends BaseQuickAdapter<ScheduleDetailResponse.Sticker, BaseViewHolder> {

    public StickerAdapter(int layoutResId, List<ScheduleDetailResponse.Sticker> datas) {
        super(layoutResId, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, ScheduleDetailResponse.Sticker sticker) {
        // The row layout given to the constructor must hold an ImageView with id img_sticker for
        // this cast and load to work.
        Glide.with(holder.itemView.getContext()).load(sticker.getImage()).into((ImageView)holder.itemView.findViewById(R.id.img_sticker));

    }
}
