/*
 * Shows a course's video tree as one flat list with download controls; parent and child entries
 * share the list, and each row is drawn by its place in the tree. Rows that have a parent but no
 * children use view type 1, and every other row, root or nested parent, uses type 2. Downloads run
 * in cache mode through a controller that reports to CourseDownloadListener. Each row shows its
 * title, the time studied if any, a marker when selected, connector lines, and an expand icon for
 * rows that are not leaves.
 */
package elearning.qsxt.course.adapter4;

import androidx.lifecycle.LifecycleOwner;
import butterknife.R;

import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.common.download.AnimationDownloadViewHolder;
import elearning.qsxt.common.download.ConfiguredDownloadController;
import elearning.qsxt.common.download.DownloadController;
import elearning.qsxt.common.download.DownloadItem;
import elearning.qsxt.common.download.DownloadListAdapter;
import elearning.qsxt.course.download3.CourseDownloadListener;

import java.util.List;

public class CourseVideoAdapter extends DownloadListAdapter<CourseVideoResponse, AnimationDownloadViewHolder> {
    private int selectedId;
    /**
     * Kept so that the item count and view type read the same list that was passed to the base
     * class.
     */
    private final List<CourseVideoResponse> videos;

    public CourseVideoAdapter(List<CourseVideoResponse> videos, LifecycleOwner lifecycleOwner) {
        super(videos, 2131493382, lifecycleOwner);
        this.videos = videos;
        addItemType(1, 2131493466);
        addItemType(2, 2131493465);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    @Override protected boolean isCacheMode() {return true;}

    @Override protected DownloadController createController(DownloadItem item) {
        return new ConfiguredDownloadController(item, isCacheMode(), new CourseDownloadListener());
    }

    /**
     * A null list gives zero rows instead of throwing.
     */
    @Override public int getItemCount() {return videos == null ? 0 : videos.size();}
    @Override public int getItemViewType(int position) {return isLeafChild(videos.get(position)) ? 1 : 2;}

    @Override protected void convert(AnimationDownloadViewHolder helper, CourseVideoResponse video) {
        helper.addOnClickListener(2131296784);
        helper.addOnClickListener(2131296942);
        helper.setText(R.id.title, video.getName());
        if (video.getStudyDuration() > 0) {
            // In this adapter library, setGone(id, true) shows the view. A study duration of zero
            // or less hides the line instead.
            helper.setGone(2131298295, true);
            helper.setText(2131298295, "已学习" + DateUtil.longToTimeSpan(video.getStudyDuration()));
        } else
            helper.setGone(2131298295, false);
        // The marker shows only when this row's id equals selectedId.
        helper.setGone(2131297451, video.getId() == selectedId);
        // Leaf rows draw the lower connector unless they are the last in their group.
        if (isLeafChild(video))
            helper.setVisible(com.artifex.mupdflib.R.id.bottom, !video.isLastOne());
        else if (video.getParentId() == 0) {
            helper.setImageResource(2131297175, video.videoUrlIsNotEmpty() ? 2131231945 : video.isExpand() ? 2131231943 : 2131231941);
            helper.setVisible(com.artifex.mupdflib.R.id.bottom, video.isExpand() && !ListUtil.isEmpty(video.getChildVideoList()));
            helper.setGone(com.artifex.mupdflib.R.id.top, false);
        } else {
            helper.setImageResource(2131297175, video.isExpand() ? 2131231944 : 2131231942);
            helper.setVisible(com.artifex.mupdflib.R.id.bottom, !video.isLastOne());
            helper.setGone(com.artifex.mupdflib.R.id.top, true);
        }
        // The view that is also registered as a click target shows only when the video URL is not
        // empty.
        helper.setGone(2131296942, video.videoUrlIsNotEmpty());
    }

    // A child entry without sub-videos of its own uses the leaf layout
    private boolean isLeafChild(CourseVideoResponse video) {return video.getParentId() != 0 && ListUtil.isEmpty(video.getChildVideoList());}
}
