/*
 * Binds course videos to grid rows that can be downloaded, and highlights the row whose id was
 * passed to setHighlight. convert colours that row's title green, fills in the duration and study
 * record text, and swaps the cover between a play image and a paused image. Preview mode hides the
 * download button and shows the preview icon on free videos.
 */
package elearning.qsxt.course.adapter3;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import androidx.lifecycle.LifecycleOwner;

import com.obrario.libcommon.utils.DateUtil;

import elearning.bean.response.CourseVideoResponse;
import com.obrario.libcommon.R;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.download.DownloadGridAdapter;
import elearning.qsxt.common.download.GifDownloadViewHolder;
import elearning.qsxt.utils.image.ImageUtils;

import java.util.List;

/**
 * 视频列表adapter
 */

public class CourseVideoAdapter extends DownloadGridAdapter<CourseVideoResponse, GifDownloadViewHolder> {

    private int selectedId;
    private final Context context;
    private boolean highlight = false;
    private final boolean isPreview;

    public CourseVideoAdapter(Context context, int layoutResId, List<CourseVideoResponse> data, LifecycleOwner lifecycleOwner, boolean isPreview) {
        super(layoutResId, -404, data, lifecycleOwner);
        this.context = context;
        this.isPreview = isPreview;
    }

    /**
     * A zero duration leaves the time blank but still fills the course_part_video string, so the
     * row shows the template without a time.
     */
    private String formatDuration(CourseVideoResponse item) {
        String video = "";
        if (item.getDuration() != 0) {
            video = DateUtil.transSecond2HMS(item.getDuration());
        }
        return AppState.getApp().getString(R.string.course_part_video, video);
    }

    @Override
    protected void convert(GifDownloadViewHolder helper, CourseVideoResponse item) {
        helper.setText(R.id.tv_title, item.getChapterName())
                .setTextColor(R.id.tv_title, context.getResources().getColor(item.getId() == selectedId ? com.obrario.libcommon.R.color.theme_green : R.color.blackColor6))
                .setText(R.id.tv_info, formatDuration(item))
                .setText(R.id.tv_progress, item.getStudyRecord())
                .setGone(R.id.iv_mark, item.isNew())
                .setGone(R.id.iv_preview, isPreview && item.isFree())
                .addOnClickListener(R.id.iv_download)
                .addOnClickListener(R.id.iv_delete);
        ImageView cover = helper.getView(R.id.iv_gif);
        // The play image is used only when the row is selected and highlighting is on; a selected
        // row with highlighting off shows the paused image.
        if (item.getId() == selectedId && highlight) {
                ImageUtils.displayResource(cover, R.drawable.course_video_play, true);
        } else {
            cover.setImageResource(R.drawable.course_video_paused_v2);
        }
        ImageView iv_download = helper.getView(R.id.iv_download);
        if (!shouldDownload(item)) {
            iv_download.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选中的视频id及是否高亮
     * @param id
     */
    public void setHighlight(int id, boolean  isHighlight) {
        // Only stores the values; rows change on their next bind, so the caller has to refresh the
        // list for the new highlight to show.
        selectedId = id;
        highlight = isHighlight;
    }

    @Override
    protected boolean shouldDownload(CourseVideoResponse item) {
        // Download is offered exactly when the list is not a preview, and convert hides the
        // download button otherwise.
        return !isPreview;
    }

    @Override
    protected boolean isCacheMode() {
        return false;
    }
}
