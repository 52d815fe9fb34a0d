/*
 * Binds the activity's views by resource id and routes clicks on the previous arrow, next arrow,
 * catalog container and error button to NetVideoPlayActivity.clickView. The constructor fills the
 * activity's fields and keeps each clickable view so unbind can detach its listener. unbind nulls
 * every bound field and listener, and a second call throws because the target is already cleared.
 */
package elearning.qsxt.course.boutique.netcourse;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.video.view.VideoDisplayView;

import elearning.disposable.R;

public class NetVideoPlayActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which is how a repeated unbind is detected.
     */
    private NetVideoPlayActivity target;

    /**
     * The clickable views are kept here only so unbind can remove their click listeners.
     */
    private View errorButtonView;

    private View videoPreviousView;

    private View videoNextView;

    private View videoCategoryContainerView;

    public NetVideoPlayActivity_ViewBinding(final NetVideoPlayActivity target, View source) {
        this.target = target;

        View view;
        // The required lookups fail with an exception naming the field when the layout lacks the
        // id, instead of leaving a null field.
        target.videoDisplayView = Utils.findRequiredViewAsType(source, R.id.common_video_display, "field 'videoDisplayView'", VideoDisplayView.class);
        view = Utils.findRequiredView(source, R.id.video_previous, "field 'videoPrevious' and method 'clickView'");
        target.videoPrevious = Utils.castView(view, R.id.video_previous, "field 'videoPrevious'", ImageView.class);
        videoPreviousView = view;
        // DebouncingOnClickListener drops further clicks until the current click has been
        // dispatched, so quick double taps do not switch videos twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // All four listeners pass the clicked view, and clickView decides what to do by
                // its id.
                target.clickView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_next, "field 'videoNext' and method 'clickView'");
        target.videoNext = Utils.castView(view, R.id.video_next, "field 'videoNext'", ImageView.class);
        videoNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickView(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_category_container, "field 'videoCategoryContainer' and method 'clickView'");
        target.videoCategoryContainer = Utils.castView(view, R.id.video_category_container, "field 'videoCategoryContainer'", RelativeLayout.class);
        videoCategoryContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickView(clicked);
            }
        });
        // The recycler view, error container and error text are bound without a click listener.
        target.videoCategoryRecyclerView = Utils.findRequiredViewAsType(source, R.id.video_category_recycler_view, "field 'videoCategoryRecyclerView'", RecyclerView.class);
        target.errorContainer = Utils.findRequiredViewAsType(source, R.id.error_content_container, "field 'errorContainer'", RelativeLayout.class);
        target.mErrorText = Utils.findRequiredViewAsType(source, R.id.error_text, "field 'mErrorText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.error_mbtn, "field 'mErrorBtn' and method 'clickView'");
        target.mErrorBtn = Utils.castView(view, R.id.error_mbtn, "field 'mErrorBtn'", TextView.class);
        errorButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickView(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        NetVideoPlayActivity target = this.target;
        // The target is nulled before the fields are cleared, so a repeated call fails here rather
        // than touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.videoDisplayView = null;
        target.videoPrevious = null;
        target.videoNext = null;
        target.videoCategoryContainer = null;
        target.videoCategoryRecyclerView = null;
        target.errorContainer = null;
        target.mErrorText = null;
        target.mErrorBtn = null;

        // Removing each listener drops its reference to the activity held through target.
        videoPreviousView.setOnClickListener(null);
        videoPreviousView = null;
        videoNextView.setOnClickListener(null);
        videoNextView = null;
        videoCategoryContainerView.setOnClickListener(null);
        videoCategoryContainerView = null;
        errorButtonView.setOnClickListener(null);
        errorButtonView = null;
    }
}
