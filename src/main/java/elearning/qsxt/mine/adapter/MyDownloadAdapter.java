/*
 * Binds rows of a downloads list and reports taps on the content area and the download button as
 * child clicks. For items where isDownloadable is true, it shows a fixed audio cover. A checked
 * item gets a highlighted title and an animated playing indicator. Other items load their cover
 * from a URL or fall back to a default image. isDownloadEnabled always returns false.
 */
package elearning.qsxt.mine.adapter;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import edu.zalteno.qsxt.R;

import elearning.qsxt.common.download.SimpleDownloadAdapter;
import elearning.qsxt.common.download.SimpleDownloadViewHolder;
import elearning.qsxt.mine.model.DownloadResource;
import elearning.qsxt.utils.image.ImageLoader3;

import java.util.List;

public class MyDownloadAdapter extends SimpleDownloadAdapter<DownloadResource, SimpleDownloadViewHolder> {


    public MyDownloadAdapter(int layoutResId, int layoutResId2, @Nullable List<DownloadResource> data, LifecycleOwner lifecycleOwner) {
        super(layoutResId, layoutResId2, data, lifecycleOwner);
    }

    @Override
    protected void convert(SimpleDownloadViewHolder helper, DownloadResource item) {
        // Child-click registration sends taps on these ids to the adapter's item-child listener.
        helper.addOnClickListener(R.id.content);
        helper.addOnClickListener(R.id.download_btn);
        helper.setText(R.id.title, item.getName());
        ImageView coverImage = (ImageView) helper.getView(R.id.icon);
        ImageView audioPlayImage = (ImageView) helper.getView(R.id.audio_play);
        // 音频类型的没有内容封面
        if (item.isDownloadable()) {
            coverImage.setImageResource(R.drawable.knowl_audio_cover);

            // The checked state drives both the title color and the playing GIF. The unchecked
            // branch resets both because rows are recycled.
            if (item.isChecked()) {
                helper.setTextColor(R.id.title, mContext.getResources().getColor(R.color.color_FF4FE0A1));
                audioPlayImage.setVisibility(View.VISIBLE);
                ImageLoader3.loadGifImage(audioPlayImage, R.drawable.audio_playing, true);
            } else {
                audioPlayImage.setVisibility(View.GONE);
                helper.setTextColor(R.id.title, mContext.getResources().getColor(R.color.color_FF333333));
            }

        } else {
            // The indicator is hidden and the title color reset here too, since a recycled row may
            // have shown a checked audio item.
            loadCover(coverImage, item);
            audioPlayImage.setVisibility(View.GONE);
            helper.setTextColor(R.id.title, mContext.getResources().getColor(R.color.color_FF333333));
        }
    }

    @Override
    protected boolean isDownloadEnabled() {
        return false;
    }

    /**
     * 填充封面图片
     */
    private void loadCover(ImageView imageView, DownloadResource resource) {
        // TextUtils.isEmpty treats null and "" alike, so both use the bundled default cover
        // instead of a network load.
        if (TextUtils.isEmpty(resource.getCoverImgUrl())) {
            imageView.setImageResource(R.drawable.default_download_cover);
        } else {
            // mContext is the context that BaseQuickAdapter holds for this adapter.
            Glide.with(mContext)
                    .load(resource.getCoverImgUrl())
                    .into(imageView);
        }
    }


}
