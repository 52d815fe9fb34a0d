/*
 * One row of the video list: leaf videos get an indented play icon and a check mark when their
 * local file looks complete, while directory nodes show only an indented grey title. Completion is
 * checked once, at construction; setCurPlayStyle highlights the row that is playing.
 */
package elearning.qsxt.train.course.video.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.course.video.activity.VideoActivity;
import elearning.qsxt.utils.player.streammediaplayer.util.M3u8Util;
import elearning.qsxt.utils.util.cache.UserReqCache;
import com.obrario.libcommon.utils.FileUtil;

import java.io.File;

/**
 * hls视频列表每一条展示，包含下载
 */
public class HlsVideoItemView extends LinearLayout {

    private VideoActivity activity;
    private Video video;

    private ImageView videoIcon;
    private TextView videoTitle;
    private ImageView downloadIcon;
    private String floder;

    public HlsVideoItemView(VideoActivity activity, Video video, String floder) {
        super(activity);
        this.activity = activity;
        this.video = video;
        this.floder = floder;
        LayoutInflater.from(getContext()).inflate(R.layout.video_item, this);
        videoIcon = (ImageView) findViewById(R.id.video_icon);
        videoTitle = (TextView) findViewById(R.id.video_title);
        downloadIcon = (ImageView) findViewById(R.id.icon_download_ok);
        int paddingStep = getResources().getDimensionPixelSize(R.dimen.video_item_padding);
        videoTitle.setText(video.getName());
        if (video.isEndNode()) {
            // Indent is the pixel size of one step plus one step per tree level.
            videoIcon.setPadding(App.getScreenParams().getPxSize(paddingStep) + video.getLevel() * paddingStep, 0, 0, 0);
            initDownloadView();
        } else {//目录展示
            videoIcon.setVisibility(View.GONE);
            downloadIcon.setVisibility(View.GONE);
            videoTitle.setTextColor(Color.parseColor("#5f5f5f"));
            videoTitle.setPadding(App.getScreenParams().getPxSize(paddingStep) + video.getLevel() * paddingStep, 0, 0, 0);
        }
    }

    private void initDownloadView() {
        // For playlists the size checked is that of the local playlist file, not the segments.
        long size = FileUtil.getFileSize(new File(getVideoPath(video)));
        // With no size from the server, falls back to the value cached under "DownloadTaskManager"
        // for this URL, default 0, and stores it on the video.
        if (video.getContentSize() == 0)
            video.setContentSize(UserReqCache.getLong("DownloadTaskManager",
                    video.getContentUrl(), 0));
        // A zero known size never shows the check mark; otherwise the local file must be at least
        // that large.
        if (size >= video.getContentSize() && video.getContentSize() != 0)
            downloadIcon.setVisibility(View.VISIBLE);
        else
            downloadIcon.setVisibility(View.GONE);
    }

    private String getVideoPath(Video video) {
        // The folder string is joined directly, so it must already end with a path separator.
        return video.getContentUrl().endsWith(".m3u8") ? floder + M3u8Util.getFileName(video.getContentUrl())
                : floder + video.getFileName();
    }

    /**
     * Marks the row as playing with green text and icon; nothing here turns the style back.
     */
    public void setCurPlayStyle() {
        videoTitle.setTextColor(Color.parseColor("#47c965"));
        videoIcon.setImageResource(R.drawable.icon_play_green);
    }
}
