/*
 * Binds course audio chapters to list rows: the name, duration, study record and the new and trial
 * badges, with the selected chapter highlighted and its icon animated while it plays. setPlaying
 * only records which item id is current and whether it is playing, and bindItem reads both, so
 * rows change only when they are bound again. Trial mode hides the download button and makes
 * shouldDownload refuse every item.
 */
package elearning.qsxt.course.boutique.teachercert.adapter;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.obrario.libcommon.utils.DateUtil;

import edu.zalteno.qsxt.R;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.AppGlobals;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.GifDownloadViewHolder;
import elearning.qsxt.common.download.SimpleDownloadAdapter;
import elearning.qsxt.utils.image.ImageLoader3;

import java.util.List;

public class AudioAdapter extends SimpleDownloadAdapter {
    private boolean playing = false;
    /**
     * Id of the current chapter, compared with each item's id. It starts at 0 until setPlaying is
     * called.
     */
    private int playingId;

    private Context context;

    private boolean trialMode;

    public AudioAdapter(Context context, int layoutResId,
                        @Nullable List<CourseVideoResponse> data,
                        LifecycleOwner lifecycle, boolean trialMode) {
        super(layoutResId, -404, data, lifecycle);
        this.context = context;

        this.trialMode = trialMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The casts assume every data item is a CourseVideoResponse and every holder is a
        // GifDownloadViewHolder. Anything else throws a ClassCastException.
        bindItem((GifDownloadViewHolder) helper, (CourseVideoResponse) item);
    }

    @Override
    protected boolean shouldDownload(DownloadItem item) {
        // Uses the same rule as the row binding, so a download refused here also has its button
        // hidden.
        return isDownloadAllowed((CourseVideoResponse) item);
    }

    @Override
    protected boolean isDownloadEnabled() {
        return false;
    }

    /**
     * The item is ignored here: in trial mode this returns false for every item, free or not. It
     * is protected so a subclass can decide per item.
     */
    protected boolean isDownloadAllowed(CourseVideoResponse item) {
        return !trialMode;
    }

    protected void bindItem(GifDownloadViewHolder helper, CourseVideoResponse item) {
        // The name is highlighted whenever the id matches, even while paused. setGone takes a
        // visible flag, so the trial badge shows only for free items in trial mode.
        helper.setText(R.id.name, item.getChapterName())
                .setTextColor(R.id.name, context.getResources()
                        .getColor(
                                item.getId() == playingId
                                        ? R.color.color_FF4FE0A1 : R.color.color_FF333333))
                .setText(R.id.duration, formatDuration(item))
                .setText(R.id.state_msg, item.getStudyRecord())
                .setGone(R.id.icon_new, item.isNew())
                .setGone(R.id.icon_trial, trialMode && item.isFree())
                .addOnClickListener(R.id.download_btn)
                .addOnClickListener(R.id.audio_item);

        ImageView stateIcon = helper.getView(R.id.state_icon);
        // The animated icon needs both the matching id and playing set to true. A paused current
        // row keeps its highlighted name but shows the static icon.
        if (item.getId() == playingId && playing) {
            ImageLoader3.loadImage(stateIcon, R.drawable.audio_playing, true);
        } else {
            stateIcon.setImageResource(R.drawable.icon_audio);
        }

        ImageView downloadBtn = helper.getView(R.id.download_btn);
        // This only hides the button and never sets it back to visible.
        if (!isDownloadAllowed(item)) {
            downloadBtn.setVisibility(View.GONE);
        }
    }

    public String formatDuration(CourseVideoResponse item) {
        String timeStr = "";
        // A zero duration leaves the time empty, so the template is filled with an empty string
        // and not a formatted zero.
        if (item.getDuration() != 0) {
            timeStr = DateUtil.transSecond2HMS(item.getDuration());
        }
        // The string is read from the application context, not the context passed to the adapter.
        return AppGlobals.getApplication().getString(R.string.video_duration, timeStr);
    }

    public void setPlaying(int id, boolean playing) {
        playingId = id;
        this.playing = playing;
    }
}
