/*
 * Binds course video and audio entries to grid rows on top of DownloadGridAdapter, showing the
 * name, duration and study record and registering two clickable child views. For an audio entry,
 * any Glide load on the cover view is cleared and a fixed drawable is set; a play indicator and a
 * theme-green title appear only while that audio is playing. Other entries load a cover image
 * through Glide. The showDetails flag drives shouldDownload, and when it is true, convert hides
 * one child view on every row.
 */
package elearning.qsxt.course.adapter2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.DownloadGridAdapter;
import elearning.qsxt.common.download.GifDownloadViewHolder;
import elearning.qsxt.utils.image.ImageUtils;

import java.util.List;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

public class CourseMediaAdapter extends DownloadGridAdapter<CourseVideoResponse, GifDownloadViewHolder> {
    private final Context context;
    /**
     * When true, shouldDownload returns false for every item and convert hides one child view.
     */
    private final boolean showDetails;

    public CourseMediaAdapter(int layoutResId, List<CourseVideoResponse> videoList, Context context, LifecycleOwner owner, boolean showDetails) {
        super(layoutResId, -404, videoList, owner);
        this.context = context;
        this.showDetails = showDetails;
    }

    @Override
    protected boolean shouldDownload(CourseVideoResponse response) {
        // The item is ignored; the answer depends only on showDetails.
        return !showDetails;
    }

    @Override
    protected void convert(GifDownloadViewHolder viewHolder, CourseVideoResponse item) {
        // This view is only ever hidden here, never made visible again; that holds because
        // showDetails is final for the adapter's life.
        if (!shouldDownload(item)) {
            viewHolder.getView(2131296942).setVisibility(View.GONE);
        }

        viewHolder.setText(2131297624, item.getName())
                .setText(2131296958, "时长  " + DateUtil.transSecond2HMS(item.getDuration()))
                .setText(2131297851, item.getStudyRecord())
                .addOnClickListener(2131296942)
                .addOnClickListener(2131297254);

        ImageView playView = viewHolder.getView(2131296479);
        boolean isAudio = item.isAudio();
        if (isAudio) {
            // Clearing first stops a Glide cover request started earlier for a recycled row from
            // overwriting the audio drawable.
            Glide.clear((View) viewHolder.getView(2131296849));
            viewHolder.setImageDrawable(2131296849, context.getResources().getDrawable(2131231737));
            playView.setImageResource(2131230962);
            //音频播放项
            if (item.isAudioPlaying()) {
                viewHolder.setTextColor(2131297624, context.getResources().getColor(R.color.theme_green));
                playView.setVisibility(View.VISIBLE);
                ImageUtils.displayResource(playView, 2131230962, true);

            } else {//音频正常项
                // Hiding the play view and resetting the title color undoes the playing state a
                // recycled row may still carry.
                playView.setVisibility(View.GONE);
                viewHolder.setTextColor(2131297624, context.getResources().getColor(2131099848));
            }
        } else {//非音频
            DrawableTypeRequest builder = Glide.with(context).load(item.getCoverImg());
            builder.placeholder(context.getResources().getDrawable(item.isAudio() ? 2131231737 : 2131231955));
            builder.crossFade();
            builder.into((ImageView) viewHolder.getView(2131296849));

            playView.setVisibility(View.GONE);
            viewHolder.setTextColor(2131297624, context.getResources().getColor(2131099848));
        }
    }

    @Override
    protected boolean isCacheMode() {
        // Returns false unconditionally, the same as CourseVideoAdapter.
        return false;
    }
}
