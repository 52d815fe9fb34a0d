/*
 * Reuses CourseVideoAdapter's row binding for trial videos, then overrides colors and lock
 * handling. The item whose id matches DownloadManager's current index gets a theme-green title.
 * Other titles take their color from the orientation and, in landscape, from the item's level, and
 * the background colors also switch with orientation. The overridden bindLockState shows a rounded
 * "试学" text drawable on free items unless downloads are paused, and shouldDownload is always
 * false, so the child view tied to it stays gone.
 */
package elearning.qsxt.course.adapter2;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.lifecycle.LifecycleOwner;

import com.obrario.libcommon.R;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.GifDownloadViewHolder;
import elearning.qsxt.course.boutique.qsdx.view.RoundTextDrawable;
import elearning.qsxt.course.download.DownloadManager;

import java.util.List;

import com.chad.library.adapter.base.BaseViewHolder;

public class TrialVideoAdapter extends CourseVideoAdapter {
    private final Activity activity;

    public TrialVideoAdapter(Activity activity, List<CourseVideoResponse> videoList, LifecycleOwner owner) {
        super(videoList, owner);
        this.activity = activity;
    }

    /**
     * In landscape, level 0 gets one color and other levels another; portrait uses a single color
     * for every item that is not current.
     */
    private int resolveTitleColor(CourseVideoResponse item) {
        if (item.getId() == DownloadManager.getInstance().getCurrentIndex()) {
            return activity.getResources().getColor(R.color.theme_green);
        } else {
            return isLandscape() ? (item.getLevel() == 0 ? activity.getResources().getColor(2131099839)
                    : activity.getResources().getColor(2131099921)) : activity.getResources().getColor(2131099886);
        }
    }

    private int getCoverBackgroundColor() {
        return activity.getResources().getColor(isLandscape() ? org.geometerplus.zlibrary.ui.android.R.color.transparent : 2131099839);
    }

    private boolean isLandscape() {
        // The orientation is read on each call, so a rotation takes effect the next time a row
        // binds.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private int getItemBackgroundColor() {
        return activity.getResources().getColor(isLandscape() ? 2131099718 : R.color.color_FFF2F2F2);
    }

    private int getAccentColor() {
        Resources resources = activity.getResources();
        return isLandscape() ? resources.getColor(2131099921) : resources.getColor(2131099921);
    }

    @Override
    protected void convert(GifDownloadViewHolder viewHolder, CourseVideoResponse item) {
        // super.convert calls this class's bindLockState and shouldDownload through dynamic
        // dispatch, so the trial lock drawable and the gone child view come from the overrides
        // here.
        super.convert(viewHolder, item);
        viewHolder.setGone(2131296942, false);
        viewHolder.setTextColor(butterknife.R.id.title, resolveTitleColor(item))
                .setBackgroundColor(2131296784, getCoverBackgroundColor())
                .setBackgroundColor(2131297492, getItemBackgroundColor());
        if (item.videoUrlIsNotEmpty()) {
            // Only rows with a video URL recolor this view; other rows keep their existing color.
            viewHolder.setTextColor(2131298295, getAccentColor());
        }
    }

    @Override
    protected void bindLockState(BaseViewHolder viewHolder, CourseVideoResponse item) {
        if (DownloadManager.getInstance().isPaused()) {
            // When downloads are paused, the indicator is hidden on every row, whereas the parent
            // shows it on the current item.
            viewHolder.setVisible(2131297173, false);
        } else {
            // A new drawable is built on each bind from the row's own resources.
            viewHolder.setImageDrawable(2131297173, new RoundTextDrawable(viewHolder.itemView.getResources(), "试学"));
            viewHolder.setVisible(2131297173, item.isFree());
        }
    }

    @Override
    protected boolean shouldDownload(CourseVideoResponse response) {
        return false;
    }
}
