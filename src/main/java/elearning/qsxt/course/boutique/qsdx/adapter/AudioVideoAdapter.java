/*
 * Binds CourseVideoResponse rows that may be audio or video. convert casts each holder to
 * GifDownloadViewHolder and each item to CourseVideoResponse, then bindVideoItem fills in a name,
 * a duration label, a study record and two click targets. Audio rows get a fixed cover and, while
 * playing, a visible play indicator and a highlighted name, and video rows load their cover URL
 * with Glide. The hideDownload flag from the constructor drives both shouldDownload and the hiding
 * of the download button.
 */
package elearning.qsxt.course.boutique.qsdx.adapter;

import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.GifDownloadViewHolder;
import elearning.qsxt.common.download.SimpleDownloadAdapter;
import elearning.qsxt.utils.image.ImageLoader3;

import java.util.List;

public class AudioVideoAdapter extends SimpleDownloadAdapter{

    private Context context;
    /**
     * Set once in the constructor; when true, isDownloadable is false for every item.
     */
    private boolean hideDownload;

    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindVideoItem((GifDownloadViewHolder) holder, (CourseVideoResponse) o);
    }

    @Override
    protected boolean shouldDownload(DownloadItem item) {
        return isDownloadable((CourseVideoResponse) item);
    }

    public AudioVideoAdapter(int layoutResId, @Nullable List<CourseVideoResponse> data, Context context, LifecycleOwner lifecycle, boolean hideDownload) {
        super(layoutResId,-404, data, lifecycle);
        this.context = context;
        this.hideDownload = hideDownload;
    }

    @Override
    protected boolean isDownloadEnabled() {
        return false;
    }

    /**
     * The item is not consulted, so every row gets the same answer, which depends only on
     * hideDownload.
     */
    protected boolean isDownloadable(CourseVideoResponse item) {
        return !hideDownload;
    }

    protected void bindVideoItem(GifDownloadViewHolder holder, CourseVideoResponse item){
        // This only hides the button; when hideDownload is false, this method leaves its
        // visibility as the layout or an earlier bind set it.
        if(!isDownloadable(item)){
            holder.getView(R.id.download_btn).setVisibility(View.GONE);
        }
        // The duration passes through DateUtil.transSecond2HMS and is shown after a fixed label.
        holder.setText(R.id.name, item.getName())
                .setText(R.id.duration, "时长  " + DateUtil.transSecond2HMS(item.getDuration()))
                .setText(R.id.progress, item.getStudyRecord())
                .addOnClickListener(R.id.download_btn)
                .addOnClickListener(R.id.item_container);

        ImageView audioPlay = holder.getView(R.id.audio_play);
        if (item.isAudio()){
            holder.setImageDrawable(R.id.cover_img,context.getResources().getDrawable(R.drawable.knowl_audio_cover));
            audioPlay.setImageResource(R.drawable.audio_playing);
            // Each of the three branches sets the name colour and the indicator visibility itself,
            // so a recycled row never keeps the playing look of the item it showed before.
            if (item.isAudioPlaying()){
                holder.setTextColor(R.id.name,context.getResources().getColor(R.color.color_FF4FE0A1));
                audioPlay.setVisibility(View.VISIBLE);
                ImageLoader3.loadImage(audioPlay,R.drawable.audio_playing,true);
            } else {
                audioPlay.setVisibility(View.GONE);
                holder.setTextColor(R.id.name,context.getResources().getColor(R.color.color_FF333333));
            }
        } else {
            Glide.with(context).load(item.getCoverImg()).placeholder(context.getResources().getDrawable(R.drawable.knowl_audio_cover)).dontAnimate().into((ImageView) holder.getView(R.id.cover_img));
            audioPlay.setVisibility(View.GONE);
            holder.setTextColor(R.id.name,context.getResources().getColor(R.color.color_FF333333));
        }
    }
}
