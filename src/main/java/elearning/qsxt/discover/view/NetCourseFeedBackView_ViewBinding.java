/*
 * Connects a NetCourseFeedBackView to its layout. The constructor looks up each required view by
 * id, stores it in the target's fields, and routes clicks on both containers to onViewClick
 * through debounced listeners. unbind clears the fields and listeners and throws if it is called a
 * second time.
 */
package elearning.qsxt.discover.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class NetCourseFeedBackView_ViewBinding implements Unbinder {
    private NetCourseFeedBackView target;

    private View thumbsUpContainerView;

    private View thumbsDownContainerView;

    public NetCourseFeedBackView_ViewBinding(final NetCourseFeedBackView target, View source) {
        this.target = target;

        // One local is reused for both containers; each is also saved in its own field so that
        // unbind can detach its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.thumbs_up_container, "field 'thumbsUpContainer' and method 'onViewClick'");
        target.thumbsUpContainer = Utils.castView(view, R.id.thumbs_up_container, "field 'thumbsUpContainer'", RelativeLayout.class);
        thumbsUpContainerView = view;
        // Both containers share onViewClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.thumbs_down_container, "field 'thumbsDownContainer' and method 'onViewClick'");
        target.thumbsDownContainer = Utils.castView(view, R.id.thumbs_down_container, "field 'thumbsDownContainer'", RelativeLayout.class);
        thumbsDownContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // The icon and count views are plain lookups; a missing or wrongly typed view makes the
        // lookup throw.
        target.thumbsUpClickedImg = Utils.findRequiredViewAsType(source, R.id.thumbs_up_clicked_img, "field 'thumbsUpClickedImg'", ImageView.class);
        target.thumbsUpUnClickedImg = Utils.findRequiredViewAsType(source, R.id.thumbs_up_unclicked_img, "field 'thumbsUpUnClickedImg'", ImageView.class);
        target.thumbsUpCount = Utils.findRequiredViewAsType(source, R.id.thumbs_up_count, "field 'thumbsUpCount'", TextView.class);
        target.thumbsDownClickedImg = Utils.findRequiredViewAsType(source, R.id.thumbs_down_clicked_img, "field 'thumbsDownClickedImg'", ImageView.class);
        target.thumbsDownUnClickedImg = Utils.findRequiredViewAsType(source, R.id.thumbs_down_unclicked_img, "field 'thumbsDownUnClickedImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        NetCourseFeedBackView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields are cleared marks the binding as released.
        this.target = null;

        target.thumbsUpContainer = null;
        target.thumbsDownContainer = null;
        target.thumbsUpClickedImg = null;
        target.thumbsUpUnClickedImg = null;
        target.thumbsUpCount = null;
        target.thumbsDownClickedImg = null;
        target.thumbsDownUnClickedImg = null;

        // Detached through the saved references, because the target's fields are already null.
        thumbsUpContainerView.setOnClickListener(null);
        thumbsUpContainerView = null;
        thumbsDownContainerView.setOnClickListener(null);
        thumbsDownContainerView = null;
    }
}
