/*
 * Binds course videos to grid rows through DownloadGridAdapter, using two fixed layout resources.
 * Each row gets a title, two clickable child views, a lock indicator driven by the shared
 * DownloadManager state, and one child view that is visible only when shouldDownload holds.
 * bindLockState and shouldDownload are hooks that TrialVideoAdapter overrides, so what convert
 * produces depends on the subclass.
 */
package elearning.qsxt.course.adapter2;

import androidx.lifecycle.LifecycleOwner;

import butterknife.R;

import com.chad.library.adapter.base.BaseViewHolder;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.DownloadGridAdapter;
import elearning.qsxt.common.download.GifDownloadViewHolder;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.download.DownloadManager;

import java.util.List;

public class CourseVideoAdapter extends DownloadGridAdapter<CourseVideoResponse, GifDownloadViewHolder> {

    public CourseVideoAdapter(List<CourseVideoResponse> videoList, LifecycleOwner owner) {
        super(2131493465, 2131493382, videoList, owner);
    }

    /**
     * When downloads are paused, the indicator appears only on the row whose id matches
     * DownloadManager's current index. Otherwise it switches image and appears on every free item.
     */
    void bindLockState(BaseViewHolder viewHolder, CourseVideoResponse item) {
        if (DownloadManager.getInstance().isPaused()) {
            viewHolder.setImageResource(2131297173, 2131231366);
            viewHolder.setVisible(2131297173, item.getId() == DownloadManager.getInstance().getCurrentIndex());
        } else {
            viewHolder.setImageResource(2131297173, 2131231940);
            viewHolder.setVisible(2131297173, item.isFree());
        }
    }

    @Override
    protected boolean shouldDownload(CourseVideoResponse response) {
        // Any false condition here makes convert set the view gone.
        return response.videoUrlIsNotEmpty() && !UserManager.getInstance().isAnonymous() && DownloadManager.getInstance().isPaused();
    }

    @Override
    protected void convert(GifDownloadViewHolder viewHolder, CourseVideoResponse item) {
        viewHolder.setText(R.id.title, item.getName());
        viewHolder.addOnClickListener(2131296784);
        viewHolder.addOnClickListener(2131296942);

        if (item.videoUrlIsNotEmpty()) {
            bindLockState(viewHolder, item);
        } else {
            // setGone with false removes the indicator entirely for rows without a video URL.
            viewHolder.setGone(2131297173, false);
        }

        viewHolder.setImageResource(2131297175, 2131231945);

        viewHolder.setVisible(com.artifex.mupdflib.R.id.top, false);
        viewHolder.setVisible(com.artifex.mupdflib.R.id.bottom, false);
        // Passing shouldDownload's result makes the view visible when it is true and gone when it
        // is false.
        viewHolder.setGone(2131296942, shouldDownload(item));
    }

    @Override
    protected boolean isCacheMode() {
        return false;
    }
}
